// Stand-in for the VideoProcessor library: no transcoding; process() copies the input file to the output
// and reports progress 1.0. The trim/rate/bitrate settings are kept but not applied. Written from the app's calls.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Chained setters only record their values; process() throws IllegalArgumentException when either
 * path is missing, copies the file in 64 KB chunks and calls the listener once, with 1.0, after
 * the copy ends.
 */
public class VideoProcessor {
    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private final Context context;
        private String input, output;
        private Integer startTimeMs, endTimeMs, frameRate, bitrate;
        private VideoProgressListener listener;

        Processor(Context context) { this.context = context; }

        public Processor input(String input) { this.input = input; return this; }
        public Processor output(String output) { this.output = output; return this; }
        public Processor startTimeMs(int ms) { startTimeMs = ms; return this; }
        public Processor endTimeMs(int ms) { endTimeMs = ms; return this; }
        public Processor frameRate(int rate) { frameRate = rate; return this; }
        public Processor bitrate(int rate) { bitrate = rate; return this; }
        public Processor progressListener(VideoProgressListener l) { listener = l; return this; }

        public void process() throws Exception {
            if (input == null || output == null) throw new IllegalArgumentException("input and output are required");
            try (InputStream in = new FileInputStream(input); OutputStream os = new FileOutputStream(output)) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            if (listener != null) listener.onProgress(1f);
        }
    }
}
