// Stand-in for the GalleryFinal library: a screen-less activity that opens the system gallery or camera,
// copies the result into files and reports them to GalleryFinal's pending callback. Written from the app's calls.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity {
    static final String EXTRA_MODE = "gf_mode", EXTRA_MAX = "gf_max";
    private static final String STATE_FILE = "gf_camera_file";
    private static final int PICK = 1;
    private String cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraFile = savedInstanceState.getString(STATE_FILE);
            return;
        }
        int mode = getIntent().getIntExtra(EXTRA_MODE, GalleryFinal.MODE_SINGLE);
        Intent intent;
        if (mode == GalleryFinal.MODE_CAMERA) {
            cameraFile = new File(StorageUtils.getCacheDirectory(this), "IMG" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFile)));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == GalleryFinal.MODE_MULTI);
        }
        try {
            startActivityForResult(intent, PICK);
        } catch (android.content.ActivityNotFoundException e) {
            finishWithFailure(mode == GalleryFinal.MODE_CAMERA ? "没有找到相机应用" : "没有找到相册应用");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_FILE, cameraFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        if (resultCode != RESULT_OK) { // the user backed out: nothing is reported
            finish();
            return;
        }
        List<PhotoInfo> photos = new ArrayList<>();
        if (cameraFile != null) {
            File file = new File(cameraFile);
            if (!file.isFile() || file.length() == 0) {
                finishWithFailure("拍照失败");
                return;
            }
            photos.add(new PhotoInfo(file.getName().hashCode(), cameraFile));
        } else {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            int max = getIntent().getIntExtra(EXTRA_MAX, 1);
            try {
                // Picks past the max are silently dropped here, whereas GalleryFinal's own picker
                // stops the user from selecting more than the max in the first place.
                for (int i = 0; i < uris.size() && i < max; i++) {
                    // The id is the uri's hash code, not the media-store image id GalleryFinal
                    // gives a picked photo, so two ids may collide.
                    photos.add(new PhotoInfo(uris.get(i).hashCode(), toFile(uris.get(i))));
                }
            } catch (IOException e) {
                finishWithFailure("图片读取失败");
                return;
            }
            if (photos.isEmpty()) {
                finishWithFailure("没有选择图片");
                return;
            }
        }
        GalleryFinal.OnHanlderResultCallback cb = GalleryFinal.callback;
        GalleryFinal.callback = null;
        finish();
        if (cb != null) cb.onHanlderSuccess(GalleryFinal.requestCode, photos);
    }

    /** A file:// uri is used as is; any other is copied into the cache folder. */
    private String toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File out = new File(StorageUtils.getCacheDirectory(this), "PICK" + System.nanoTime() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("no stream for " + uri);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        } finally {
            in.close();
            os.close();
        }
        return out.getAbsolutePath();
    }

    private void finishWithFailure(String msg) {
        GalleryFinal.OnHanlderResultCallback cb = GalleryFinal.callback;
        GalleryFinal.callback = null;
        finish();
        if (cb != null) cb.onHanlderFailure(GalleryFinal.requestCode, msg);
    }
}
