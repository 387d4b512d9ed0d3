/*
 * Shows a form for an aircraft's details and four sections of document images, then saves it by
 * posting one JSON body through AircraftApi.saveAircraft. Tapping add in a section records that
 * section in currentImageView and its limit in maxSelect, then opens the shared photo source
 * dialog. The dialog asks for camera or storage permission, and the granted callbacks open
 * GalleryFinal. Picked paths go to uploadImages, which uploads them through BaseOSSManager and
 * adds each returned image to the section captured when the upload started. The save button is
 * disabled on tap and re-enabled on every failed validation or request.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.google.gson.Gson;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AircraftImageAdapter;
import com.velrerel.dronecontrolsys.api.AircraftApi;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AircraftImageBean;
import com.velrerel.dronecontrolsys.bean.AircraftUploadBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.BaseOSSManager;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.custom.ImageRecyclerView;
import com.velrerel.dronecontrolsys.widget.custom.PhotoSourceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * Views are injected by AircraftAddActivity_ViewBinding when onCreate calls ButterKnife.bind, so
 * none of these fields can be used before that call.
 */
public class AircraftAddActivity extends BaseActivity {


    @BindView(R.id.device_type_view)
    EditText deviceTypeView;
    @BindView(R.id.device_manufacturer_view)
    EditText deviceManufacturerView;
    @BindView(R.id.agent_view)
    TextView agentView;
    @BindView(R.id.agent_layout)
    LinearLayout agentLayout;
    @BindView(R.id.nationality_view)
    EditText nationalityView;
    @BindView(R.id.image_nationality_view)
    ImageRecyclerView imageNationalityView;
    @BindView(R.id.airworthiness_view)
    EditText airworthinessView;
    @BindView(R.id.image_airworthiness_view)
    ImageRecyclerView imageAirworthinessView;
    @BindView(R.id.station_view)
    EditText stationView;
    @BindView(R.id.image_station_view)
    ImageRecyclerView imageStationView;
    @BindView(R.id.image_insurance_view)
    ImageRecyclerView imageInsuranceView;
    @BindView(R.id.title_right_view)
    TextView titleRightView;

    /**
     * Set only in onActivityResult; it stays null until the agent picker returns data, and it is
     * sent as flyId as it stands.
     */
    private String agentId;
    /**
     * Limit of the section now being filled, set together with currentImageView in each
     * onAddClick; onStorageGranted subtracts the section's current image count from it to size the
     * gallery selection.
     */
    private int maxSelect;
    private PhotoSourceDialog photoDialog;
    /**
     * Null until some section's add button is tapped; onStorageGranted dereferences it and
     * uploadImages copies it, so both rely on an add tap coming first.
     */
    private ImageRecyclerView currentImageView;

    /**
     * Wraps already-serialized JSON text with a UTF-8 JSON content type; submitAircraft sends the
     * whole form this way.
     */
    public static RequestBody toJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }


    /**
     * With no slash, lastIndexOf gives -1, so the whole string comes back; a trailing slash gives
     * an empty string. For example "a/b/c.jpg" yields "c.jpg".
     */
    private String getFileName(String url) {
        //获取fileId的url地址中 最后一个斜杠之后的 字段;
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Builds a multipart form field called name that carries the file under its own file name,
     * labelled with the same JSON media type that toJsonBody uses.
     */
    public static MultipartBody.Part createFilePart(String name, File file) {
        RequestBody filePart = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), filePart);
    }


    /**
     * 提交添加数据
     */
    private void submitAircraft() {
        // The bean is fully built before any checks run; each image list is serialized by Gson
        // into a string and stored in its entity, so the outgoing body nests JSON text inside
        // JSON.
        Gson gson = new Gson();
        String aircraftType = deviceTypeView.getText().toString();
        String deviceManufacturer = deviceManufacturerView.getText().toString();
        String agentId = this.agentId;
        String nationality = nationalityView.getText().toString();
        String airworthiness = airworthinessView.getText().toString();
        String station = stationView.getText().toString();
        AircraftUploadBean bean = new AircraftUploadBean();
        bean.setAircraftType(aircraftType);
        bean.setManufacturer(deviceManufacturer);
        bean.setFlyId(agentId);
        bean.setAircraftNo(nationality);
        bean.setAirworthinessCertificate(airworthiness);
        bean.setRadioStationLicense(station);
        AircraftUploadBean.ImageInfoEntity nationalityImageEntity = new AircraftUploadBean.ImageInfoEntity();
        nationalityImageEntity.setUploadImageList(gson.toJson(imageNationalityView.getUploadList()));
        bean.setAircraftAccessoryInfo(nationalityImageEntity);
        AircraftUploadBean.ImageInfoEntity airworthinessImageEntity = new AircraftUploadBean.ImageInfoEntity();
        airworthinessImageEntity.setUploadImageList(gson.toJson(imageAirworthinessView.getUploadList()));
        bean.setAirworthinessAccessoryInfo(airworthinessImageEntity);
        AircraftUploadBean.ImageInfoEntity stationImageEntity = new AircraftUploadBean.ImageInfoEntity();
        stationImageEntity.setUploadImageList(gson.toJson(imageStationView.getUploadList()));
        bean.setRadioStationAccessoryInfo(stationImageEntity);
        AircraftUploadBean.ImageInfoEntity insuranceImageEntity = new AircraftUploadBean.ImageInfoEntity();
        insuranceImageEntity.setUploadImageList(gson.toJson(imageInsuranceView.getUploadList()));
        bean.setInsuranceAccessoryInfo(insuranceImageEntity);

        // Every early return re-enables the save button, because its click handler disabled it
        // before calling this method; without that, the button would stay dead after a rejected
        // form.
        if (TextUtils.isEmpty(aircraftType)) {
            titleRightView.setClickable(true);
            showToast("型号不能为空");
            return;
        }
        if (TextUtils.isEmpty(nationality)) {
            titleRightView.setClickable(true);
            showToast("国籍登记号不能为空");
            return;
        }
        // The size must be exactly 1, so both an empty nationality section and one holding more
        // than one image are rejected.
        if (imageNationalityView.getUploadList().size() != 1) {
            titleRightView.setClickable(true);
            showToast("请上传国籍登记号相关附件");
            return;
        }
        // Only type, nationality number and the single nationality image are required;
        // manufacturer, agent, airworthiness, station and the other image sections may be empty.
        RequestBody body = toJsonBody(gson.toJson(bean));
        showLoading();
        // On success the activity finishes, so the button is left disabled; on a server-reported
        // failure the button is re-enabled and the server's message is shown.
        AircraftApi.saveAircraft(body).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                if (baseModel.isSuccess()) {
                    dismissLoading();
                    showToast("添加成功");
                    finish();
                } else {
                    titleRightView.setClickable(true);
                    dismissLoading();
                    showToast(baseModel.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network or parsing error takes this path and shows the throwable's message.
                titleRightView.setClickable(true);
                dismissLoading();
                showToast(throwable.getMessage());
            }
        });
    }


    /**
     * Every UI action in the monitor goes through runOnUiThread, so it runs on the main thread no
     * matter which thread BaseOSSManager calls back on.
     */
    private void uploadImages(List<String> imagePaths) {
        // Declared final so the anonymous monitor can hold it; the copy fixes the destination
        // section when the upload starts.
        final ImageRecyclerView targetImageView = currentImageView;
        BaseOSSManager ossManager = new BaseOSSManager(this);
        BaseOSSManager.UploadImgMonitor monitor = new BaseOSSManager.UploadImgMonitor() {
            @Override
            public void onObject(String objectKey) {
            }

            @Override
            public void onTaskBack(OSSAsyncTask task) {
            }

            @Override
            public void onThreadBack(Thread thread) {
            }

            // Shows the loading indicator once the upload reaches its HTTP step; onResponse and
            // onFailed are the callbacks that hide it.
            @Override
            public void onHttpBack(String urlBack, GenericGetRequest genericGetRequest) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }

            // The indicator is dismissed before parsing is checked, so it also goes away when the
            // response cannot be parsed; a null bean is reported as a failed upload.
            @Override
            public void onResponse(String urlBack, String response, int position) {
                AircraftImageBean bean = AppUtils2.parseObject(AircraftImageBean.class, response);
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
                            AndroidUtils.showToast(AircraftAddActivity.this, "图片上传失败");
                        }
                    });
                    return;
                }

                // Builds the display record for the uploaded file, with percent 100 marking it
                // complete; for a urlBack ending in "/x/abc.png", FileName becomes "abc.png".
                MRealNameInfo info = new MRealNameInfo();
                info.imageType = 1;
                info.FileUrl = urlBack;
                info.FileName = getFileName(urlBack);
                info.percent = 100;
                bean.setNew(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The section is taken when the upload starts, so the image lands in
                        // that section even if another one is tapped during the upload.
                        targetImageView.addImage(info, bean);
                    }
                });

            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        AndroidUtils.showToast(AircraftAddActivity.this, "图片上传失败");
                    }
                });
            }

            @Override
            public void onProgress(long volume, long total) {
            }
        };
        // The paths and the monitor are passed in; the second and fourth arguments are null.
        ossManager.uploadImages(imagePaths, null, monitor, null);
    }

    @Override
    protected void onCameraDenied() {
        showToast("拍照功能需要获得您设备的摄像头权限");
    }

    /**
     * Opens the camera under request code 1011 with crop and edit on and a one-photo limit that
     * ignores maxSelect; the photo's path goes to uploadImages.
     */
    @Override
    protected void onCameraGranted() {
        int requestCode = 1011;
        GalleryFinal.OnHanlderResultCallback onHanlderResultCallback =
                new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int i, final List<PhotoInfo> list) {
                        //返回图片list
                        ArrayList<String> pictures = new ArrayList<>();
                        // Collects the local file path of each returned photo, keeping their
                        // order, for upload.
                        for (PhotoInfo photoInfo : list) {
                            pictures.add(photoInfo.getPhotoPath());
                        }
                        uploadImages(pictures);
                    }

                    @Override
                    public void onHanlderFailure(int i, String s) {
                        AndroidUtils.showToast(AircraftAddActivity.this, s);
                    }
                };
        //功能配置类
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCrop(true)
                .setEnableEdit(true)
                .setMutiSelectMaxSize(1) //可选数量
                .build();
        GalleryFinal.openCamera(requestCode, functionConfig, onHanlderResultCallback);
    }

    @Override
    protected void onCameraNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this,
                "拍照功能需要获取设备的摄像头权限，请您到设置页面手动授权摄像头权限，否则该功能无法使用");
    }

    @Override
    protected void onStorageDenied() {
        showToast("相册功能需要获得您设备的存储读写权限");
    }

    /**
     * Opens multi-select under request code 1010, allowing only the slots the section has left;
     * for example, insurance holding 5 images allows 20 - 5 = 15 more.
     */
    @Override
    protected void onStorageGranted() {
        int requestCode = 1010;
        GalleryFinal.OnHanlderResultCallback onHanlderResultCallback =
                new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int i, final List<PhotoInfo> list) {
                        //返回图片list
                        ArrayList<String> pictures = new ArrayList<>();
                        for (PhotoInfo photoInfo : list) {
                            pictures.add(photoInfo.getPhotoPath());
                        }
                        uploadImages(pictures);
                    }

                    @Override
                    public void onHanlderFailure(int i, String s) {
                        AndroidUtils.showToast(AircraftAddActivity.this, s);
                    }
                };
//功能配置类
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCrop(true)
                .setEnableEdit(true)
                .setMutiSelectMaxSize(maxSelect - currentImageView.getImageList().size()) //可选数量
                .build();
        GalleryFinal.openGalleryMuti(requestCode, functionConfig, onHanlderResultCallback);
    }

    @Override
    protected void onStorageNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this,
                "相册功能需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，否则该功能无法使用");
    }

    /**
     * Any result that carries data replaces agentId, whatever its request or result code; if the
     * extra is absent, agentId becomes null and the label is cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            agentId = data.getStringExtra("agentId");
            agentView.setText(agentId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up required views in the
        // window and throws when one is missing.
        setContentView(R.layout.activity_aircraft_add);
        ButterKnife.bind(this);
        initTitleBar("添加通航飞机");
        titleRightView.setText("保存");
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling first blocks a second submit while the request is in flight;
                // submitAircraft re-enables the button on each failure path.
                titleRightView.setClickable(false);
                submitAircraft();
            }
        });
        // A single dialog serves all four sections; which section receives the photos depends on
        // currentImageView, set just before show().
        photoDialog = new PhotoSourceDialog(this, new PhotoSourceDialog.ImagePickerDialogListener() {
            @Override
            public void onCameraClick() {
                checkCameraPermission(AircraftAddActivity.this);

            }

            @Override
            public void onAlbumClick() {
                checkStoragePermission(AircraftAddActivity.this);
            }
        });
        // Limits are 1 for nationality, 2 for airworthiness, 1 for station and 20 for insurance;
        // each onAddClick sets maxSelect to the same number as its setMax.
        imageNationalityView.setMax(1);
        imageNationalityView.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onAddClick() {
                currentImageView = imageNationalityView;
                maxSelect = 1;
                photoDialog.show();

            }

            // Each delete handler removes the image by position from its own section only.
            @Override
            public void onDeleteClick(MRealNameInfo currentImage, int position) {
                imageNationalityView.removeImage(position);
            }
        });

        imageAirworthinessView.setMax(2);
        imageAirworthinessView.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onAddClick() {
                currentImageView = imageAirworthinessView;
                maxSelect = 2;
                photoDialog.show();
            }

            @Override
            public void onDeleteClick(MRealNameInfo currentImage, int position) {
                imageAirworthinessView.removeImage(position);

            }
        });

        imageStationView.setMax(1);
        imageStationView.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onAddClick() {
                currentImageView = imageStationView;
                maxSelect = 1;
                photoDialog.show();

            }

            @Override
            public void onDeleteClick(MRealNameInfo currentImage, int position) {
                imageStationView.removeImage(position);
            }
        });
        imageInsuranceView.setMax(20);
        imageInsuranceView.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onAddClick() {
                currentImageView = imageInsuranceView;
                maxSelect = 20;
                photoDialog.show();
            }

            @Override
            public void onDeleteClick(MRealNameInfo currentImage, int position) {
                imageInsuranceView.removeImage(position);
            }
        });

        // Opens the agent picker with request code 0; its result is read back in onActivityResult.
        agentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AircraftAddActivity.this, MeAgentListShowActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

}
