package com.ixretra.aircondition.json;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into DownloadParameter's temp file and renames it to the save file when the
 * whole body has arrived. execute blocks; stop may be called from another thread.
 */
public class DownloadAccessor {

    public interface OnProgressListener {
        /** Bytes received so far and the total; called on the download thread, never with total 0. */
        void onProgress(long received, long total);
    }

    private OnProgressListener mOnProgressListener;
    private int mInterval;
    private volatile boolean mStopped;
    private volatile HttpURLConnection mConnection;

    /** Progress is reported at most once per intervalMs. */
    public void setOnProgressListener(OnProgressListener listener, int intervalMs) {
        mOnProgressListener = listener;
        mInterval = intervalMs;
    }

    /** True when the file is whole at the save path; false when it failed or was stopped. */
    public Boolean execute(String url, DownloadParameter parameter) {
        File tempFile = new File(parameter.getTempFilePath());
        try {
            mConnection = (HttpURLConnection) new URL(url).openConnection();
            if (mStopped || mConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = mConnection.getContentLengthLong();
            long ready = 0;
            long lastReport = System.currentTimeMillis();
            InputStream in = mConnection.getInputStream();
            OutputStream out = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (!mStopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    ready += n;
                    long now = System.currentTimeMillis();
                    if (mOnProgressListener != null && total > 0 && now - lastReport >= mInterval) {
                        lastReport = now;
                        mOnProgressListener.onProgress(ready, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (mStopped || (total > 0 && ready != total)) {
                tempFile.delete();
                return false;
            }
            File saveFile = new File(parameter.getSaveFilePath());
            saveFile.delete();
            return tempFile.renameTo(saveFile);
        } catch (Exception e) {
            tempFile.delete();
            return false;
        } finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
    }

    public void stop() {
        mStopped = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
