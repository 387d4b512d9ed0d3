/*
 * Shows one aircraft record, fetched by the id passed in the intent, and lets the user edit it and
 * send it back as JSON. onCreate binds the views and builds the photo-source dialog, then
 * loadAircraftDetail fetches the record and fillAircraftViews draws it read-only. The title button
 * first switches to edit mode; a second tap runs submitAircraft, and a successful save reloads the
 * record. Each category's add button sets currentImageView before the picker opens, and
 * uploadPickedImages delivers finished uploads to that category. nationalityImageCount is set when
 * the record is drawn and checked when it is saved.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.velrerel.dronecontrolsys.bean.UnbindBean;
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

public class AircraftDetailActivity extends BaseActivity {
    /**
     * The image category whose add button was tapped last. It is null until one of the onAddClick
     * handlers set in fillAircraftViews runs.
     */
    private ImageRecyclerView currentImageView;
    /**
     * Built in onCreate before the first load starts, so it exists by the time any add-image
     * callback can call show on it.
     */
    private PhotoSourceDialog imagePickDialog;
    /**
     * Read from the "AircraftId" intent extra. It is used both to fetch the record and as the id
     * of the saved record.
     */
    private String aircraftId;
    /**
     * Number of nationality images the server returned at the last load. submitAircraft adds it
     * into its attachment count check.
     */
    private int nationalityImageCount;
    private String pendingText;
    @BindView(R.id.title_back_view)
    ImageView titleBackView;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.title_right_view)
    TextView titleRightView;

    @BindView(R.id.device_type_view)
    EditText deviceTypeView;
    @BindView(R.id.device_manufacturer_view)
    EditText deviceManufacturerView;
    @BindView(R.id.agent_view)
    TextView agentView;
    @BindView(R.id.title_right2_view)
    TextView titleRight2View;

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
    @BindView(R.id.ic_agent_right)
    ImageView icAgentRight;
    @BindView(R.id.agent_layout)
    LinearLayout agentLayout;

    /**
     * Shows the spinner and fetches the record. It parses getResultExt into an AircraftUploadBean
     * and redraws every view through fillAircraftViews. It also runs after a successful save and
     * after an unbind, so those paths end with the spinner dismissed here.
     */
    private void loadAircraftDetail() {
        showLoading();
        AircraftApi.getAircraftById(aircraftId).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                dismissLoading();
                AircraftUploadBean uploadBean = AppUtils2.parseObject(AircraftUploadBean.class, model.getResultExt());
                fillAircraftViews(uploadBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Wraps a JSON string as a request body with a UTF-8 JSON content type. Both the save and the
     * unbind requests are sent this way.
     */
    public static RequestBody toJsonRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * Joins the non-empty image ids with commas. For ids "a", "" and "b", the loop builds "a,b,",
     * and the trailing comma is cut to give "a,b". Any non-empty result ends in a comma and so has
     * at least two characters, which the length check relies on. An empty list, or one where every
     * id is empty, gives "".
     */
    private String joinImageIds(List<AircraftImageBean> images) {
        String ids = "";
        for (AircraftImageBean bean : images) {
            if (!TextUtils.isEmpty(bean.getImageId())) {
                ids = ids + bean.getImageId() + ",";
            }
        }
        if (ids.length() > 1) return ids.substring(0, ids.length() - 1);
        return "";
    }

    /**
     * Switches the text fields, the agent row and each image category's add-picture control
     * between read-only and editable together. Deleting images is not toggled here.
     */
    private void setFieldsEditable(boolean editable) {
        deviceTypeView.setEnabled(editable);
        deviceManufacturerView.setEnabled(editable);
        agentLayout.setEnabled(editable);

        nationalityView.setEnabled(editable);
        imageNationalityView.setAddPicEnabled(editable);

        airworthinessView.setEnabled(editable);
        imageAirworthinessView.setAddPicEnabled(editable);

        stationView.setEnabled(editable);
        imageStationView.setAddPicEnabled(editable);

        imageInsuranceView.setAddPicEnabled(editable);
    }

    /**
     * Builds a multipart form part under the given key and names it after the file's own name. The
     * body is given a JSON content type.
     */
    public static MultipartBody.Part createFilePart(String key, File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), file);//创建一个请求体
        return MultipartBody.Part.createFormData(key, file.getName(), requestBody);//创建一个用于网络请求的part数据
    }

    /**
     * Reads every field into an AircraftUploadBean. Each of the four image categories becomes an
     * ImageInfoEntity holding the new uploads and the comma-joined ids to delete. The bean is
     * checked and then posted. If a check fails, nothing is sent and the title stays in its
     * finished state, so the next tap submits again.
     */
    private void submitAircraft() {
        Gson gson = new Gson();
        String deviceType = deviceTypeView.getText().toString();
        String deviceManufacturer = deviceManufacturerView.getText().toString();
        String agent = agentView.getText().toString();
        String nationality = nationalityView.getText().toString();
        String airworthiness = airworthinessView.getText().toString();
        String station = stationView.getText().toString();
        AircraftUploadBean uploadBean = new AircraftUploadBean();
        uploadBean.setId(aircraftId);
        uploadBean.setAircraftType(deviceType);
        uploadBean.setManufacturer(deviceManufacturer);
        // The agent text holds the id returned by the agent list in onActivityResult, and it is
        // sent as flyId.
        uploadBean.setFlyId(agent);
        uploadBean.setAircraftNo(nationality);
        uploadBean.setAirworthinessCertificate(airworthiness);
        uploadBean.setRadioStationLicense(station);

        AircraftUploadBean.ImageInfoEntity nationalityImages = new AircraftUploadBean.ImageInfoEntity();
        // The upload list is turned into a JSON string first. The outer JSON therefore carries it
        // as a string value, not as a nested array.
        nationalityImages.setUploadImageList(gson.toJson(imageNationalityView.getUploadList()));
        nationalityImages.setDeleteImageIds(joinImageIds(imageNationalityView.getDelList()));
        uploadBean.setAircraftAccessoryInfo(nationalityImages);

        AircraftUploadBean.ImageInfoEntity airworthinessImages = new AircraftUploadBean.ImageInfoEntity();
        airworthinessImages.setUploadImageList(gson.toJson(imageAirworthinessView.getUploadList()));
        airworthinessImages.setDeleteImageIds(joinImageIds(imageAirworthinessView.getDelList()));
        uploadBean.setAirworthinessAccessoryInfo(airworthinessImages);

        AircraftUploadBean.ImageInfoEntity stationImages = new AircraftUploadBean.ImageInfoEntity();
        stationImages.setUploadImageList(gson.toJson(imageStationView.getUploadList()));
        stationImages.setDeleteImageIds(joinImageIds(imageStationView.getDelList()));
        uploadBean.setRadioStationAccessoryInfo(stationImages);

        AircraftUploadBean.ImageInfoEntity insuranceImages = new AircraftUploadBean.ImageInfoEntity();
        insuranceImages.setUploadImageList(gson.toJson(imageInsuranceView.getUploadList()));
        insuranceImages.setDeleteImageIds(joinImageIds(imageInsuranceView.getDelList()));
        uploadBean.setInsuranceAccessoryInfo(insuranceImages);

        if (TextUtils.isEmpty(deviceType)) {
            showToast("型号不能为空");
            return;
        }

        if (TextUtils.isEmpty(nationality)) {
            showToast("国籍登记号不能为空");
            return;
        }

        // Nationality images left after the edit are the server count plus new uploads minus
        // delete-list entries. For example, 1 + 0 - 1 = 0 is rejected, while 1 + 1 - 1 = 1 passes.
        if (nationalityImageCount + imageNationalityView.getUploadList().size() - imageNationalityView.getDelList().size() <= 0) {
            showToast("请上传国籍登记号相关附件");
            return;
        }

        RequestBody requestBody = toJsonRequestBody(gson.toJson(uploadBean));
        showLoading();
        // On success the spinner stays up, because the reload it starts dismisses it. On a
        // server-side failure the spinner is dismissed here and the server message is shown.
        AircraftApi.saveAircraft(requestBody).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                if (model.isSuccess()) {
                    showToast("编辑成功");
                    titleRightView.setText("编辑");
                    loadAircraftDetail();
                    setFieldsEditable(false);
                } else {
                    dismissLoading();
                    showToast(model.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Redraws every field and image category from a loaded bean. It also rebuilds the unbind
     * button and the image callbacks on each call, so they always act on the latest record.
     */
    private void fillAircraftViews(AircraftUploadBean uploadBean) {
        // The unbind button is shown only when the record has a non-empty flyId.
        if (TextUtils.isEmpty(uploadBean.getFlyId())) {
            titleRight2View.setVisibility(View.GONE);
        } else {
            titleRight2View.setVisibility(View.VISIBLE);
            titleRight2View.setText("解绑");
            titleRight2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends key "DelBind" with the current flyId and the aircraft id to
                    // updateAircraft. The record is reloaded whether or not the server reports
                    // success, and the reload clears the spinner.
                    Gson gson=new Gson();
                    UnbindBean unbindBean=new UnbindBean();
                    unbindBean.setDeviceId(uploadBean.getId());
                    unbindBean.setKey("DelBind");
                    unbindBean.setValue(uploadBean.getFlyId());
                    RequestBody requestBody = toJsonRequestBody(gson.toJson(unbindBean));
                    showLoading();
                    AircraftApi.updateAircraft(requestBody).subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel model) {
                            if (!model.isSuccess()) {
                                showToast(model.getMsg());
                            }
                            loadAircraftDetail();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoading();
                            showToast(throwable.getMessage());
                        }
                    });

                }
            });
        }

        // Every redraw, including the one after a save, puts the screen back into read-only mode.
        setFieldsEditable(false);
        deviceTypeView.setText(uploadBean.getAircraftType());
        // An empty manufacturer shows the hint "无" rather than text. Edit mode later replaces that
        // hint with an input prompt.
        if (TextUtils.isEmpty(uploadBean.getManufacturer()))
            deviceManufacturerView.setHint("无");
        else
            deviceManufacturerView.setText(uploadBean.getManufacturer());
        agentView.setText(uploadBean.getFlyId());


        nationalityView.setText(uploadBean.getAircraftNo());
        // Each category gets its own limit: nationality 1, airworthiness 2, radio station 1,
        // insurance 20. clearAll runs before repopulating, so a reload does not duplicate images.
        imageNationalityView.setMax(1);
        imageNationalityView.clearAll();
        // Only the nationality category keeps a server count, because only it has a
        // required-attachment check in submitAircraft.
        nationalityImageCount = uploadBean.getAircraftAccessoryInfo().getDownloadImageList() == null ? 0 : uploadBean.getAircraftAccessoryInfo().getDownloadImageList().size();
        if (uploadBean.getAircraftAccessoryInfo().getDownloadImageList() != null)
            for (int i = 0; i < uploadBean.getAircraftAccessoryInfo().getDownloadImageList().size(); i++) {
                AircraftImageBean bean = uploadBean.getAircraftAccessoryInfo().getDownloadImageList().get(i);
                MRealNameInfo rnInfo = new MRealNameInfo();
                rnInfo.imageType = 1;
                rnInfo.FileUrl = bean.getFileUrl();
                rnInfo.percent = 100;
                // Server images are marked as not new, with percent 100. uploadPickedImages marks
                // its images as new instead.
                bean.setNew(false);
                imageNationalityView.addImage(rnInfo, bean);
            }
        imageNationalityView.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onAddClick() {
                // Records which category opened the picker. uploadPickedImages takes it when the
                // upload starts and adds finished uploads to that category.
                currentImageView = imageNationalityView;
                imagePickDialog.show();
            }

            @Override
            public void onDeleteClick(MRealNameInfo item, int position) {
                imageNationalityView.removeImage(position);
            }
        });

        if (TextUtils.isEmpty(uploadBean.getAirworthinessCertificate()))
            airworthinessView.setHint("无");
        else
            airworthinessView.setText(uploadBean.getAirworthinessCertificate());
        // Airworthiness follows the same pattern as nationality, with a limit of two images.
        imageAirworthinessView.setMax(2);
        imageAirworthinessView.clearAll();
        if (uploadBean.getAirworthinessAccessoryInfo().getDownloadImageList() != null)
            for (int i = 0; i < uploadBean.getAirworthinessAccessoryInfo().getDownloadImageList().size(); i++) {
                AircraftImageBean bean = uploadBean.getAirworthinessAccessoryInfo().getDownloadImageList().get(i);
                MRealNameInfo rnInfo = new MRealNameInfo();
                rnInfo.imageType = 1;
                rnInfo.FileUrl = bean.getFileUrl();
                rnInfo.percent = 100;
                bean.setNew(false);
                imageAirworthinessView.addImage(rnInfo, bean);
            }
        imageAirworthinessView.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onAddClick() {
                currentImageView = imageAirworthinessView;
                imagePickDialog.show();
            }

            @Override
            public void onDeleteClick(MRealNameInfo item, int position) {
                imageAirworthinessView.removeImage(position);
            }
        });

        if (TextUtils.isEmpty(uploadBean.getRadioStationLicense()))
            stationView.setHint("无");
        else
            stationView.setText(uploadBean.getRadioStationLicense());
        // The radio station category allows one image and fills the same way.
        imageStationView.setMax(1);
        imageStationView.clearAll();
        if (uploadBean.getRadioStationAccessoryInfo().getDownloadImageList() != null)
            for (int i = 0; i < uploadBean.getRadioStationAccessoryInfo().getDownloadImageList().size(); i++) {
                AircraftImageBean bean = uploadBean.getRadioStationAccessoryInfo().getDownloadImageList().get(i);
                MRealNameInfo rnInfo = new MRealNameInfo();
                rnInfo.imageType = 1;
                rnInfo.FileUrl = bean.getFileUrl();
                rnInfo.percent = 100;
                bean.setNew(false);
                imageStationView.addImage(rnInfo, bean);
            }
        imageStationView.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onAddClick() {
                currentImageView = imageStationView;
                imagePickDialog.show();
            }

            @Override
            public void onDeleteClick(MRealNameInfo item, int position) {
                imageStationView.removeImage(position);
            }
        });

        // Insurance allows up to twenty images and has no count check on submit.
        imageInsuranceView.setMax(20);
        imageInsuranceView.clearAll();
        if (uploadBean.getInsuranceAccessoryInfo().getDownloadImageList() != null)
            for (int i = 0; i < uploadBean.getInsuranceAccessoryInfo().getDownloadImageList().size(); i++) {
                AircraftImageBean bean = uploadBean.getInsuranceAccessoryInfo().getDownloadImageList().get(i);
                MRealNameInfo rnInfo = new MRealNameInfo();
                rnInfo.imageType = 1;
                rnInfo.FileUrl = bean.getFileUrl();
                rnInfo.percent = 100;
                bean.setNew(false);
                imageInsuranceView.addImage(rnInfo, bean);
            }
        imageInsuranceView.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onAddClick() {
                currentImageView = imageInsuranceView;
                imagePickDialog.show();
            }

            @Override
            public void onDeleteClick(MRealNameInfo item, int position) {
                imageInsuranceView.removeImage(position);
            }
        });
    }

    @Override
    protected void onCameraDenied() {
        showToast("拍照功能需要获得您设备的摄像头权限");
    }

    @Override
    protected void onCameraGranted() {
        // Opens the camera with request code 1011, cropping and editing enabled, and a single
        // result. Each resulting PhotoInfo is reduced to its path and passed to
        // uploadPickedImages.
        GalleryFinal.openCamera(1011, new FunctionConfig.Builder().setEnableCrop(true).setEnableEdit(true).setMutiSelectMaxSize(1).build(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                List<String> pathList= new ArrayList<>();
                for(PhotoInfo r:resultList){
                    pathList.add(r.getPhotoPath());
                }
                uploadPickedImages(pathList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                AndroidUtils.showToast(AircraftDetailActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onCameraNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this, "拍照功能需要获取设备的摄像头权限，请您到设置页面手动授权摄像头权限，否则该功能无法使用");
    }

    @Override
    protected void onStorageDenied() {
        showToast("相册功能需要获得您设备的存储读写权限");
    }

    @Override
    protected void onStorageGranted() {
        // Opens the gallery with request code 1010. Its selection is capped at one image even
        // though the multi-select entry point is used.
        GalleryFinal.openGalleryMuti(1010, new FunctionConfig.Builder().setEnableCrop(true).setEnableEdit(true).setMutiSelectMaxSize(1).build(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                List<String> pathList= new ArrayList<>();
                for(PhotoInfo r:resultList){
                    pathList.add(r.getPhotoPath());
                }
                uploadPickedImages(pathList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                AndroidUtils.showToast(AircraftDetailActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onStorageNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this, "相册功能需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，否则该功能无法使用");
    }

    /**
     * Returns the text after the last "/". For "a/b/c.jpg" it gives "c.jpg". With no slash,
     * lastIndexOf gives -1, so the start is 0 and the whole string is returned.
     */
    private String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Uploads the picked files through BaseOSSManager. Every view change inside the monitor goes
     * through runOnUiThread, so these callbacks may arrive on any thread.
     */
    private void uploadPickedImages(List<String> filePaths){
        final ImageRecyclerView targetImageView = currentImageView;
        BaseOSSManager mOSSManager=new BaseOSSManager(this);
        mOSSManager.uploadImages(filePaths, null, new BaseOSSManager.UploadImgMonitor() {
            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        AndroidUtils.showToast(AircraftDetailActivity.this, "图片上传失败");
                    }
                });
            }

            @Override
            public void onHttpBack(String url, GenericGetRequest request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }

            @Override
            public void onProgress(long progress, long total) {

            }

            @Override
            public void onObject(String object) {

            }

            @Override
            public void onTaskBack(OSSAsyncTask task) {

            }

            @Override
            public void onResponse(String filename, String response, int retryTimes) {
                // The server response is parsed into an AircraftImageBean. If parsing gives null,
                // an upload-failure toast is shown and no image is added.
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
                            AndroidUtils.showToast(AircraftDetailActivity.this, "图片上传失败");
                        }
                    });
                    return;
                }
                final MRealNameInfo rnInfo = new MRealNameInfo();
                rnInfo.imageType = 1;
                // FileUrl keeps the full filename argument, while FileName keeps only its last
                // path segment.
                rnInfo.FileUrl = filename;
                rnInfo.FileName = getFileNameFromUrl(filename);
                rnInfo.percent = 100;
                // Marked as new, unlike the images loaded from the server in fillAircraftViews.
                bean.setNew(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        targetImageView.addImage(rnInfo, bean);
                    }
                });
            }

            @Override
            public void onThreadBack(Thread thread) {

            }
        },null);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String agent = data.getStringExtra("agentId");
            if (!TextUtils.isEmpty(agent)) {
                agentView.setText(agent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft_add);
        ButterKnife.bind(this);
        initTitleBar("通航飞机详情");
        aircraftId = getIntent().getStringExtra("AircraftId");
        titleRightView.setText("编辑");
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title text stands for the mode. While it reads "编辑", a tap enables editing
                // and swaps the "无" hints for input prompts. Otherwise the tap submits, and the
                // title returns to "编辑" only after a successful save.
                if (("编辑").equals(titleRightView.getText())) {
                    titleRightView.setText("完成");
                    setFieldsEditable(true);
                    stationView.setHint("请填写民用航空电台执照");
                    airworthinessView.setHint("请填写适航证号");
                    deviceManufacturerView.setHint("请填写制造厂商");
                    icAgentRight.setVisibility(View.VISIBLE);
                } else {
                    icAgentRight.setVisibility(View.GONE);
                    submitAircraft();
                }
            }
        });


        imagePickDialog = new PhotoSourceDialog(this, new PhotoSourceDialog.ImagePickerDialogListener() {
            @Override
            public void onCameraClick() {
                checkCameraPermission(AircraftDetailActivity.this);
            }

            @Override
            public void onAlbumClick() {
                checkStoragePermission(AircraftDetailActivity.this);
            }
        });

        // Opens the agent list. This works only while setFieldsEditable has left the row enabled.
        agentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AircraftDetailActivity.this, MeAgentListShowActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        // The first load, which also installs the image callbacks and the unbind button.
        loadAircraftDetail();
    }
}
