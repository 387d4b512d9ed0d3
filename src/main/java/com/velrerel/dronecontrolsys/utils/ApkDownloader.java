/*
 * Downloads a file from a URL with OkHttp into a given directory and reports the result through
 * DownloadListener. One lazily created instance holds a single OkHttpClient, so every download
 * shares that client. download() enqueues the request. The callback copies the response body to
 * disk in 2048-byte chunks, sends percentage progress while copying, and finishes with onSuccess
 * or onFailure.
 */
package com.velrerel.dronecontrolsys.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ApkDownloader {
    /**
     * OkHttp runs the enqueued call's callback on its own worker thread, so these methods are
     * called there and not on the caller's thread.
     */
    public interface DownloadListener {
        void onFailure();
        void onSuccess();
        /**
         * The value is a whole percentage; for example, 512 of 2048 bytes gives 25.
         */
        void onProgress(int progress);
    }
    private final okhttp3.OkHttpClient client;
    private static ApkDownloader instance;

    private ApkDownloader() {
        client = new okhttp3.OkHttpClient();
    }

    /**
     * The instance is created on the first call and then reused.
     */
    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    @android.support.annotation.NonNull
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private String createDownloadDir(String directory) throws IOException {
        // 创建文件File对象
        File file = new File(Environment.getExternalStorageDirectory(), directory);
        if(!file.mkdirs()){
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * The target file is built as directory plus fileName exactly as given, and FileOutputStream
     * truncates any existing file at that path.
     */
    public void download(String url, String directory, String fileName, DownloadListener downloadListener) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                downloadListener.onFailure();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // For a non-2xx status the body is closed before failure is reported, so nothing
                // is written.
                if (!response.isSuccessful()) {
                    response.body().close();
                    downloadListener.onFailure();
                    return;
                }
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(directory, fileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // This is computed in float; for example, sum 1024 and total 4096 give
                        // 0.25 * 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (total > 0) {
                            downloadListener.onProgress(progress);
                        }
                    }
                    // The stream is flushed before success is reported, so the listener is not
                    // told the file is complete while bytes are still buffered.
                    fos.flush();
                    // 下载完成
                    downloadListener.onSuccess();
                } catch (Exception e) {
                    // Any exception during the copy is reported as a failure, and the partly
                    // written file stays on disk.
                    downloadListener.onFailure();
                } finally {
                    // Each stream is closed in its own try block, so a failure closing one does
                    // not stop the other from closing; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }
}
