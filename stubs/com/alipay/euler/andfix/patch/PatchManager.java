// Stand-in for the AndFix hot-patch library: patches are only kept (copied into the app's files),
// never applied to running code. Written from the app's calls.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchManager {
    private final File patchDir;

    public PatchManager(Context context) {
        patchDir = new File(context.getFilesDir(), "apatch");
    }

    /** Sets up the patch folder; this stand-in keeps patches of every version alike. */
    public void init(String appVersion) {
        patchDir.mkdirs();
    }

    /** Nothing to apply: this stand-in cannot patch code. */
    public void loadPatch() { }

    /** Keeps a copy of the patch file; a missing or unreadable file throws IOException. */
    public void addPatch(String path) throws IOException {
        File src = new File(path);
        if (!src.isFile()) throw new IOException("patch file not found: " + path);
        patchDir.mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(new File(patchDir, src.getName()))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        }
    }
}
