/*
 * Runs the real-name authentication screen, where a user enters a name, picks a certificate type
 * and number, attaches exactly two photos, and submits them to the server. onCreate injects the
 * views and initData wires the request objects, the image list and the dialogs; when the stored
 * status is "3" it also prefills the form and fetches past records and already uploaded images.
 * Adding a photo goes from PhotoSourceDialog through an optional permission explanation to the
 * overridden granted hooks, then GalleryFinal, then uploadImages, which appends results to
 * pendingImageRecycler. Finishing validates in onViewClick, confirms, then submitAuthentication
 * posts JSON; handleUploadResult closes loading, and on success leaves, after a shared Handler
 * delay.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AircraftImageAdapter;
import com.velrerel.dronecontrolsys.api.AccountApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AircraftImageBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.BaseOSSManager;
import com.velrerel.dronecontrolsys.bean.MCertifica;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.bean.RealNameBean;
import com.velrerel.dronecontrolsys.http.AccountImageRequest;
import com.velrerel.dronecontrolsys.http.CertificationRecordRequest;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.http.PersonAuthApi;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.ImageRecyclerView;
import com.velrerel.dronecontrolsys.widget.custom.PhotoSourceDialog;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import rx.functions.Action1;

public class MeAuthenticationActivity extends BaseActivity implements PersonAuthApi.PersonAuthListener, AccountImageRequest.AccountImageCallback, CertificationRecordRequest.CertificationRecordCallback {

    private static final String TAG = "MeAuthenticationActivity->";
    /**
     * Accepts either exactly 15 digits, or 17 digits followed by one digit, X or x; a 17-digit
     * number ending in "X" matches, while 16 digits does not.
     */
    public static final String ID_CARD_REGEX = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";
    /**
     * Caps the image list, is the exact count the finish check demands, and bounds gallery
     * multi-select to the remaining slots.
     */
    private static final int MAX_IMAGE_COUNT = 2;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.etPersonalName)
    private EditText nameInput;
    @ViewInject(R.id.etIdcardno)
    private EditText idCardInput;
    @ViewInject(R.id.tvCertificateType)
    private TextView certificateTypeView;
    @ViewInject(R.id.image_view)
    private ImageRecyclerView imageRecycler;
    @ViewInject(R.id.tvlistview)
    private TextView certificateListView;
    private TimePickerDialog typeDialog;
    private MUserInfo userInfo;
    private PersonAuthApi certificationPresenter;
    /**
     * Tag values kept on certificateTypeView; submitAuthentication sends the tag, not the shown
     * label, and index 0 (ID card) is the default.
     */
    private static final String[] CERTIFICATE_TYPES = new String[]{
            "IDCard", "Passport", "MilitaryID"
    };
    private CertificationRecordRequest certificationRecordRequest;
    private ArrayList<MRealNameInfo> realNameInfos;
    /**
     * Used by handleUploadResult for its delayed posts; onDestroy clears whatever is still queued.
     */
    private Handler handler;

    private PhotoSourceDialog photoSourceDialog;
    /**
     * Remembers which source the user tapped while the permission explanation dialog is open, so
     * its onConfirm knows whether to run the camera (1) or storage (2) check.
     */
    private int pendingAction = 0; // 0-无; 1-拍照; 2-相册
    /**
     * Target for finished uploads; it is assigned in onAddClick, so uploadImages relies on an add
     * click having happened before results arrive.
     */
    private ImageRecyclerView pendingImageRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_me_auth_personal);
        // Injection must come before initData, which reads certificateTypeView and imageRecycler
        // and would hit null fields otherwise.
        x.view().inject(this);
        titleView.setText(getString(R.string.authentication_info));
        initData();
    }

    /**
     * Shows the three localized labels and maps the picked label back to a tag by comparing it
     * with the same string resources; any label other than officer card or passport falls to the
     * ID card tag.
     */
    private void showCertificateTypeDialog() {
        ArrayList<String> messageList = new ArrayList<>();
        messageList.add(getString(R.string.idcard));
        messageList.add(getString(R.string.passport));
        messageList.add(getString(R.string.officers_card));

        typeDialog = new TimePickerDialog(this)
                .setTitle("选择证件类型")
                .setMessageList(256, messageList)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String msg) {
                        certificateTypeView.setText(msg);
                        if (TextUtils.equals(msg,getString(R.string.officers_card))) {
                            certificateTypeView.setTag(CERTIFICATE_TYPES[2]);
                        } else if (TextUtils.equals(msg,getString(R.string.passport))) {
                            certificateTypeView.setTag(CERTIFICATE_TYPES[1]);
                        } else {
                            certificateTypeView.setTag(CERTIFICATE_TYPES[0]);
                        }
                        typeDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        typeDialog.dismiss();
                    }
                }).build();
        typeDialog.show();
    }


    /**
     * Wraps an already serialized JSON string in a request body with a UTF-8 JSON content type.
     */
    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * Receives the image id from onDeleteClick; the image has already left the local list, so a
     * server error only produces a toast and nothing is restored.
     */
    private void deleteImage(String url) {
        showLoading();
        Action1<BaseModel> callback = new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                dismissLoading();
                showToast(model.getMsg());
            }
        };
        Action1<Throwable> throwableCallback = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                showToast(throwable.getMessage());
            }
        };
        AccountApi.deleteImage(url).subscribe(callback, throwableCallback);
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no slash
     * lastIndexOf is -1, so the start is 0 and the whole string is returned.
     */
    private String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    private void initData() {
        userInfo = UCareApplication.getInstance().getUserInfo();
        handler = new Handler();
        realNameInfos = new ArrayList<>();
        certificationPresenter = new PersonAuthApi();
        certificationPresenter.setListener(this);
        certificationRecordRequest = new CertificationRecordRequest();
        certificationRecordRequest.setListener(this);
        // Sets a default tag and label so a submit without opening the type picker still sends
        // CERTIFICATE_TYPES[0].
        certificateTypeView.setTag(CERTIFICATE_TYPES[0]);
        certificateTypeView.setText("身份证");
        imageRecycler.setMax(MAX_IMAGE_COUNT);
        imageRecycler.setCallBack(new AircraftImageAdapter.ImageActionListener() {

            @Override
            public void onAddClick() {
                // Records which list the next upload should fill before the source dialog opens.
                pendingImageRecycler = imageRecycler;
                photoSourceDialog.show();
            }

            @Override
            public void onDeleteClick(MRealNameInfo mImage, int position) {
                // Removes the entry locally first, then asks the server to delete it by its id.
                imageRecycler.removeImage(position);
                deleteImage(mImage.ImageId);
            }
        });

        // One dialog shared by both source callbacks; its text is replaced right before each show,
        // and pendingAction decides what confirming does.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (pendingAction == 1) {
                    checkCameraPermission(MeAuthenticationActivity.this);
                } else if (pendingAction == 2) {
                    checkStoragePermission(MeAuthenticationActivity.this);
                }
            }

            @Override
            public void onCancel() {

            }
        });

        // 照片来源选择对话框
        photoSourceDialog = new PhotoSourceDialog(this, new PhotoSourceDialog.ImagePickerDialogListener() {
            @Override
            public void onCameraClick() {
                // 先检查拍照权限，再处理打开相机
                if (PermissionUtils.needsCameraPermission(MeAuthenticationActivity.this)) {
                    pendingAction = 1;
                    confirmDialog.setContent("当前功能需要向您申请拍照权限来使用摄像头完成拍照动作，如果您拒绝的话将无法使用此功能，是否允许？");
                    confirmDialog.show();
                } else {
                    checkCameraPermission(MeAuthenticationActivity.this);
                }
            }

            @Override
            public void onAlbumClick() {
                // 先检查存储权限，再处理从相册选择
                if (PermissionUtils.needsStoragePermission(MeAuthenticationActivity.this)) {
                    // Same pattern as the camera path, with 2 marking the storage request.
                    pendingAction = 2;
                    confirmDialog.setContent("当前功能需要向您申请存储权限来获取本地存储的图片，使您可以从本地上传，如果您拒绝的话将无法使用此功能，是否允许？");
                    confirmDialog.show();
                } else {
                    checkStoragePermission(MeAuthenticationActivity.this);
                }
            }

        });

        if (userInfo != null) {
            // Prefilling and the two fetches happen only for status "3"; for any other status, or
            // a null user, the form keeps its defaults.
            if (TextUtils.equals("3", userInfo.CertificationStatus)) {
                nameInput.setText(userInfo.AccountRealName);
                certificateTypeView.setText(userInfo.CertificatesType);
                if (!TextUtils.isEmpty(userInfo.CertificatesCode)) {
                    idCardInput.setText(userInfo.CertificatesCode);
                }
                // Type code "2" maps to officer card and "1" to passport; anything else, including
                // null, gives the ID card, and each branch sets both tag and label.
                if (TextUtils.equals(userInfo.CertificatesType, "2")) {
                    certificateTypeView.setTag(CERTIFICATE_TYPES[2]);
                    certificateTypeView.setText("军官证");
                } else if (TextUtils.equals(userInfo.CertificatesType, "1")) {
                    certificateTypeView.setTag(CERTIFICATE_TYPES[1]);
                    certificateTypeView.setText("护照");
                } else {
                    certificateTypeView.setTag(CERTIFICATE_TYPES[0]);
                    certificateTypeView.setText("身份证");
                }
                if (TextUtils.equals("3", userInfo.CertificationStatus)) {
                    certificationRecordRequest.requestCertificationRecord(userInfo.AccountName);
                }
                // This shows a loading box that is closed by onSuccess or onAccountImageError
                // through handleUploadResult.
                loadCertificationInfo(userInfo.AccountName);
            }

        }
    }

    /**
     * 延迟300毫秒后关闭加载框并按类型处理结果
     * @param flag 类型 1成功提示并返回，2只关闭加载框，3失败提示
     */
    private void handleUploadResult(final int flag, final String msg) {
        // Each outcome waits 300 ms before acting; flag 1 dismisses loading, toasts and leaves via
        // onBackPressed, 2 only dismisses, 3 dismisses and toasts, and any other flag leaves the
        // loading box up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (flag) {
                    case 1:
                        dismissLoading();
                        AndroidUtils.showToast(MeAuthenticationActivity.this, msg);
                        onBackPressed();
                        break;
                    case 2:
                        dismissLoading();
                        break;
                    case 3:
                        dismissLoading();
                        AndroidUtils.showToast(MeAuthenticationActivity.this, msg);
                        break;
                }
            }
        }, 300);

    }

    /**
     * 获取账号已上传的认证图片
     */
    private void loadCertificationInfo(String accountName) {
        // The request reports back through this activity's AccountImageCallback methods.
        AccountImageRequest request = new AccountImageRequest();
        request.setCallback(this);
        request.getAccountImage(accountName);
        showLoading();
    }

    private void submitAuthentication() {
        // Without user info there is nothing to mark, so the request is never built.
        if (userInfo == null) {
            AndroidUtils.showToast(MeAuthenticationActivity.this, getString(R.string.fail_to_read_user_info));
            return;
        }

        RealNameBean bean = new RealNameBean();
        bean.setAccountRealName(nameInput.getText().toString().trim());
        // The tag, set in initData and kept current by the pickers, supplies the type code rather
        // than the label text.
        bean.setCertificatesType(certificateTypeView.getTag().toString());
        bean.setCertificatesCode(idCardInput.getText().toString().trim());
        // The current upload list is serialized into a nested JSON string carried in the
        // AccountImg field.
        bean.setAccountImg(AppUtils2.toJson(imageRecycler.getUploadList()));
        RequestBody jsonBody = createJsonBody(AppUtils2.toJson(bean));

        showLoading();
        Action1<BaseModel> callback = new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                // On success the cached user is marked "1", result code 30025 is set for the
                // caller, and the screen closes after the delay; a non-success reply just toasts
                // its message.
                if (model.isSuccess()) {
                    userInfo.CertificationStatus = "1";
                    setResult(30025);
                    handleUploadResult(1, model.getMsg());
                } else {
                    dismissLoading();
                    showToast(model.getMsg());
                }
            }
        };
        Action1<Throwable> throwableCallback = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                showToast(throwable.getMessage());
            }
        };
        AccountApi.realNameAuthentication(jsonBody).subscribe(callback, throwableCallback);
    }

    private void uploadImages(List<String> imagePaths) {
        // Each UI action inside this monitor is wrapped in runOnUiThread, so the monitor callbacks
        // can run off the main thread.
        BaseOSSManager.UploadImgMonitor monitor = new BaseOSSManager.UploadImgMonitor() {
            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        AndroidUtils.showToast(MeAuthenticationActivity.this, "图片上传失败");
                    }
                });
            }

            @Override
            public void onHttpBack(String fileUrl, GenericGetRequest request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onResponse(final String fileUrl, final String result,int index) {
                // Parsing happens on the callback thread; a null result means the server reply was
                // unusable and becomes a failure toast.
                final AircraftImageBean bean = AppUtils2.parseObject(AircraftImageBean.class, result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
                if (bean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtils.showToast(MeAuthenticationActivity.this, "图片上传失败");
                        }
                    });
                } else {
                    // Builds a list entry from the uploaded URL with imageType 1, percent 100 and
                    // the URL's last segment as the file name; the bean is marked new, unlike
                    // server-loaded images in onSuccess.
                    final MRealNameInfo info = new MRealNameInfo();
                    info.imageType =1;
                    info.FileUrl = fileUrl;
                    info.FileName = getFileName(fileUrl);
                    info.percent = 100;
                    bean.setNew(true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pendingImageRecycler.addImage(info, bean);
                        }
                    });
                }


            }

            @Override
            public void onTaskBack(OSSAsyncTask task) {

            }

            @Override
            public void onObject(String result) {

            }

            @Override
            public void onThreadBack(Thread thread) {

            }
        };
        // All selected paths go through one upload call, with this monitor receiving per-file
        // results.
        new BaseOSSManager(this).upBaseInfo(imagePaths, null, monitor, null, true);
    }

    private void showConfirmDialog() {
        // A fresh dialog is built per tap, and submission happens only on confirm.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                submitAuthentication();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setContent(getString(R.string.authentication_prompt_info));
        confirmDialog.show();
    }

    List<String> imagePaths = new ArrayList<>();

    /**
     * xUtils routes clicks on these three view ids to this method.
     */
    @Event({R.id.iv_back, R.id.tvCertificateType, R.id.tvFinish})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvCertificateType:
                showCertificateTypeDialog();
                break;
            case R.id.tvFinish:

                // Checks run in order: name, type label, number, exactly two images, then number
                // format per type; the first failure shows its toast and stops.
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    AndroidUtils.showToast(MeAuthenticationActivity.this, getString(R.string.please_input_name));
                } else if (TextUtils.isEmpty(certificateTypeView.getText().toString().trim())) {
                    AndroidUtils.showToast(MeAuthenticationActivity.this, "选择证件类型");
                } else if (TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
                    AndroidUtils.showToast(MeAuthenticationActivity.this, getString(R.string.please_input_idcardno));
                } else if (imageRecycler.getImageList().size() != MAX_IMAGE_COUNT) {
                    AndroidUtils.showToast(MeAuthenticationActivity.this, getString(R.string.please_int_two_picture));
                } else if (TextUtils.equals(certificateTypeView.getText().toString().trim(), "身份证") && Pattern.matches(ID_CARD_REGEX, idCardInput.getText().toString().trim())) {
                    showConfirmDialog();
                } else if (TextUtils.equals(certificateTypeView.getText().toString().trim(), "军官证")) {
                    showConfirmDialog();
                } else if (TextUtils.equals(certificateTypeView.getText().toString().trim(), "护照")) {
                    showConfirmDialog();
                } else {
                    AndroidUtils.showToast(MeAuthenticationActivity.this, getString(R.string.fill_in_the_identification_number_correctly));
                }

                break;
        }
    }


    @Override
    protected void onCameraDenied() {
        // A plain denial only explains by toast, so the next tap can ask again.
        showToast("拍照功能需要获得您设备的摄像头权限");
    }

    @Override
    protected void onCameraNeverAskAgain() {
        // After never-ask-again the request cannot be repeated, so this points the user to the
        // system settings instead.
        PermissionUtils.showPermissionDialog(this, "拍照功能需要获取设备的摄像头权限，请您到设置页面手动授权摄像头权限，否则该功能无法使用");
    }

    @Override
    protected void onStorageDenied() {
        showToast("相册功能需要获得您设备的存储读写权限");
    }

    @Override
    protected void onStorageNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this, "相册功能需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，否则该功能无法使用");
    }

    @Override
    public void onSuccess(String msg) {
        userInfo.CertificationStatus = "1";
        setResult(30025);
        handleUploadResult(1, msg);
    }

    @Override
    public void onFailure(String msg) {
        handleUploadResult(3, msg);
    }

    @Override
    protected void onCameraGranted() {
        // Turns the returned PhotoInfo list into file paths and uploads them all; a failure only
        // shows the picker's message.
        GalleryFinal.openCamera(1011, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                List<String> filePath = new ArrayList<>();
                for (PhotoInfo info : resultList) {
                    filePath.add(info.getPhotoPath());
                }
                uploadImages(filePath);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                AndroidUtils.showToast(MeAuthenticationActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onStorageGranted() {
        // Multi-select is limited to the free slots, e.g. with one image already present the
        // picker allows 2 - 1 = 1.
        FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCrop(true).setEnableEdit(true).setMutiSelectMaxSize(MAX_IMAGE_COUNT - imageRecycler.getImageList().size())
                .build();
        GalleryFinal.openGalleryMuti(1010, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                List<String> filePath = new ArrayList<>();
                for (PhotoInfo info : resultList) {
                    filePath.add(info.getPhotoPath());
                }

                uploadImages(filePath);

            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                AndroidUtils.showToast(MeAuthenticationActivity.this, errorMsg);
            }
        });
    }


    @Override
    public void onError(String msg) {

    }

    @Override
    public void onCertificationRecords(ArrayList<MCertifica> mCertificas) {
        if (mCertificas != null) {
            if (mCertificas.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mCertificas.size(); i++) {
                    if (!TextUtils.isEmpty(mCertificas.get(i).Remark)) {
                        try {
                            String time = DateUtils.normalizeIsoDate(mCertificas.get(i).CreateTime, "yyyy-MM-dd HH:mm:ss");
                            builder.append(mCertificas.get(i).Remark);
                            builder.append("  ");
                            builder.append(time);
                            builder.append("\n");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
                certificateListView.setText(builder.toString());
                certificateListView.setTextColor(ContextCompat.getColor(this, R.color.red_ff5722));
            }

        } else {
            certificateListView.setText(getString(R.string.careful_authentication));
            certificateListView.setTextColor(ContextCompat.getColor(this, R.color.text_color_1));
        }
    }

    @Override
    public void onSuccess(ArrayList<MRealNameInfo> mRealNameInfos) {
        // Server images get imageType 1, percent 100, the file URL as thumbnail, and a bean marked
        // not new; flag 2 then only closes the loading box.
        for (MRealNameInfo info : mRealNameInfos) {
            AircraftImageBean bean = new AircraftImageBean();
            info.imageType = 1;
            info.percent = 100;
            info.ThumbnailUrl = info.FileUrl;
            bean.setNew(false);
            imageRecycler.addImage(info, bean);
        }
        handleUploadResult(2, null);
    }

    @Override
    public void onAccountImageError(String msg) {
        // Closes loading and shows the message after the usual delay.
        handleUploadResult(3, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissLoading();
        if (handler != null) {
            // Dropping queued runnables stops a pending 300 ms post from toasting or calling
            // onBackPressed after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
