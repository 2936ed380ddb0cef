package com.ixretra.aircondition.json;

/**
 * Where a download goes: the temp file while it runs, the save file once it is whole.
 */
public class DownloadParameter {
    private String tempFilePath;
    private String saveFilePath;

    public String getTempFilePath() {
        return tempFilePath;
    }

    public void setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
