package com.velrerel.dronecontrolsys.support;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Plain stand-in for the app's ffmpeg native libraries (libffmpeg, libffmpeginvoke), which are device code and
 * do not load on the test host: telvomex.utils.FFmpegKit's class setup loads none, and its native run takes the
 * command line ffmpeg would and writes the output file as a stream copy of the input ("-i <in> ... <out>", "-y"
 * to overwrite), returning 0, or 1 when the input is missing or the output exists without "-y".
 * Registered in robolectric.properties.
 */
@Implements(className = "telvomex.utils.FFmpegKit")
public class FFmpegKitShadow {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int run(String[] commands) {
        String input = null;
        boolean overwrite = false;
        for (int i = 0; i < commands.length - 1; i++) {
            if ("-i".equals(commands[i])) {
                input = commands[i + 1];
            }
            overwrite |= "-y".equals(commands[i]);
        }
        File out = new File(commands[commands.length - 1]);
        if (input == null || !new File(input).isFile() || out.exists() && !overwrite) {
            return 1;
        }
        try {
            Files.copy(new File(input).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }
}
