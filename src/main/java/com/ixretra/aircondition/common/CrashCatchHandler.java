package com.ixretra.aircondition.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Crash collector: writes each uncaught exception to crash/crash_<time>.log in the app's own
 * files dir, then hands it to the previous handler. Needs no other app folder at init.
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashCatchHandler INSTANCE = new CrashCatchHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mDir;

    public static CrashCatchHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        mDir = new File(ctx.getFilesDir(), "crash");
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        mDir.mkdirs();
        try (PrintStream out = new PrintStream(new FileOutputStream(new File(mDir, "crash_" + System.currentTimeMillis() + ".log")))) {
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
        } catch (Exception e) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
