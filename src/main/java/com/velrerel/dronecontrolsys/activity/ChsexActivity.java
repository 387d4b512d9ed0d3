/*
 * Lets the user choose one square-cropped image from the album or camera, preview it, and upload
 * it as the account photo. Each button first checks a permission, with an explanatory confirm
 * dialog when needed. The grant overrides open GalleryFinal, whose success callback stores
 * selectedPath and previews it. Commit uploads the file through BaseOSSManager, turns the parsed
 * AircraftImageBean back into JSON for AccountApi.uploadPhoto, and on success returns the path and
 * finishes. selectedPath and progressDialog are shared across these callbacks, and a showing
 * dialog blocks a second commit.
 */
package com.velrerel.dronecontrolsys.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AccountApi;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AircraftImageBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.BaseOSSManager;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.ShapeImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

public class ChsexActivity extends BaseActivity {

    /**
     * Existing photo passed in by the caller; used only for the first preview.
     */
    private String photoUri;

    private static final String TAG = "com.velrerel.dronecontrolsys.activity.ChsexActivity";
    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.iv_user_icon)
    private ShapeImageView userIcon;

    /**
     * Shared by album and camera: one image at most, crop forced to a square, editing on.
     */
    private FunctionConfig galleryConfig;
    /**
     * Set only by the album or camera success callbacks; reset to "" after a failed account call,
     * so commit then requires picking again.
     */
    private String selectedPath;
    private ProgressDialog progressDialog;
    /**
     * Wraps a JSON string as a request body with a JSON UTF-8 content type; used to send the
     * parsed upload result to AccountApi.
     */
    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }
    /**
     * Returns the text after the last '/', e.g. "a/b/c.png" gives "c.png"; with no '/' lastIndexOf
     * is -1 and the whole string comes back.
     */
    private String getLastSegment(String fullPath) {
        int lastSlashIndex = fullPath.lastIndexOf("/");
        return fullPath.substring(lastSlashIndex + 1);
    }
    private void initViews() {
        titleView.setText(R.string.picture_upload);
        photoUri = getIntent().getStringExtra("photoUri");
        if (!TextUtils.isEmpty(photoUri)) {
            Glide.with(this).load(photoUri).placeholder(R.drawable.ic_user).into(userIcon);
        }


        // Touching outside does not close the dialog, so it stays up until one of the upload
        // callbacks dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传");
        progressDialog.setCanceledOnTouchOutside(false);

        galleryConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCrop(true)
                .setForceCrop(true)
                .setCropSquare(true)
                .setEnableEdit(true)
                .build();
    }

    @Event({R.id.btn_takepho,R.id.btn_commit,R.id.iv_back,R.id.btn_openAl})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_takepho:
                takePhoto();
                break;
            case R.id.btn_openAl:
                openAlbum();
                break;
            case R.id.btn_commit:
                // Uploads only when an image is chosen and no upload is running; the "choose an
                // image" toast also appears when commit is pressed during an upload.
                if (!TextUtils.isEmpty(selectedPath) && !progressDialog.isShowing()) {
                    progressDialog.show();
                    uploadUserIcon(selectedPath);
                } else {
                    AndroidUtils.showToast(this, "请选择一张图片");
                }
                break;
            case R.id.iv_back:
                this.onBackPressed();
                break;
        }
    }

    private void openAlbum() {
        // When the helper reports the permission is needed, a confirm dialog explains why first;
        // cancelling does nothing, and confirming runs the same check as the direct path.
        if (PermissionUtils.needsStoragePermission(this)) {
            final ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    checkStoragePermission(ChsexActivity.this);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.setContent("从相册选择需要获取您设备的文件读写权限，拒绝的话无法使用，是否允许？");
            dialog.show();
        } else {
            checkStoragePermission(this);
        }

    }

    /**
     * Builds a multipart form part named name, using the file's own name as the filename and the
     * file as content.
     */
    public static MultipartBody.Part createImagePart(String name, File file) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), file);

        return MultipartBody.Part.createFormData(name, file.getName(), requestFile);
    }



    private void takePhoto() {
        // The explanatory dialog is gated on the storage-permission test, and confirming requests
        // the camera permission.
        if (PermissionUtils.needsStoragePermission(this)) {
            final ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    checkCameraPermission(ChsexActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setContent("拍照需要获取您设备相机的使用权限，拒绝的话无法使用，是否允许？");
            dialog.show();
        } else {
            checkCameraPermission(this);
        }
    }

    /**
     * Uploads a one-element path list. Callbacks may arrive off the UI thread, which is why the
     * dialog and toast calls in onHttpBack, the parse-failure branch and onFailed go through
     * runOnUiThread.
     */
    private void uploadUserIcon(String path) {

        ArrayList<String> filePaths = new ArrayList<String>();
        filePaths.add(path);
        new BaseOSSManager(this).upBaseInfo(filePaths, null, new BaseOSSManager.UploadImgMonitor() {
            @Override
            public void onTaskBack(OSSAsyncTask task) {

            }

            @Override
            public void onThreadBack(Thread t) {

            }

            @Override
            public void onHttpBack(String tag, GenericGetRequest httpClient) {
                // Re-shows the dialog when the HTTP stage begins, keeping it up across the whole
                // upload.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onObject(String modeString) {
            }

            @Override
            public void onResponse(String tag, String result, int fileCount) {
                // A response that does not parse stops here: the progress dialog closes and a toast
                // shows on the UI thread, and the account call is skipped.
                final AircraftImageBean bean = AppUtils2.parseObject(AircraftImageBean.class, result);
                if (bean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            AndroidUtils.showToast(ChsexActivity.this, "图片上传失败");
                        }
                    });
                    return;
                }

                // The bean is re-serialized and sent. Success deletes the temp icon file, returns
                // selectedPath under "photoPth" with result code 30026 and finishes. A false
                // isSuccess or an error dismisses the dialog, shows a toast and clears
                // selectedPath.
                AccountApi.uploadPhoto(ChsexActivity.createJsonBody(AppUtils2.toJson(bean))).subscribe(
                        new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                progressDialog.dismiss();
                                if (baseModel.isSuccess()) {
                                    FileUtils.deleteFile(FileUtils.getTempDir()+ "/user_icon_temp.png");
                                    Intent intent=new Intent();
                                    intent.putExtra("photoPth",selectedPath);
                                    setResult(30026, intent);
                                    finish();
                                } else {
                                    progressDialog.dismiss();
                                    AndroidUtils.showToast(ChsexActivity.this, "图片上传失败");
                                    selectedPath = "";
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                progressDialog.dismiss();
                                AndroidUtils.showToast(ChsexActivity.this, "图片上传失败");
                                selectedPath = "";
                            }
                        }
                );
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        AndroidUtils.showToast(ChsexActivity.this, "图片上传失败");
                    }
                });
            }

            @Override
            public void onProgress(long current, long max) {

            }
        }, null,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chsex);
        org.xutils.x.view().inject(this);
        initViews();
    }

    @Override
    protected void onStorageGranted() {
        // Opens the single-image album picker with the shared config under request code 1010; the
        // camera path uses 1011.
        GalleryFinal.openGallerySingle(1010, galleryConfig, new GalleryFinal.OnHanlderResultCallback() {

            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                if (resultList != null) {
                    // Only the first photo is used, matching the one-image limit in galleryConfig;
                    // a null list leaves the current choice and preview unchanged.
                    selectedPath = resultList.get(0).getPhotoPath();
                    Glide.with(ChsexActivity.this).load(selectedPath).placeholder(R.drawable.ic_user).into(userIcon);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                AndroidUtils.showToast(ChsexActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onStorageDenied() {
        // A plain denial only shows a short toast, so the user can press the button again and be
        // asked again.
        Toast.makeText(this, "相册功能需要获得您设备的存储读写权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStorageNeverAskAgain() {
        // After "never ask again" the user is sent to a dialog asking them to grant the permission
        // in settings.
        PermissionUtils.showPermissionDialog(this,
                "相册功能需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，否则该功能无法使用");
    }

    @Override
    protected void onCameraGranted() {
        GalleryFinal.openCamera(1011, galleryConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                if (resultList != null) {
                    selectedPath = resultList.get(0).getPhotoPath();
                    Glide.with(ChsexActivity.this).load(selectedPath).placeholder(R.drawable.ic_user).into(userIcon);

                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                AndroidUtils.showToast(ChsexActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onCameraDenied() {
        Toast.makeText(this, "拍照功能需要获得您设备的摄像头权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCameraNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this,
                "拍照功能需要获取设备的摄像头权限，请您到设置页面手动授权摄像头权限，否则该功能无法使用");
    }
}
