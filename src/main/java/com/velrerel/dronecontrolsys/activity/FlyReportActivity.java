/*
 * Collects the first page of a flight-plan report: airspace description, maximum height, takeoff
 * and landing points, and a start and end time on the same day. onCreate parses an optional JSON
 * plan from the launching intent, fills the form from it, then lays approval-document extras over
 * the shared planInfo. The action button checks the form in a fixed order and, once every check
 * passes, serialises planInfo to JSON and opens one of two follow-up activities depending on the
 * user type. Point pickers and the follow-up page report back through onActivityResult, which
 * writes coordinates into the form or stores the follow-up values in fields that the next
 * action-button tap copies into planInfo. Result code 1503 from the follow-up page closes this
 * page too.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.http.DeviceListRequest;
import com.velrerel.dronecontrolsys.http.SaveFlyPlanRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.DeviceSelectDialog;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.text.ParseException;
import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Registered as listener for the save request, the device-list request and the device dialog, so
 * their results arrive on the callbacks below.
 */
public class FlyReportActivity extends BaseActivity implements DeviceListRequest.DeviceListCallback,
        SaveFlyPlanRequest.SaveFlyPlanListener, DeviceSelectDialog.DeviceSelectListener {
    /**
     * Extra key under which the picker title is passed to PickupPointActivity; it is public, so
     * other classes can read it under the same key.
     */
    public static final String KEY_TITLE_NAME = "key_title_name";

    private static final String TAKEOFF_TITLE = "起飞点";
    private static final String LANDING_TITLE = "降落点";

    /**
     * Request codes told apart in onActivityResult to decide whether a picked point fills both
     * point fields or only the landing field.
     */
    private static final int REQUEST_START_POINT = 43211;
    private static final int REQUEST_END_POINT = 43212;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionButton;
    @ViewInject(R.id.ll_takeoff)
    private LinearLayout takeoffLayout;
    @ViewInject(R.id.ll_land)
    private LinearLayout landLayout;
    @ViewInject(R.id.takeoff_point)
    private EditText takeoffPointEdit;
    @ViewInject(R.id.landing_point)
    private EditText landingPointEdit;
    @ViewInject(R.id.tvFlyDate)
    private TextView startTimeView;
    @ViewInject(R.id.tvFlyDateEnd)
    private TextView endTimeView;
    @ViewInject(R.id.report_height)
    private EditText heightEdit;
    @ViewInject(R.id.space_describe)
    private EditText spaceDescribeEdit;

    private SaveFlyPlanRequest planPresenter;
    private DeviceListRequest devicePresenter;
    private DeviceSelectDialog deviceDialog;

    private String defaultText = "";
    private TimePickerDialog pickerDialog;
    private ArrayList<LatLng> points;
    private MFlyPlanInfo planInfo;
    private float maxFlyHeight = 0;
    private String airSpaceEntity;
    private double latitude;
    private double longitude;
    private SpotsDialog loadingDialog;
    private MUserInfo userInfo;
    private String planName;
    private String taskType;
    private String approvalDeptName;
    private String approvalDeptId;
    private String aircraftIds;
    private String driverName;
    private String contacts;
    private String tel;
    private String companyName;
    private String tempText;
    private String tempText2;
    private String docStartTime; //批文开始日期
    private String docEndTime; //批文结束日期



    /**
     * 显示结束时间
     */
    private void showEndTimePicker() {
        // Each call builds a fresh dialog into the shared pickerDialog field; the listener
        // dismisses through that field, so it acts on whichever picker was built last.
        pickerDialog = new TimePickerDialog(this)
                .setTitle("请选择结束时间")
                .setPickerType(768, 2)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                        // The picked string is stored verbatim in the view, and the submit checks
                        // read it back from the view text, so this text is the only record of the
                        // end time.
                        endTimeView.setText(dateTime);
                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        pickerDialog.dismiss();
                    }
                }).build();
        pickerDialog.show();
    }

    /**
     * 显示起始时间
     */
    private void showStartTimePicker() {
        // Same flow as showEndTimePicker, writing into startTimeView instead and sharing the same
        // pickerDialog field.
        pickerDialog = new TimePickerDialog(this)
                .setTitle("请选择开始时间")
                .setPickerType(768, 2)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                        startTimeView.setText(dateTime);
                        pickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        pickerDialog.dismiss();
                    }
                }).build();
        pickerDialog.show();
    }

    /**
     * 判断批文日期信息与用户选择日期信息是否冲突
     * @return true-日期冲突，不允许提交
     */
    private boolean isDocDateConflict(String start, String end) {
        // A conflict is possible only when both approval bounds arrived as extras; with either one
        // null, the dates pass. Otherwise a 0 from comparing docStartTime with the chosen start,
        // or the chosen end with docEndTime, counts as a conflict, and either side alone is
        // enough.
        return docEndTime == null ? false :
                (docStartTime == null ? false :
                        (DateUtils.compareDateAfter(docStartTime, start) == 0 ? true :
                                (DateUtils.compareDateAfter(end, docEndTime) == 0 ? true : false)));
    }

    /**
     * Does nothing when the loading dialog was never created.
     */
    private void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Event(value = {R.id.iv_back, R.id.iv_end_point, R.id.iv_start_point, R.id.tvAction,
            R.id.tvFlyDate, R.id.tvFlyDateEnd}, type = View.OnClickListener.class)
    @RequiresApi(api = 21)
    private void onViewClick(View view) {
        // @Event binds all six view ids to this one method, and the switch routes by id.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_start_point:
                // Both point pickers get the same airspace entity string under "entitySpace". Only
                // the title and the request code differ, and the request code decides in
                // onActivityResult which fields the result fills.
                Bundle takeoffArgs = new Bundle();
                takeoffArgs.putString("entitySpace", airSpaceEntity);
                takeoffArgs.putString(KEY_TITLE_NAME, TAKEOFF_TITLE);
                startActivityForResultWithAnim(this, PickupPointActivity.class, REQUEST_START_POINT, takeoffArgs);
                break;
            case R.id.iv_end_point:
                Bundle landingArgs = new Bundle();
                landingArgs.putString("entitySpace", airSpaceEntity);
                landingArgs.putString(KEY_TITLE_NAME, LANDING_TITLE);
                startActivityForResultWithAnim(this, PickupPointActivity.class, REQUEST_END_POINT, landingArgs);
                break;
            case R.id.tvAction:
                // The checks run in this order and stop at the first failure, each showing a
                // toast; nothing is sent on until every one passes.
                if (TextUtils.isEmpty(spaceDescribeEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写空域描述");
                } else if (TextUtils.isEmpty(heightEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写高度");
                } else if (TextUtils.isEmpty(takeoffPointEdit.getText().toString().trim()) &&
                        !UCareApplication.getInstance().getUserInfo().isPersonOnRealType()) {
                    AndroidUtils.showToast(this, "请填写起飞点");
                } else if (TextUtils.isEmpty(landingPointEdit.getText().toString().trim()) &&
                        !UCareApplication.getInstance().getUserInfo().isPersonOnRealType()) {
                    AndroidUtils.showToast(this, "请填写降落点");
                } else if ("请选择开始时间".equals(startTimeView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写开始时间");
                } else if ("请选择结束时间".equals(endTimeView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写结束时间");
                } else if (!DateUtils.isSameDay(startTimeView.getText().toString(),
                        endTimeView.getText().toString())) {
                    AndroidUtils.showToast(this, "开始时间和结束时间必须在同一天");
                } else if (DateUtils.compareDateMinuteAfter(startTimeView.getText().toString().trim(),
                        endTimeView.getText().toString().trim()) == 0) {
                    AndroidUtils.showToast(this, "结束时间不能早于开始时间");
                } else if (DateUtils.compareDateMinuteAfter(DateUtils.getCurrentDateTime(),
                        startTimeView.getText().toString().trim()) == 0) {
                    AndroidUtils.showToast(this, "开始时间不能早于当前时间");
                }else if(isDocDateConflict(startTimeView.getText().toString(),
                        endTimeView.getText().toString())){
                    // A long toast is shown here because the message embeds both approval dates.
                    Toast.makeText(this,
                            "请于批文批复日期(" + docStartTime + "-" + docEndTime + ")范围内申请计划"
                                    , Toast.LENGTH_LONG).show();
                } else {
                    // 点击下一步，带信息跳转
                    planInfo.AirSpaceEntity = airSpaceEntity;
                    // Location is written longitude first: lat 30.5 and lon 114.3 give
                    // "114.3,30.5". When the lat or lon extras were absent, both default to 0 and
                    // give "0.0,0.0".
                    planInfo.Location = longitude + "," + latitude;
                    planInfo.PlanDetail = spaceDescribeEdit.getText().toString().trim();
                    planInfo.MaxHeight = heightEdit.getText().toString().trim();
                    planInfo.TakeOffPoint = takeoffPointEdit.getText().toString().trim();
                    planInfo.LandPoint = landingPointEdit.getText().toString().trim();
                    planInfo.StartTime = startTimeView.getText().toString().trim();
                    planInfo.EndTime = endTimeView.getText().toString().trim();
                    // planName is set only after the follow-up page returned RESULT_CODE_PLAN.
                    // Until then, the approval, contact and task fields keep what onCreate put
                    // into planInfo from the intent. Afterwards, the returned values replace them,
                    // with null wherever the returned bundle lacked a key.
                    if(planName != null){
                        planInfo.PlanName = planName;
                        planInfo.TaskType = taskType;
                        planInfo.ApprovalDeptName = approvalDeptName;
                        planInfo.ApprovalDeptId = approvalDeptId;
                        planInfo.AircraftIds = aircraftIds;
                        planInfo.DriverName = driverName;
                        planInfo.Contacts = contacts;
                        planInfo.Tel = tel;
                        planInfo.CompanyName = companyName;
                    }
                    // The whole planInfo, including the approval document id and apply name set in
                    // onCreate, goes to the next page as JSON under "entity".
                    String entityJson = AppUtils2.toJson(planInfo);
                    Bundle planArgs = new Bundle();
                    planArgs.putString("entity", entityJson);
                    // isPersonOnUseType users go to FlyReport2Activity with request 1207, and all
                    // others go to FlyReportComp2Activity with request 1208; the same check hides
                    // the point rows in onCreate.
                    if (UCareApplication.getInstance().getUserInfo().isPersonOnUseType(this)) {
                        startActivityForResultWithAnim(this, FlyReport2Activity.class, 1207, planArgs);
                    } else {
                        startActivityForResultWithAnim(this, FlyReportComp2Activity.class, 1208, planArgs);
                    }
                }

                break;
            case R.id.tvFlyDate:
                showStartTimePicker();
                break;
            case R.id.tvFlyDateEnd:
                showEndTimePicker();
                break;
        }
    }

    /**
     * Creates the spots dialog on first use and reuses it afterwards, so hideLoading dismisses the
     * same instance.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Only non-null fields are copied, so anything missing leaves the view's existing text in
     * place.
     */
    private void fillPlanInfo(MFlyPlanInfo planInfo) {
        if (planInfo.PlanDetail != null) {
            spaceDescribeEdit.setText(planInfo.PlanDetail);
        }

        if (planInfo.MaxHeight != null) {
            heightEdit.setText(planInfo.MaxHeight);
        }

        if (planInfo.TakeOffPoint != null) {
            takeoffPointEdit.setText(planInfo.TakeOffPoint);
        }

        if (planInfo.LandPoint != null) {
            landingPointEdit.setText(planInfo.LandPoint);
        }

        if (planInfo.StartTime != null) {
            // A parse failure is only logged, and startTimeView keeps its current text.
            try {
                // 将字符串 转 日期 后 转 字符串(毫秒、秒去掉)
                String time = DateUtils.normalizeIsoDate(planInfo.StartTime, "yyyy-MM-dd HH:mm");
                // 开始时间与今天0点比较，决定直接呈现还是转换后呈现
                if (DateUtils.compareDateMinuteAfter(time, DateUtils.today() + " 00:00") == 0) {
                    // A 0 from the comparison with today 00:00 shows the stored time unchanged;
                    // any other result passes it through tomorrowDateTime first.
                    startTimeView.setText(time);
                } else {
                    startTimeView.setText(DateUtils.tomorrowDateTime(time));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The end time is filled only when a start time also exists, because its branch follows
        // the start time's comparison, not its own. A stored pair therefore always receives the
        // same treatment.
        if (planInfo.EndTime != null && planInfo.StartTime != null) {
            try {
                // 将字符串 转 日期 后 转 字符串(毫秒、秒去掉)
                String endTime = DateUtils.normalizeIsoDate(planInfo.EndTime, "yyyy-MM-dd HH:mm");
                // 将字符串 转 日期 后 转 字符串(毫秒、秒去掉)
                String startTime = DateUtils.normalizeIsoDate(planInfo.StartTime, "yyyy-MM-dd HH:mm");

                // 按开始时间与今天0点的比较结果呈现结束时间
                if (DateUtils.compareDateMinuteAfter(startTime, DateUtils.today() + " 00:00") == 0) {
                    endTimeView.setText(endTime);
                } else {
                    endTimeView.setText(DateUtils.tomorrowDateTime(endTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(String msg) {
        // Shows the request's error text unchanged.
        AndroidUtils.showToast(this, msg);
    }

    @Override
    public void onSaveSuccess(String msg, MFlyPlanInfo planInfo) {
        AndroidUtils.showToast(this, msg);
        // Only a plan with PlanStatus 1 is handed back, as JSON under "entity" with result code
        // 1503; any other status closes the page without setting a result here.
        if (planInfo.PlanStatus == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("entity", AppUtils2.toJson(planInfo));
            intent.putExtras(bundle);
            setResult(1503, intent);
        }
        onBackPressed();
    }

    @Override
    public void onDevicesSelected(String deviceNames, String planDeviceIds) {
        // A non-blank name list loses its last character, so "A,B," becomes "A,B". A blank list is
        // left alone, which also keeps substring away from an empty string.
        String deviceNames2 = deviceNames;
        if (!TextUtils.isEmpty(deviceNames2.trim())){
            deviceNames2 = deviceNames2.substring(0, deviceNames2.length() - 1);
        }
        // Clearing the field lets onDeviceListLoaded build a new dialog for the next device list.
        if (deviceDialog != null) {
            deviceDialog.dismiss();
            deviceDialog.cancel();
            deviceDialog = null;
        }
    }

    @Override
    public void onDeviceListError(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //resultCode 与上级页面进行回传信息,接收无人机编号
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_CODE_PLAN carries the plan details entered on the next page. They are held in
        // fields until the next tap on the action button.
        if (FlyReport2Activity.RESULT_CODE_PLAN == resultCode){
            // The follow-up page's values are only stored here; none reach planInfo until the
            // action button is tapped again.
            Bundle bundle = intent.getExtras();
            planName = bundle.getString("etPlanName");
            taskType = bundle.getString("typeTask");
            approvalDeptName = bundle.getString("tvDepartment");
            aircraftIds = bundle.getString("tvAircrafts");
            driverName = bundle.getString("driver");
            contacts = bundle.getString("etContacts");
            tel = bundle.getString("phoneNumber");
            companyName = bundle.getString("companyName");
            approvalDeptId = bundle.getString("bulletinZoneIds");
        } else if (PickupPointActivity.RESULT_PICKUP_POINT == resultCode) {
            Bundle bundle = intent.getExtras();
            String sLat = bundle.getString("latitude");
            String sLng = bundle.getString("longitude");
            // A start point is written into both fields, so the landing point defaults to the
            // takeoff point; an end-point pick overwrites only the landing field. Picking latitude
            // 30.5 and longitude 114.3 as the start fills both with "(30.5,114.3)", latitude
            // first, unlike Location.
            if (requestCode == REQUEST_START_POINT) {
                takeoffPointEdit.setText("(" + sLat + "," + sLng + ")");
                landingPointEdit.setText("(" + sLat + "," + sLng + ")");
            } else if (requestCode == REQUEST_END_POINT) {
                landingPointEdit.setText("(" + sLat + "," + sLng + ")");
            }
        } else if(1503 == resultCode){
            // 1503 is passed up the chain, so this page closes as soon as a follow-up page reports
            // it.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fly_report);

        // Views are injected here, so no view field may be touched before this line.
        x.view().inject(this);

        titleView.setText("飞行计划");

        userInfo = UCareApplication.getInstance().getUserInfo();

        points = new ArrayList<>();
        airSpaceEntity = getIntent().getStringExtra("airSpaceInfo");
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lon", 0);
        // A plan passed as JSON under "planInfo" prefills the form; without one, an empty plan is
        // created so that later steps can write into planInfo.
        planInfo = AppUtils2.parseObject(MFlyPlanInfo.class, getIntent().getStringExtra("planInfo"));
        if (planInfo != null) {
            fillPlanInfo(planInfo);
        } else {
            planInfo = new MFlyPlanInfo();
        }

        // These extras are applied after fillPlanInfo, so any that are present override the parsed
        // plan, and absent ones leave it unchanged.
        String strDepartmentName = getIntent().getStringExtra("zoneName");
        String strDepartmentId = getIntent().getStringExtra("Zoneid");
        String asaApprovalDocId = getIntent().getStringExtra("asaApprovalDocId");
        String strFlyUnit = getIntent().getStringExtra("applyName");
        String strOtherTips = getIntent().getStringExtra("airspacesDesc");
        String contactName = getIntent().getStringExtra("contactName");
        String strContactWay = getIntent().getStringExtra("contactMobile");
        String strFlyTaskType = getIntent().getStringExtra("flyTaskType");
        docStartTime = getIntent().getStringExtra("docStartTime");
        docEndTime = getIntent().getStringExtra("docEndTime");
        double flyHeightMax = getIntent().getDoubleExtra("flyHeightMax", 0);

        if(strDepartmentName != null){
            planInfo.ApprovalDeptName = strDepartmentName;
        }
        if(strDepartmentId != null){
            planInfo.ApprovalDeptId = strDepartmentId;
        }
        if(asaApprovalDocId != null){
            planInfo.AsaApprovalDocId = asaApprovalDocId;
        }
        if(strFlyUnit != null){
            planInfo.applyName = strFlyUnit;
        }
        if(contactName != null){
            planInfo.Contacts = contactName;
        }
        if(strFlyTaskType != null){
            planInfo.TaskType = strFlyTaskType;
        }
        if(strContactWay != null){
            planInfo.Tel = strContactWay;
        }
        if(strOtherTips != null){
            spaceDescribeEdit.setText(strOtherTips);
        }
        // A height of 0 is treated as absent; a value such as 120 is shown as "120.0" because it
        // is a double.
        if(flyHeightMax != 0){
            heightEdit.setText(""+flyHeightMax);
        }

        // Hides both point rows for isPersonOnUseType users; the submit checks decide separately,
        // by isPersonOnRealType, whether the points must be filled.
        if (UCareApplication.getInstance().getUserInfo().isPersonOnUseType(this)){
            takeoffLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.GONE);
        }


        // Both requests report back to this activity through the listener and callback set here.
        planPresenter = new SaveFlyPlanRequest();
        planPresenter.setListener(this);
        devicePresenter = new DeviceListRequest();
        devicePresenter.setCallback(this);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("下一步");
    }

    @Override
    public void onDeviceListLoaded(ArrayList<MMyDeviceInfo> plist) {
        // The loading dialog is hidden before either outcome.
        hideLoading();
        if (plist.size() > 0) {
            // A new dialog is built only while none is open; its dismiss listener clears the field
            // so that the next loaded list can open a fresh one. An empty list shows a toast
            // instead.
            if (deviceDialog == null) {
                deviceDialog = new DeviceSelectDialog(this, this);
                deviceDialog.setDevices(plist);
                deviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        deviceDialog = null;
                    }
                });
                deviceDialog.show();
            }
        } else {
            AndroidUtils.showToast(this, "你还没有设备");
        }
    }
}
