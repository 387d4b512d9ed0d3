/*
 * Runs a command array through a native function, either directly on the calling thread or on an
 * AsyncTask handed to the caller's KitInterface through onBackTask. The asynchronous path reports
 * start, progress and the result code to that interface from the task's callbacks. The public
 * static onProgress forwards a value to the callback registered by the most recent asynchronous
 * execute, which each run clears when it ends unless a newer run has replaced it.
 */
package telvomex.utils;

import android.os.AsyncTask;

public class FFmpegKit {
    /**
     * Holds only the latest callback. Each asynchronous execute overwrites it, the static
     * onProgress reports to it, and that run clears it when it ends or is cancelled.
     */
    static KitInterface currentCallback;

    static {
        // Both libraries load once when the class is initialized, before run can be used; if
        // either fails to load, class initialization fails.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("ffmpeginvoke");
    }

    public static native int run(String commands[]);

    public static int execute(String commands[]) {
        return run(commands);
    }

    public static void execute(final String commands[], final KitInterface kitInterface) {
        FFmpegKit.currentCallback = kitInterface;
        // The task is created and started by execute before onBackTask is called, so the interface
        // receives a task that is already running. kitInterface must be non-null because
        // onBackTask is invoked on it directly.
        kitInterface.onBackTask(new AsyncTask<String[], Integer, Integer>() {
            @Override
            protected Integer doInBackground(String[]... objects) {
                // objects[0] is the commands array, which was passed to execute as the task's
                // single varargs element.
                return FFmpegKit.run(objects[0]);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Clears the static slot only if no later execute has replaced it, so a newer run
                // keeps receiving static progress calls.
                if (FFmpegKit.currentCallback == kitInterface) FFmpegKit.currentCallback = null;
                if (isCancelled()) return;
                if (kitInterface != null)
                    kitInterface.onEnd(result);
            }

            @Override
            protected void onCancelled() {
                if (FFmpegKit.currentCallback == kitInterface) FFmpegKit.currentCallback = null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                if (kitInterface != null)
                    kitInterface.onProgress(values[0]);
            }

            @Override
            protected void onPreExecute() {
                if (kitInterface != null)
                    kitInterface.onStart();
            }
        }.execute(new String[][]{commands}));
    }

    public static void onProgress(int progress) {
        KitInterface kitInterface = FFmpegKit.currentCallback;
        if (kitInterface != null)
            kitInterface.onProgress(progress);
    }

    public interface KitInterface {
        void onBackTask(AsyncTask asyncTask);

        void onStart();

        void onProgress(int progress);

        void onEnd(int code);
    }
}
