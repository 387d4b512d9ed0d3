// Stand-in for the GalleryFinal library: opens a photo pick (system gallery or camera, through
// PickerActivity) and hands the picked files to the caller's callback. Written from the app's calls.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {
    static final int MODE_SINGLE = 0, MODE_MULTI = 1, MODE_CAMERA = 2;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    private static FunctionConfig currentConfig;
    static OnHanlderResultCallback callback;
    static int requestCode;

    public static void init(CoreConfig config) {
        coreConfig = config;
        currentConfig = config.getFunctionConfig();
    }

    public static CoreConfig getCoreConfig() { return coreConfig; }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, MODE_SINGLE, config, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, MODE_MULTI, config, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, MODE_CAMERA, currentConfig, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, MODE_CAMERA, config, callback);
    }

    private static void open(int code, int mode, FunctionConfig config, OnHanlderResultCallback cb) {
        if (coreConfig == null) {
            if (cb != null) cb.onHanlderFailure(code, "请先初始化GalleryFinal");
            return;
        }
        if (config != null) currentConfig = config;
        requestCode = code;
        callback = cb;
        Context context = coreConfig.getContext();
        // Starts the stub's PickerActivity instead of GalleryFinal's own gallery screens. The
        // maximum is the config's only for a multiple pick and 1 otherwise.
        Intent intent = new Intent(context, PickerActivity.class)
                .putExtra(PickerActivity.EXTRA_MODE, mode)
                .putExtra(PickerActivity.EXTRA_MAX, mode == MODE_MULTI && config != null ? config.getMaxSize() : 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
