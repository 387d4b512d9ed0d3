/*
 * Android screen for adding a new license record, or for viewing and then editing one passed in as
 * JSON in the "entity" extra. initData picks the mode: with no extra the form starts empty with
 * the user's real name, and with one the form is filled read-only, and the action button unlocks
 * editing. Photos taken or picked go through BaseOSSManager uploads into the image recycler, which
 * holds at most four. The finish button validates the fields in a fixed order, builds an
 * MLicenseList and posts it as JSON to addLicense or updateLicense. Replies go through
 * showResultMessage's delayed handler, which dismisses the loading dialog, shows a toast and, on
 * success, closes the page.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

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
import com.velrerel.dronecontrolsys.bean.MLicense;
import com.velrerel.dronecontrolsys.bean.MLicenseList;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.DeleteImageApi;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.http.LicenseTypeListRequest;
import com.velrerel.dronecontrolsys.http.LicenseUpdateRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.widget.custom.ImageRecyclerView;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.custom.PhotoSourceDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

public class MePaperAddActivity extends BaseActivity implements DeleteImageApi.DeleteImageListener, LicenseTypeListRequest.LicenseTypeListListener, LicenseUpdateRequest.LicenseUpdateCallback {

    /**
     * Format used by fillFormFromLicense to reformat the stored record's three dates before they
     * are shown.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    // 结果
    public static final int RESULT_SUCCESS = 1034;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.etIdcardno)
    private EditText idCardNoInput;

    @ViewInject(R.id.tvCerfificateType)
    private TextView certificateTypeView;
    @ViewInject(R.id.image_view)
    private ImageRecyclerView imageRecycler;
    /**
     * Recycler that finished uploads are added to. The add-image callback sets it before the photo
     * source dialog opens, and that is its only assignment, so it is non-null once an upload can
     * start.
     */
    private ImageRecyclerView currentImageRecycler;
    /**
     * Routes the camera and album choices to the permission checks; their outcomes arrive through
     * the onCamera… and onStorage… overrides near the end of the class.
     */
    private PhotoSourceDialog photoSourceDialog;
    @ViewInject(R.id.tvFinish)
    private TextView finishView;
    private Handler handler;
    @ViewInject(R.id.tvAction)
    private TextView actionView;
    @ViewInject(R.id.tvBeginTime)
    private TextView beginTimeView;
    @ViewInject(R.id.tvChsex)
    private TextView genderView;
    @ViewInject(R.id.tvBrithTime)
    private TextView birthTimeView;
    @ViewInject(R.id.tvIssueTime)
    private TextView issueTimeView;
    @ViewInject(R.id.etIssauthor)
    private TextView issuingAuthorityView;
    @ViewInject(R.id.etName)
    private TextView nameView;
    @ViewInject(R.id.etLevel)
    private TextView levelView;
    @ViewInject(R.id.rl_hint)
    private RelativeLayout hintLayout;
    @ViewInject(R.id.img_num)
    private TextView imageCountView;
    @ViewInject(R.id.iv_type)
    private ImageView typeIcon;
    @ViewInject(R.id.iv_sex)
    private ImageView sexIcon;
    @ViewInject(R.id.iv_bri)
    private ImageView birthIcon;
    @ViewInject(R.id.iv_issue)
    private ImageView issueIcon;
    @ViewInject(R.id.iv_begin)
    private ImageView beginIcon;

    /**
     * Created lazily by requestLicenseTypes and closed by the type-list callback,
     * showResultMessage and onDestroy; it stays null until a type list has been requested.
     */
    private SpotsDialog loadingDialog;
    /**
     * Record parsed from the "entity" extra. Null means add mode and non-null means view/edit
     * mode; submitLicense uses it to choose the add or update call and to take the license id.
     */
    private MLicenseList editLicense;
    private MUserInfo userInfo;
    /**
     * One slot reused by every picker. Each listener dismisses whatever the field holds when it
     * fires, so opening a new picker replaces the earlier reference.
     */
    private TimePickerDialog pickerDialog;
    private LicenseTypeListRequest licenseTypePresenter;
    private LicenseUpdateRequest licenseUpdatePresenter;
    /**
     * Indexed by the stored Gender value when an existing record is shown, so 0 maps to the first
     * entry and 1 to the second, the same mapping submitLicense uses when sending.
     */
    private String[] genderOptions = {"男", "女"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_paper);
        // Must run after setContentView so the @ViewInject fields and @Event bindings find their
        // views, and before initData, which uses those fields.
        x.view().inject(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is closed here so it does not outlive the activity's
        // window.
        if (null != loadingDialog) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
            }
        }
        // Drops any pending showResultMessage runnable, so no toast or onBackPressed runs after
        // the activity is gone.
        if(null != handler){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initData() {
        userInfo = UCareApplication.getInstance().getUserInfo();
        handler = new Handler();
        // The extra holds the record as JSON; when it is absent, editLicense stays null and the
        // screen stays in add mode.
        String licenseJson = getIntent().getStringExtra("entity");
        if (licenseJson != null) {
            editLicense = AppUtils2.parseObject(MLicenseList.class, licenseJson);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoSourceDialog = new PhotoSourceDialog(this, new PhotoSourceDialog.ImagePickerDialogListener() {

            @Override
            public void onCameraClick() {
                checkCameraPermission(MePaperAddActivity.this);
            }

            @Override
            public void onAlbumClick() {
                checkStoragePermission(MePaperAddActivity.this);
            }
        });
        // The limit of four matches the "/4" counter text and the gallery's selection size in
        // onStorageGranted.
        imageRecycler.setMax(4);
        imageRecycler.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onDeleteClick(MRealNameInfo mRealNameInfo, int position) {
                imageRecycler.removeImage(position);
                imageCountView.setText(imageRecycler.getUploadList().size() + "/4");
            }

            @Override
            public void onAddClick() {
                // The target recycler is recorded before the dialog opens because the upload
                // result arrives later in a callback that only knows this field.
                currentImageRecycler = imageRecycler;
                photoSourceDialog.show();
            }

        });
        if (editLicense == null) {
            titleView.setText(getString(R.string.paper_add));
            nameView.setText(userInfo.AccountRealName == null ? "" : userInfo.AccountRealName);
        } else {
            // Only approval status 2 shows the edit action and the hint; any other status leaves
            // the record view-only.
            if (editLicense.ApprovalStatus != 2) {
                actionView.setVisibility(View.INVISIBLE);
                hintLayout.setVisibility(View.INVISIBLE);
            } else {
                hintLayout.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.VISIBLE);
            }
            // The type icon stays hidden in edit mode because the type field stays disabled even
            // after editing is unlocked (setFieldsEnabled with status 1).
            typeIcon.setVisibility(View.INVISIBLE);
            actionView.setText(getString(R.string.text_edit));
            titleView.setText(getString(R.string.paper_details));
            // Finish is hidden until the edit action is tapped, so an existing record can't be
            // resubmitted unchanged from the view screen.
            finishView.setVisibility(View.GONE);
            fillFormFromLicense();
        }
        // Presenters are created after the form is filled; their callbacks are this activity's
        // onSuccess, onError and onLicenseUpdateError overrides.
        licenseUpdatePresenter = new LicenseUpdateRequest();
        licenseUpdatePresenter.setCallback(this);
        licenseTypePresenter = new LicenseTypeListRequest();
        licenseTypePresenter.setListener(this);
    }

    /**
     * Toggles the indicator icons beside the picker fields, shown while the form is editable and
     * hidden while it is read-only.
     */
    private void setImageTagsVisible(boolean visible) {
        if (visible) {
            sexIcon.setVisibility(View.VISIBLE);
            birthIcon.setVisibility(View.VISIBLE);
            issueIcon.setVisibility(View.VISIBLE);
            beginIcon.setVisibility(View.VISIBLE);
        } else {
            sexIcon.setVisibility(View.INVISIBLE);
            birthIcon.setVisibility(View.INVISIBLE);
            issueIcon.setVisibility(View.INVISIBLE);
            beginIcon.setVisibility(View.INVISIBLE);
        }

    }

    // state 2 only shows the message; state 3 shows it and leaves the page
    private void showResultMessage(final int state, final String result) {
        // The 300 ms delay is posted through handler so onDestroy can cancel it. Any state other
        // than 2 or 3 posts a runnable that does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 2:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        AndroidUtils.showToast(MePaperAddActivity.this, result);
                        break;
                    case 3:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        AndroidUtils.showToast(MePaperAddActivity.this, result);
                        onBackPressed();
                        break;

                }

            }
        }, 300);
    }

    /**
     * xUtils binds these view ids to this private method when inject runs in onCreate.
     */
    @Event({R.id.iv_back, R.id.tvChsex, R.id.tvCerfificateType, R.id.tvAction, R.id.tvIssueTime
            , R.id.tvBrithTime, R.id.tvBeginTime, R.id.tvFinish})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvCerfificateType:
                // The type list is fetched from the server on every tap; the picker opens only in
                // the success callback.
                requestLicenseTypes();
                break;
            case R.id.tvIssueTime:
                showIssueTimePicker();
                break;
            case R.id.tvBrithTime:
                showBirthDatePicker();
                break;
            case R.id.tvBeginTime:
                showBeginTimePicker();
                break;
            case R.id.tvChsex:
                showGenderPicker();
                break;
            case R.id.tvAction:
                // Unlocks every field except the license type (status 1 keeps it disabled and
                // shows the hint), and reveals finish so the edits can be submitted.
                finishView.setVisibility(View.VISIBLE);
                setFieldsEnabled(true, 1);
                setImageTagsVisible(true);
                break;

            case R.id.tvFinish:
                // The try covers the date parsing below; a ParseException stops submission with no
                // message shown.
                try {
                    // Checks run top to bottom and the first empty field shows its toast and
                    // returns, so the user sees one problem at a time.
                    if (TextUtils.isEmpty(certificateTypeView.getText().toString().trim())) {
                        AndroidUtils.showToast(this, getString(R.string.select_license_type_name));
                        return;
                    }
                    //发证机关
                    if (TextUtils.isEmpty(issuingAuthorityView.getText().toString().trim())) {
                        AndroidUtils.showToast(this, getString(R.string.input_Issuing_authority));
                        return;
                    }
                    //证件编码
                    if (TextUtils.isEmpty(idCardNoInput.getText().toString().trim())) {
                        AndroidUtils.showToast(this, getString(R.string.input_license_number));
                        return;
                    }
                    //性别
                    if (TextUtils.isEmpty(genderView.getText().toString().trim())) {
                        AndroidUtils.showToast(this, getString(R.string.select_gender));
                        return;
                    }
                    //持证人出生日期
                    if (TextUtils.isEmpty(birthTimeView.getText().toString().trim())) {
                        AndroidUtils.showToast(this, getString(R.string.select_date_of_birth));
                        return;
                    }
                    //证件签发日期
                    if (TextUtils.isEmpty(issueTimeView.getText().toString().trim())) {
                        AndroidUtils.showToast(this, getString(R.string.select_date_of_issue));
                        return;
                    }
                    //证件有效期
                    if (TextUtils.isEmpty(beginTimeView.getText().toString().trim())) {
                        AndroidUtils.showToast(this, getString(R.string.select_validity_of_license));
                        return;
                    }
                    //持证人姓名
                    if (TextUtils.isEmpty(nameView.getText().toString().trim())) {
                        AndroidUtils.showToast(this, getString(R.string.input_your_name));
                        return;
                    }
                    //执照等级
                    if (TextUtils.isEmpty(levelView.getText().toString().trim())) {
                        AndroidUtils.showToast(this, getString(R.string.input_license_level));
                        return;
                    }
                    //校验时间
                    long birthdayTime = DateUtils.parseDate(birthTimeView.getText().toString()).getTime();
                    long issueTime = DateUtils.parseDate(issueTimeView.getText().toString()).getTime();
                    if (birthdayTime > issueTime) {
                        AndroidUtils.showToast(this, getString(R.string.date_of_issue_and_date_of_birth));
                        return;
                    }
                    //图片
                    if (imageRecycler.getImageList().size() == 0) {
                        AndroidUtils.showToast(this, getString(R.string.please_select_paper_picture));
                        return;
                    }
                    submitLicense(AppUtils2.toJson(imageRecycler.getUploadList()));
                } catch (ParseException e) {
                }
                break;
        }
    }

    private void submitLicense(String uploadImageJson) {
        // Without user info no request is built; the toast is the only outcome.
        if (null == userInfo) {
            AndroidUtils.showToast(this, getString(R.string.fail_to_read_user_info));
            return;
        }
        MLicenseList param = new MLicenseList();
        // The tag holds the type key stored next to the name, either by the type picker's confirm
        // or by fillFormFromLicense.
        param.setLicenseType(certificateTypeView.getTag().toString().trim());
        param.setLicenseName(certificateTypeView.getText().toString().trim());
        param.setLicenseNo(idCardNoInput.getText().toString().trim());
        // Text equal to "男" is sent as 0 and any other text as 1, the same indexes genderOptions
        // uses when reading back.
        param.setGender(TextUtils.equals(genderView.getText().toString().trim(), "男") ? 0 : 1);
        param.setBirthday(birthTimeView.getText().toString().trim());
        param.setIssueDate(issueTimeView.getText().toString().trim());
        param.setNewValidityTime(beginTimeView.getText().toString().trim());
        param.setIssuingAuthority(issuingAuthorityView.getText().toString().trim());
        param.setAccountRealName(nameView.getText().toString().trim());
        param.setLicenseLevel(levelView.getText().toString().trim());
        param.setRecTime(true);
        param.setRemark("");
        param.setUploadImageList(AppUtils2.toJson(imageRecycler.getUploadList()));
        // No edit record means a new license; otherwise the same payload is sent as an update
        // carrying the id and the removed images.
        if (editLicense == null) {
            showLoading();
            AccountApi.addLicense(buildJsonBody(AppUtils2.toJson(param)))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel baseModel) {
                            // On success the loading dialog is closed inside showResultMessage
                            // after the delay; on failure it is closed at once, so the page stays
                            // open for a retry.
                            if (baseModel.isSuccess()) {
                                showResultMessage(3, baseModel.getMsg());
                                setResult(RESULT_SUCCESS);
                            } else {
                                dismissLoading();
                                showToast(baseModel.getMsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoading();
                            showToast(throwable.getMessage());
                        }
                    });
        } else {
            param.setLicenseId(editLicense.LicenseId);
            // Comma-joined ids of images removed from the recycler, or null when none were
            // removed.
            param.setDeleteImageIds(collectDeletedImageIds());
            RequestBody body = buildJsonBody(AppUtils2.toJson(param));
            showLoading();
            // Same reply handling as the add branch: a success message closes the page after the
            // delay, and a failure or error leaves it open.
            AccountApi.updateLicense(body).subscribe(new Action1<BaseModel>() {
                @Override
                public void call(BaseModel baseModel) {
                    if (baseModel.isSuccess()) {
                        showResultMessage(3, baseModel.getMsg());
                        setResult(RESULT_SUCCESS);
                    } else {
                        dismissLoading();
                        showToast(baseModel.getMsg());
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
    }

    /**
     * Wraps a JSON string as an OkHttp body with a UTF-8 JSON media type, used for both the add
     * and update calls.
     */
    public static RequestBody buildJsonBody(String jsonBody) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonBody);
    }

    /**
     * Sends one delete request per call; the outcome comes back through this activity's listener
     * methods.
     */
    private void deleteLicenseImage(String imageId, String imageName) {
        DeleteImageApi deleteImageApi = new DeleteImageApi();
        deleteImageApi.setListener(this);
        deleteImageApi.deleteImage(imageId, imageName);

    }

    @Override
    public void onSuccess(ArrayList<MLicense> licenses) {
        if (null != loadingDialog) loadingDialog.dismiss();
        ArrayList<String> values = new ArrayList<String>();
        final ArrayMap<String, List<String>> typeInfoByName = new ArrayMap<String, List<String>>();
        for (int i = 0; i < licenses.size(); i++) {
            values.add(licenses.get(i).Value);
            List<String> keyAndOrg = new ArrayList<String>();
            keyAndOrg.add(licenses.get(i).Key);
            keyAndOrg.add(licenses.get(i).IssuingOrg);
            typeInfoByName.put(licenses.get(i).Value, keyAndOrg);
        }
        // The same picker class is used here as a single-column list of the type names.
        pickerDialog = new TimePickerDialog(this)
                .setTitle(getString(R.string.please_select_paper_type))
                .setMessageList(256, values)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {

                            @Override
                            public void onConfirm(final String typeName) {
                                certificateTypeView.setText(typeName);
                                // Picking a type overwrites the issuing authority with that type's
                                // organization, even if the user had typed one.
                                issuingAuthorityView.setText(typeInfoByName.get(typeName).get(1));
                                certificateTypeView.setTag(typeInfoByName.get(typeName).get(0));
                                pickerDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                pickerDialog.dismiss();
                            }
                        }
                )
                .build();
        pickerDialog.show();
    }


    @Override
    public void onFailure(String fault) {
        AndroidUtils.showToast(MePaperAddActivity.this, fault);
    }

    @Override
    public void onError(String fault) {
        // State 2 only shows the message, so the form stays open for another attempt.
        showResultMessage(2, fault);
    }

    @Override
    public void onResult(String msg, String imageName) {

    }

    @Override
    public void onSuccess(String result) {
        // The result is set now, before the delayed onBackPressed, so it is in place when the page
        // closes.
        showResultMessage(3, result);
        setResult(RESULT_SUCCESS);
    }

    @Override
    public void onLicenseUpdateError(String fault) {
        // Update errors keep the page open, as onError does.
        showResultMessage(2, fault);
    }

    private void showBirthDatePicker() {
        // The birth and issue pickers use the same picker type; the validity picker passes 2 as
        // its second argument.
        pickerDialog = new TimePickerDialog(this)
                .setTitle("请选择出生日期")
                .setPickerType(512, 0)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(final String time) {
                        birthTimeView.setText(time);
                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        pickerDialog.dismiss();
                    }
                }).build();
        pickerDialog.show();
    }

    private void showIssueTimePicker() {
        // The chosen value is only checked when finish is pressed, where it must not come before
        // the birth date.
        pickerDialog = new TimePickerDialog(this)
                .setTitle("请选择日期")
                .setPickerType(512, 0)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(final String time) {
                        issueTimeView.setText(time);
                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        pickerDialog.dismiss();
                    }
                }).build();
        pickerDialog.show();
    }

    private void showBeginTimePicker() {
        // Fills the validity field, which is sent as NewValidityTime.
        pickerDialog = new TimePickerDialog(this)
                .setTitle("请选择证件有效日期")
                .setPickerType(512, 2)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {

                    @Override
                    public void onConfirm(final String time) {
                        beginTimeView.setText(time);
                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        pickerDialog.dismiss();
                    }
                }).build();
        pickerDialog.show();
    }

    private void showGenderPicker() {
        // The list holds the same two values as genderOptions, so a picked value always maps to 0
        // or 1 in submitLicense.
        ArrayList<String> sexs = new ArrayList<String>();
        sexs.add("男");
        sexs.add("女");
        pickerDialog = new TimePickerDialog(this)
                .setTitle(getString(R.string.select_gender))
                .setMessageList(256, sexs)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {

                            @Override
                            public void onConfirm(final String gender) {
                                genderView.setText(gender);
                                pickerDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                pickerDialog.dismiss();
                            }
                        }
                )
                .build();
        pickerDialog.show();
    }

    /**
     * Fills the form from editLicense, locks it and loads the stored images. All three dates share
     * one try, so if one fails to parse, the date fields after it stay empty and the rest of the
     * form is still filled.
     */
    private void fillFormFromLicense() {
        certificateTypeView.setText(editLicense.LicenseName);
        certificateTypeView.setTag(editLicense.LicenseType);
        idCardNoInput.setText(editLicense.LicenseNo);
        // Gender is used directly as an index, so only 0 or 1 are valid stored values.
        genderView.setText(genderOptions[editLicense.Gender]);
        try {
            birthTimeView.setText(DateUtils.normalizeIsoDate(editLicense.Birthday, DATE_PATTERN));
            issueTimeView.setText(DateUtils.normalizeIsoDate(editLicense.IssueDate, DATE_PATTERN));
            beginTimeView.setText(DateUtils.normalizeIsoDate(editLicense.NewValidityTime, DATE_PATTERN));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        issuingAuthorityView.setText(editLicense.IssuingAuthority);
        nameView.setText(editLicense.AccountRealName);
        levelView.setText(editLicense.LicenseLevel);
        // Status 0 makes the type field follow enabled (here disabled) and hides the hint.
        setFieldsEnabled(false, 0);
        setImageTagsVisible(false);
        // Stored images are added as already uploaded (percent 100) and marked not new; only new
        // uploads are marked new, in uploadPickedImages. An empty list leaves the recycler empty
        // and shows a toast.
        if (editLicense.DownloadImageList.size() > 0) {
            for (int i = 0; i < editLicense.DownloadImageList.size(); i++) {
                AircraftImageBean image = editLicense.DownloadImageList.get(i);
                MRealNameInfo imageUpload = new MRealNameInfo();
                imageUpload.imageType = 1;
                imageUpload.FileUrl = image.getFileUrl();
                imageUpload.percent = 100;
                image.setNew(false);
                imageRecycler.addImage(imageUpload, image);
            }
            // The counter is set once after the loop, from the same upload list that later
            // removals and uploads update.
            imageCountView.setText(imageRecycler.getUploadList().size() + "/4");
        } else {
            AndroidUtils.showToast(this, getString(R.string.users_no_photos));
        }
    }

    /**
     * Ids come from the recycler's delete list; joinImageIds turns them into the string sent with
     * the update.
     */
    private String collectDeletedImageIds() {
        ArrayList<String> imageIds = new ArrayList<String>();
        for (AircraftImageBean image : imageRecycler.getDelList()) {
            imageIds.add(image.getImageId());
        }
        return joinImageIds(imageIds);
    }

    /**
     * Joins ids with commas and trims the trailing one: ["a","b"] builds "a,b," and returns "a,b".
     * An empty list returns null, not an empty string.
     */
    private String joinImageIds(ArrayList<String> imageIds) {
        String result = "";
        for (int i = 0; i < imageIds.size(); i++) {
            result += imageIds.get(i) + ",";
        }
        if (imageIds.size() > 0) {
            return result.substring(0, result.length() - 1);
        } else {
            return null;
        }
    }

    /**
     * Keeps the text after the last slash: "x/y/pic.jpg" gives "pic.jpg"; with no slash,
     * lastIndexOf gives -1, so the whole string is returned.
     */
    private String extractFileName(String fileUrl) {
        return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
    }

    /**
     * Starts an upload of the picked local paths. UI work in the callbacks is posted with
     * runOnUiThread, and onResponse builds a recycler entry from each reply.
     */
    private void uploadPickedImages(List<String> imagePaths) {
        BaseOSSManager ossManager = new BaseOSSManager(this);
        ossManager.uploadImages(imagePaths, null, new BaseOSSManager.UploadImgMonitor() {
            @Override
            public void onTaskBack(OSSAsyncTask ossAsyncTask) {

            }

            @Override
            public void onObject(String fileName) {

            }

            @Override
            public void onFailed() {
                // An upload failure closes the loading dialog and shows a toast; nothing is added
                // to the recycler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        AndroidUtils.showToast(MePaperAddActivity.this, "图片上传失败");
                    }
                });
            }

            @Override
            public void onHttpBack(String str, GenericGetRequest genericGetRequest) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is shown when the upload manager reports its HTTP
                        // step.
                        showLoading();
                    }
                });
            }

            @Override
            public void onThreadBack(Thread thread) {

            }

            @Override
            public void onProgress(long uploadedSize, long totalSize) {
            }

            @Override
            public void onResponse(final String fileUrl, String result, int uploadedCount) {
                // The reply is parsed before anything is posted; a null result means it could not
                // be read as an image, and the file is dropped with a toast.
                final AircraftImageBean image = AppUtils2.parseObject(AircraftImageBean.class, result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
                if (image == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtils.showToast(MePaperAddActivity.this, "图片上传失败");
                        }
                    });
                    return;
                }
                final MRealNameInfo imageUpload = new MRealNameInfo();
                imageUpload.imageType = 1;
                imageUpload.FileUrl = fileUrl;
                // The stored file name is the last path segment of the uploaded URL.
                imageUpload.FileName = extractFileName(fileUrl);
                imageUpload.percent = 100;
                // Marked new, unlike the stored images loaded in fillFormFromLicense, which are
                // marked not new.
                image.setNew(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The add and the counter update run together on the UI thread, so the
                        // counter reflects this image.
                        currentImageRecycler.addImage(imageUpload, image);
                        imageCountView.setText(imageRecycler.getUploadList().size() + "/4");
                    }
                });
            }
        }, null);
    }

    /**
     * imageButtonStatus 1 locks the type field and shows the hint, and 0 makes the type field
     * follow enabled and hides the hint; any other value leaves both unchanged. The remaining
     * fields and the add-picture button always follow enabled.
     */
    private void setFieldsEnabled(boolean enabled, int imageButtonStatus) {
        if (imageButtonStatus == 1) {
            certificateTypeView.setEnabled(false);
            hintLayout.setVisibility(View.VISIBLE);
        } else if (imageButtonStatus == 0) {
            certificateTypeView.setEnabled(enabled);
            hintLayout.setVisibility(View.GONE);
        }
        idCardNoInput.setEnabled(enabled);
        genderView.setEnabled(enabled);
        birthTimeView.setEnabled(enabled);
        issueTimeView.setEnabled(enabled);
        beginTimeView.setEnabled(enabled);
        issuingAuthorityView.setEnabled(enabled);
        nameView.setEnabled(enabled);
        levelView.setEnabled(enabled);
        imageRecycler.setAddPicEnabled(enabled);
    }

    /**
     * Reuses one loading dialog, creating it on first use; the type-list success callback
     * dismisses it.
     */
    private void requestLicenseTypes() {
        if (null == loadingDialog) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
        licenseTypePresenter.getLicenseTypeList();
    }

    /**
     * Denial only shows a toast; tapping album again asks for the permission again.
     */
    @Override
    protected void onStorageDenied() {
        showToast("相册功能需要获得您设备的存储读写权限");
    }

    @Override
    protected void onStorageGranted() {
        // The gallery selection limit is the free room left: with 3 images already present, only 1
        // more can be chosen, keeping the total at the recycler's maximum of four.
        GalleryFinal.openGalleryMuti(1010, new FunctionConfig.Builder().setEnableCrop(true).setEnableEdit(true).setMutiSelectMaxSize(4 - imageRecycler.getUploadList().size()).build(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                ArrayList<String> list = new ArrayList<String>();
                for (PhotoInfo imgInfo : resultList) {
                    list.add(imgInfo.getPhotoPath());
                }
                uploadPickedImages(list);
            }

            @Override
            public void onHanlderFailure(int requestCode, final String errorMsg) {
                AndroidUtils.showToast(MePaperAddActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onStorageNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this, "相册功能需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，否则该功能无法使用");
    }

    @Override
    protected void onCameraGranted() {
        // Camera results go through the same upload path as gallery picks; no selection limit is
        // set here.
        GalleryFinal.openCamera(1011, new FunctionConfig.Builder().setEnableCrop(true).setEnableEdit(true).build(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                ArrayList<String> list = new ArrayList<String>();
                for (PhotoInfo imgInfo : resultList) {
                    list.add(imgInfo.getPhotoPath());
                }
                uploadPickedImages(list);
            }

            @Override
            public void onHanlderFailure(int requestCode, final String errorMsg) {
                AndroidUtils.showToast(MePaperAddActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onCameraDenied() {
        showToast("拍照功能需要获得您设备的摄像头权限");
    }

    @Override
    protected void onCameraNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this, "拍照功能需要获取设备的摄像头权限，请您到设置页面手动授权摄像头权限，否则该功能无法使用");
    }

    /**
     * Same entry as the camera choice in the photo source dialog: permission check first, then
     * onCameraGranted.
     */
    private void takePhoto() {
        checkCameraPermission(this);
    }
}
