/*
 * Runs the first step of a flight plan form. onCreate fills the form from intent extras: an
 * optional plan in JSON for re-editing, plus zone, approval document, contact, task type, height
 * and approval date range. The user then picks takeoff and landing points in PickupPointActivity
 * and start and end times in a picker dialog. On "next", onViewClick checks the fields in a fixed
 * order, writes them into the shared planInfo and sends it as JSON to FlyReportNavi2Activity.
 * onActivityResult takes picked points into the inputs, keeps draft fields from the second step
 * for the next submit, or closes on result code 1503.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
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

//航空计划
public class FlyReportNaviActivity extends BaseActivity implements DeviceSelectDialog.DeviceSelectListener {
    /**
     * Bundle key for the title given to PickupPointActivity, set to the takeoff or landing label.
     */
    public static final String TITLE_NAME_KEY = "key_title_name"; //标题名
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionView;
    @ViewInject(R.id.navi_space_describe)
    private EditText spaceDescribeInput; //空域描述
    @ViewInject(R.id.navi_report_height)
    private EditText heightInput; //申报高度
    @ViewInject(R.id.navi_takeoff_point)
    private EditText takeoffPointInput; //起飞点
    @ViewInject(R.id.navi_landing_point)
    private EditText landingPointInput; //降落点
    @ViewInject(R.id.navi_start_time)
    private TextView startTimeView; //开始时间
    @ViewInject(R.id.navi_end_time)
    private TextView endTimeView; //结束时间
    @ViewInject(R.id.navi_sorties)
    private EditText sortiesInput; //架次
    @ViewInject(R.id.navi_frames_num)
    private EditText frameNumberInput; //架数
    @ViewInject(R.id.navi_international_waters)
    private Switch internationalWatersSwitch; //是否公海

    /**
     * Read from the "lat" and "lon" extras, which default to 0 when absent.
     */
    private double latitude;         //纬度
    private double longitude;        //经度
    private SpotsDialog loadingDialog;
    private ArrayList<LatLng> latLngList;
    private MAviationPlanInfo planInfo;
    /**
     * The two request codes tell onActivityResult which point picker returned, so the coordinates
     * go to the right input.
     */
    private static final int startPointRequestCode = 43211;
    private static final int endPointRequestCode = 43212;
    private static final String takeoffPointLabel = "起飞点";
    private static final String landingPointLabel = "降落点";
    /**
     * Read from the "airSpaceInfo" extra. It is passed to both point pickers as "entitySpace" and
     * stored as the plan's AirSpaceRouteEntity on submit.
     */
    private String airSpaceInfo;
    private MUserInfo userInfo;
    private String pendingText;
    private String pendingTextTwo;
    private float scaleFactor = 0;
    private String taskType;   //任务类型
    private DeviceSelectDialog inputDialog;
    /**
     * Shared by both time pickers. Each listener dismisses through this field, so it must point at
     * the dialog on screen; opening a picker replaces the previous reference.
     */
    private TimePickerDialog datePicker;
    private String emptyText = "";
    /**
     * This field and the ones up to oguName stay null until the second step returns RESULT_DRAFT.
     * A non-null planName then makes onViewClick copy all of them into planInfo.
     */
    private String planName;
    private String bulletinZone;
    private String driver;
    private String aircraftType;
    private String bulletinZoneIds;
    private String contacts;
    private String contactPhone;
    private String oguName;
    /**
     * The approval date bounds are used by isOutsideDocRange and shown in its range toast. If
     * either bound is null, the range check is skipped.
     */
    private String docStartTime;   // 批文批复开始日期
    private String docEndTime;     // 批文批复结束日期

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_report_navi);
        // Injection must run before any annotated view is touched; until then titleView and the
        // inputs are null.
        x.view().inject(this);
        titleView.setText("飞行计划");
        userInfo = UCareApplication.getInstance().getUserInfo();
        latLngList = new ArrayList<LatLng>();
        airSpaceInfo = getIntent().getStringExtra("airSpaceInfo");
        latitude = getIntent().getDoubleExtra("lat",0);
        longitude = getIntent().getDoubleExtra("lon",0);
        // A non-null parse result means the user is editing an existing plan, so the form is
        // filled from it. Otherwise an empty plan is created, so later steps always have an object
        // to write into.
        planInfo = AppUtils2.parseObject(MAviationPlanInfo.class, getIntent().getStringExtra("uaviplanInfo"));
        if (planInfo != null) {       //用户再一次编辑飞行计划
            // The form is filled before the extras below are applied. A non-null "airspacesDesc"
            // extra or a non-zero height therefore replaces the re-edited values in those inputs.
            fillFormFromPlan(planInfo);
        } else {
            planInfo = new MAviationPlanInfo();
        }
        String zoneName = getIntent().getStringExtra("zoneName");
        String zoneid = getIntent().getStringExtra("Zoneid");
        String asaApprovalDocId = getIntent().getStringExtra("asaApprovalDocId");
        String applyName = getIntent().getStringExtra("applyName");
        String airspacesDesc = getIntent().getStringExtra("airspacesDesc");
        String contactName = getIntent().getStringExtra("contactName");
        String contactMobile = getIntent().getStringExtra("contactMobile");
        String flyTaskType = getIntent().getStringExtra("flyTaskType");
        docStartTime = getIntent().getStringExtra("docStartTime");      // 批文批复开始日期
        docEndTime = getIntent().getStringExtra("docEndTime");         // 批文批复结束日期
        double flyHeightMax = getIntent().getDoubleExtra("flyHeightMax", 0.0);

        // Each non-null extra overwrites the matching plan field. A null extra keeps whatever the
        // parsed plan held.
        if (zoneName != null) planInfo.BulletinZone = zoneName;
        if (zoneid != null) planInfo.BulletinZoneIds = zoneid;
        if (asaApprovalDocId != null) planInfo.AsaApprovalDocId = asaApprovalDocId;
        if (applyName != null) planInfo.applyName = applyName;
        if (airspacesDesc != null) spaceDescribeInput.setText(airspacesDesc);
        if (contactName != null) planInfo.Contacts = contactName;
        if (contactMobile != null) planInfo.ContactPhone = contactMobile;
        if (flyTaskType != null) planInfo.TaskType = flyTaskType;
        if (flyHeightMax != 0.0) heightInput.setText(flyHeightMax + "");

        actionView.setVisibility(View.VISIBLE);
        actionView.setText("下一步");
    }

    /**
     * 编辑回显数据填充
     */
    private void fillFormFromPlan(MAviationPlanInfo planInfo) {
        // Restores each form field from the stored plan and skips any null value, so those inputs
        // keep their empty or placeholder text.
        String spaceDescribe = planInfo.AirSpaceEntity;
        if (spaceDescribe != null) {
            spaceDescribeInput.setText(spaceDescribe);
        }
        String height = planInfo.Height;
        if (height != null) {
            heightInput.setText(height);
        }
        String takeoffPoint = planInfo.TakeoffAirport;
        if (takeoffPoint != null) {
            takeoffPointInput.setText(takeoffPoint);
        }
        String landingPoint = planInfo.LandAirport;
        if (landingPoint != null) {
            landingPointInput.setText(landingPoint);
        }

        String startTime = planInfo.StartTime;
        if (startTime != null) {
            try {
                // The stored time is normalized to "yyyy-MM-dd HH:mm", the format the time views
                // and the later checks compare.
                startTime = DateUtils.normalizeIsoDate(startTime, "yyyy-MM-dd HH:mm");
                // If the comparison with today at 00:00 returns 0, the stored start time is shown
                // unchanged. Any other result shows the value DateUtils.tomorrowDateTime gives for
                // it.
                if (DateUtils.compareDateMinuteAfter(startTime, DateUtils.today() + " 00:00") == 0) {
                    startTimeView.setText(startTime);
                } else {
                    startTime = DateUtils.tomorrowDateTime(startTime);
                    startTimeView.setText(startTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String endTime = planInfo.EndTime;
        // The end time is restored only when a start time exists too, because the decision below
        // depends on the start.
        if (endTime != null && planInfo.StartTime != null) {
            try {
                String tempStartTime = DateUtils.normalizeIsoDate(planInfo.StartTime, "yyyy-MM-dd HH:mm");
                endTime = DateUtils.normalizeIsoDate(endTime, "yyyy-MM-dd HH:mm");
                // The test uses the start time, not the end time, so both times are kept or both
                // are replaced together. This stops them ending up on different days, which the
                // same-day check in onViewClick would reject.
                if (DateUtils.compareDateMinuteAfter(tempStartTime, DateUtils.today() + " 00:00") == 0) {
                    endTimeView.setText(endTime);
                } else {
                    endTime = DateUtils.tomorrowDateTime(endTime);
                    endTimeView.setText(endTime);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String sorties = planInfo.Sorties;
        if (sorties != null) {
            sortiesInput.setText(sorties);
        }
        String frameNumber = planInfo.FrameNumber;
        if (frameNumber != null) {
            frameNumberInput.setText(frameNumber);
        }
        boolean isHighSeas = planInfo.IsHighSeas;
        // IsHighSeas is a primitive boolean, so the switch is always set; a new plan gives false.
        internationalWatersSwitch.setChecked(isHighSeas);
    }

    /**
     * 获取开始时间
     */
    private void showStartTimePicker() {
        datePicker = new TimePickerDialog(this)
                .setTitle("请选择开始时间")
                .setPickerType(768, 2)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String timeStr) {
                        // The chosen string is shown as it is. Submit reads the view text back as
                        // the plan's StartTime and tells it apart from the "请选择开始时间" placeholder.
                        startTimeView.setText(timeStr);
                        datePicker.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        datePicker.dismiss();
                    }
                }).build();
        datePicker.show();
    }

    /**
     * 获取结束时间
     */
    private void showEndTimePicker() {
        datePicker = new TimePickerDialog(this).setTitle("请选择结束时间")
                .setPickerType(768, 2)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String timeStr) {
                        // The end time picker works like the start picker, but its result goes to
                        // endTimeView.
                        endTimeView.setText(timeStr);
                        datePicker.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        datePicker.dismiss();
                    }

                }).build();
        datePicker.show();
    }

    /**
     * 判断用户选择的开始时间和结束时间是否超出批文日期范围
     */
    private boolean isOutsideDocRange(String startTime, String endTime) {
        // Without both approval bounds there is no range to enforce, so the plan is accepted.
        if (docEndTime == null) return false;
        if (docStartTime == null) return false;
        // 开始日期比批文范围前，结束日期比批文范围后
        return DateUtils.compareDateAfter(docStartTime, startTime) == 0 ||
                DateUtils.compareDateAfter(endTime, docEndTime) == 0;
    }

    /**
     * 关闭加载弹窗
     */
    private void dismissLoadingDialog() {
        // Guarded because the dialog is created lazily and may not exist yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载弹窗
     */
    private void showLoadingDialog() {
        // The dialog is created on first use and shown again afterwards, so one instance is
        // reused.
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * xUtils sends clicks on each listed view id to this method, and the switch below splits them
     * by id.
     */
    @Event({R.id.iv_back, R.id.tvAction, R.id.start_point_get, R.id.end_point_get, R.id.navi_start_time, R.id.navi_end_time})
    @RequiresApi(api = 21)
    private void onViewClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.start_point_get:
                Bundle startPointBundle = new Bundle();
                startPointBundle.putString("entitySpace", airSpaceInfo);
                startPointBundle.putString(TITLE_NAME_KEY, takeoffPointLabel);
                // The request code is what onActivityResult uses to decide that this pick fills
                // the takeoff point.
                startActivityForResultWithAnim(FlyReportNaviActivity.this, PickupPointActivity.class, startPointRequestCode, startPointBundle);
                break;
            case R.id.end_point_get:
                Bundle endPointBundle = new Bundle();
                endPointBundle.putString("entitySpace", airSpaceInfo);
                endPointBundle.putString(TITLE_NAME_KEY, landingPointLabel);
                startActivityForResultWithAnim(FlyReportNaviActivity.this, PickupPointActivity.class, endPointRequestCode, endPointBundle);
                break;
            case R.id.navi_start_time:
                showStartTimePicker();
                break;
            case R.id.navi_end_time:
                showEndTimePicker();
                break;
            case R.id.tvAction:
                // The checks run in form order. The first failure shows a toast and returns before
                // planInfo is touched, so a rejected submit changes nothing.
                if (TextUtils.isEmpty(spaceDescribeInput.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写空域描述");
                    return;
                }

                if (TextUtils.isEmpty(heightInput.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写高度");
                    return;
                }
                if (TextUtils.isEmpty(takeoffPointInput.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写起飞点");
                    return;
                }
                if (TextUtils.isEmpty(landingPointInput.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写降落点");
                    return;
                }

                // Until a time is picked, the view still holds the placeholder text, so matching
                // that text means no time was chosen.
                if ("请选择开始时间".equals(startTimeView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写开始时间");
                    return;
                }

                if ("请选择结束时间".equals(endTimeView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写结束时间");
                    return;
                }

                // The same-day rule is checked before the ordering rules, so times on different
                // days always get this message.
                if (!DateUtils.isSameDay(startTimeView.getText().toString(), endTimeView.getText().toString())) {
                    AndroidUtils.showToast(this, "开始时间和结束时间必须在同一天");
                    return;
                }

                // A result of 0 here rejects the pair. The same helper with arguments (now, start)
                // decides the check below.
                int startVsEnd = DateUtils.compareDateMinuteAfter(startTimeView.getText().toString().trim(),
                        endTimeView.getText().toString().trim());
                if (startVsEnd == 0) {
                    AndroidUtils.showToast(this, "结束时间不能早于开始时间");
                    return;
                }

                int nowVsStart = DateUtils.compareDateMinuteAfter(DateUtils.nowDateMinute(),
                        startTimeView.getText().toString().trim());
                if (nowVsStart == 0) {
                    AndroidUtils.showToast(this, "开始时间不能早于当前时间");
                    return;
                }

                // The untrimmed view text is passed here, while the other checks trim it.
                if (isOutsideDocRange(startTimeView.getText().toString(), endTimeView.getText().toString())) {
                    Toast.makeText(this, "请于批文批复日期(" + docStartTime + "-" + docEndTime + ")范围内申请计划", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(sortiesInput.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写架次");
                    return;
                }
                if (TextUtils.isEmpty(frameNumberInput.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写架数");
                    return;
                }

                // The form values are written only after every check has passed, so planInfo never
                // holds half-validated input from this screen.
                planInfo.AirSpaceRouteEntity = airSpaceInfo;
                planInfo.AirSpaceEntity = spaceDescribeInput.getText().toString().trim();
                planInfo.Height = heightInput.getText().toString().trim();
                planInfo.TakeoffAirport = takeoffPointInput.getText().toString().trim();
                planInfo.LandAirport = landingPointInput.getText().toString().trim();
                planInfo.StartTime = startTimeView.getText().toString().trim();
                planInfo.EndTime = endTimeView.getText().toString().trim();
                planInfo.Sorties = sortiesInput.getText().toString().trim();
                planInfo.FrameNumber = frameNumberInput.getText().toString().trim();
                planInfo.IsHighSeas = internationalWatersSwitch.isChecked();

                // After a draft return, every stored draft field overwrites the plan, including
                // the zone and contact values set from intent extras in onCreate. A key missing
                // from the draft bundle writes null.
                if (planName != null) {
                    planInfo.PlanName = planName;
                    planInfo.TaskType = taskType;
                    planInfo.BulletinZone = bulletinZone;
                    planInfo.BulletinZoneIds = bulletinZoneIds;
                    planInfo.AircraftType = aircraftType;
                    planInfo.Driver = driver;
                    planInfo.Contacts = contacts;
                    planInfo.ContactPhone = contactPhone;
                    planInfo.OguName = oguName;
                }
                // The whole plan goes to the next step as JSON under "entity". The outcomes come
                // back through onActivityResult with RESULT_DRAFT or 1503.
                String entity = AppUtils2.toJson(planInfo);
                Bundle bundles = new Bundle();
                bundles.putString("entity", entity);
                // Request code 4083 is not checked on return: onActivityResult routes only by
                // result code.
                startActivityForResultWithAnim(FlyReportNaviActivity.this, FlyReportNavi2Activity.class, 4083, bundles);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both point pickers return with RESULT_PICKUP_POINT. Coordinates arrive as strings and are
        // shown as "(lat,lon)".
        if (resultCode == PickupPointActivity.RESULT_PICKUP_POINT) {
            // For these result codes the returned Intent is assumed to carry extras; a null Intent
            // would fail here.
            Bundle bundle = data.getExtras();
            String latitude = bundle.getString("latitude");
            String longitude = bundle.getString("longitude");
            if (requestCode == startPointRequestCode) {
                // Picking a takeoff point also fills the landing point, so a round trip needs only
                // one pick. For example, latitude "30.1" and longitude "120.2" put "(30.1,120.2)"
                // in both inputs, and a later landing pick overwrites only the landing one.
                takeoffPointInput.setText("(" + latitude + "," + longitude + ")");
                landingPointInput.setText("(" + latitude + "," + longitude + ")");
            } else if (requestCode == endPointRequestCode) {
                landingPointInput.setText("(" + latitude + "," + longitude + ")");
            }
        } else if (resultCode == FlyReportNavi2Activity.RESULT_DRAFT) {
            // The draft fields are only stored here. They reach planInfo on the next "next" press,
            // through the planName check in onViewClick.
            Bundle bundles = data.getExtras();
            //计划名称
            planName = bundles.getString("etPlanName");
            //任务类型
            taskType = bundles.getString("typeTask");
            //申报机构
            bulletinZone = bundles.getString("tvDepartment");
            //飞行器类型
            aircraftType = bundles.getString("tvAircrafts");
            //飞手
            driver = bundles.getString("driver");
            //联系人
            contacts = bundles.getString("etContacts");
            //联系人电话
            contactPhone = bundles.getString("phoneNumber");
            //公司名称
            oguName = bundles.getString("companyName");
            //申报机构ID
            bulletinZoneIds = bundles.getString("bulletinZoneIds");
        } else if (resultCode == 1503) {
            // Result 1503 from the next step closes this screen as well.
            finish();
        }
    }

    @Override
    public void onDevicesSelected(String devices, String ids) {
        // Drops the last character of a non-blank device string, for example "A,B," becomes "A,B".
        // A blank string is left as it is, so a string of spaces is never cut.
        if (!TextUtils.isEmpty(devices.trim())) {
            devices = devices.substring(0, devices.length() - 1);
        }
        // The dialog is dismissed, cancelled and released, so the next selection starts with no
        // dialog held.
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog.cancel();
            inputDialog = null;
        }
    }
}
