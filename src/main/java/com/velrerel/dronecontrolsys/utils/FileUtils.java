package com.velrerel.dronecontrolsys.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.velrerel.dronecontrolsys.application.UCareApplication;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * The app's cache dir, on external storage when it is mounted.
     */
    public static String getTempDir() {
        UCareApplication app = UCareApplication.getInstance();
        File dir = app.getExternalCacheDir();
        return (dir != null ? dir : app.getCacheDir()).getAbsolutePath();
    }

    /**
     * The app's "temp" folder on external storage; the system creates it when missing.
     */
    public static String getTempDirInExternal(Context context) {
        return context.getExternalFilesDir("temp").getAbsolutePath();
    }

    /**
     * True only for a path of an existing local file or folder; a URL gives false.
     */
    public static boolean isPathExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static File toFile(String path) {
        return new File(path);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * 1023 gives "1023B", 1536 gives "1.50KB", 5 MiB gives "5.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The duration in seconds, or 0 when the file can't be read.
     */
    public static double getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000.0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
