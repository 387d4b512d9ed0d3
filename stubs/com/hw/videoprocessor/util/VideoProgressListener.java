// Stand-in for the VideoProcessor library: progress callback (0..1). Written from the app's calls.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
