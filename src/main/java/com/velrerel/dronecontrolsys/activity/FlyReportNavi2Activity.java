/*
 * Shows and manages a flight-plan form: the user picks task type, approval zone and aircraft from
 * lists loaded over the network, and types the other fields. Contacts, phone and company are
 * prefilled from the logged-in user's organization, and a JSON draft passed as the "entity" extra
 * can override them. The shared planInfo, aircraftNo and zoneIdMap carry selections between the
 * pickers, the form and the requests. "Save" posts the plan without validation and finishes with
 * result 1503. "Finish" validates, copies the form into planInfo and opens submitDialog, whose
 * onPlayback callback submits it. Pressing back returns the current form values as RESULT_DRAFT.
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
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.bean.MLicense;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MUavTypeInfo;
import com.velrerel.dronecontrolsys.bean.MUaviListInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.bean.MZone;
import com.velrerel.dronecontrolsys.http.LicenseListRequest;
import com.velrerel.dronecontrolsys.http.UavListRequest;
import com.velrerel.dronecontrolsys.http.ZoneListApi;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.custom.PlanNaviInfoDialog;
import com.velrerel.dronecontrolsys.widget.custom.DeviceSelectDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

/**
 * 飞行计划，填写飞行信息页面
 */
public class FlyReportNavi2Activity extends BaseActivity implements UavListRequest.UavListCallback, PlanNaviInfoDialog.PlanNaviListener, ZoneListApi.ZoneListListener, DeviceSelectDialog.DeviceSelectListener {
    /**
     * 返回草稿的结果码
     */
    public static final int RESULT_DRAFT = 34066;
    /**
     * The view fields below are filled by xUtils injection in onCreate, so they are null until
     * x.view().inject(this) has run.
     */
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionView;
    @ViewInject(R.id.tv_typeTask_navi)
    private TextView taskTypeView;
    @ViewInject(R.id.id_approval_dept_navi)
    private TextView approvalDeptView;
    @ViewInject(R.id.id_aircrafts_navi)
    private TextView aircraftView;
    @ViewInject(R.id.et_plan_driver_navi)
    private EditText driverEdit;
    @ViewInject(R.id.et_planName_navi)
    private EditText planNameEdit;
    @ViewInject(R.id.id_et_contacts_navi)
    private EditText contactsEdit;
    @ViewInject(R.id.et_unitnumber_navi)
    private EditText phoneEdit; //电话号码
    @ViewInject(R.id.id_company_name)
    private EditText companyEdit; //申请公司

    /*loading对话框*/
    private SpotsDialog loadingDialog;
    /**
     * 选择对话框
     */
    private TimePickerDialog pickerDialog;
    /**
     * 我的信息
     */
    private MUserInfo userInfo;
    /**
     * 航空器加载
     */
    private UavListRequest aircraftLoader;
    /**
     * 任务类型加载
     */
    private LicenseListRequest licenseLoader;
    /**
     * 审批部门加载
     */
    private ZoneListApi zoneLoader;
    /**
     * 飞行计划信息
     */
    private MAviationPlanInfo planInfo;
    /**
     * 选中的航空器编号
     */
    private String aircraftNo;
    /**
     * Receives the validated planInfo; submission happens only when it calls back onPlayback.
     */
    private PlanNaviInfoDialog submitDialog;

    /**
     * xUtils binds this handler to each listed view id. The picker views start loads whose results
     * arrive later through callbacks, not here.
     */
    @Event({R.id.iv_back, R.id.tv_finish_navi, R.id.id_aircrafts_navi, R.id.tv_typeTask_navi, R.id.id_approval_dept_navi, R.id.tvAction})
    @RequiresApi(api = 21)
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回箭头
                onBackPressed();
                break;
            case R.id.tvAction://保存
                savePlan();
                break;
            case R.id.tv_finish_navi://完成
                // Checks run in form order, and the first failing one toasts and returns. planInfo
                // is changed only when every check passes.
                if (TextUtils.isEmpty(planNameEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写计划名称");
                    return;
                }

                //任务类型
                if ("请选择任务类型".equals(taskTypeView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请选择任务类型");
                    return;
                }

                //对审批部门检错
                if (("请选择审批部门").equals(approvalDeptView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请选择审批部门");
                    return;
                }
                //对"请选择航空器"验证
                if ("请选择航空器".equals(aircraftView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请选择航空器");
                    return;
                }
                //对驾驶员检错
                if (TextUtils.isEmpty(driverEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写驾驶员");
                    return;
                }

                //联系人
                if (TextUtils.isEmpty(contactsEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写联系人");
                    return;
                }
                //联系电话
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写联系电话");
                    return;
                }

                //申请单位
                if (TextUtils.isEmpty(companyEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写申报单位");
                    return;
                }

                // Values are copied only now, after every check has passed, so a failed check
                // leaves any earlier planInfo values in place.
                planInfo.PlanName = planNameEdit.getText().toString().trim();
                planInfo.TaskType = taskTypeView.getText().toString().trim();
                planInfo.BulletinZone = approvalDeptView.getText().toString().trim();
                // Zone ids are looked up by the displayed name. The map is filled by onSuccess or
                // by fillForm from a draft, and a name missing from it yields null.
                planInfo.BulletinZoneIds = zoneIdMap.get(approvalDeptView.getText().toString().trim());
                planInfo.AircraftType = aircraftView.getText().toString().trim();
                // aircraftNo comes from the default-aircraft load in onCreate, from fillForm, or
                // from onDevicesSelected.
                planInfo.AircraftNo = aircraftNo;
                planInfo.Driver = driverEdit.getText().toString().trim();
                planInfo.Contacts = contactsEdit.getText().toString().trim();
                planInfo.ContactPhone = phoneEdit.getText().toString().trim();
                planInfo.OguName = companyEdit.getText().toString().trim();
                // The dialog only displays the plan. The network submit happens in onPlayback.
                submitDialog.setPlanInfo(planInfo);
                submitDialog.show();
                break;
            case R.id.tv_typeTask_navi://任务类型
                loadTaskTypes();
                break;
            case R.id.id_approval_dept_navi://审批部门
                loadApprovalZones();
                break;
            case R.id.id_aircrafts_navi://航空器
                loadAircraftList();
                break;
        }
    }

    /**
     * 保存计划
     */
    private void savePlan() {
        // Unlike the finish path there is no validation here. Prompt texts are turned into null so
        // a placeholder is never stored as a value.
        planInfo.PlanName = planNameEdit.getText().toString().trim();
        if (!"请选择任务类型".equals(taskTypeView.getText().toString().trim())) {
            planInfo.TaskType = taskTypeView.getText().toString().trim();
        } else {
            planInfo.TaskType = null;
        }

        if (!"请选择审批部门".equals(approvalDeptView.getText().toString().trim())) {
            planInfo.BulletinZone = approvalDeptView.getText().toString().trim();
            planInfo.BulletinZoneIds = zoneIdMap.get(approvalDeptView.getText().toString().trim());
        } else {
            planInfo.BulletinZone = null;
            planInfo.BulletinZoneIds = null;
        }
        if (!"请选择航空器".equals(aircraftView.getText().toString().trim())) {
            planInfo.AircraftType = aircraftView.getText().toString().trim();
            planInfo.AircraftNo = aircraftNo;
        } else {
            planInfo.AircraftType = null;
            planInfo.AircraftNo = null;
        }
        planInfo.Driver = driverEdit.getText().toString().trim();
        planInfo.Contacts = contactsEdit.getText().toString().trim();
        planInfo.ContactPhone = phoneEdit.getText().toString().trim();
        planInfo.OguName = companyEdit.getText().toString().trim();
        //发送网络请求
        showLoading();
        // The plan is serialized to JSON and posted. The server message is always toasted, but the
        // result code 1503 is set and the page closed only on success. Both callbacks dismiss the
        // loading indicator first.
        FlightPlanApi.postFlightPlan(createJsonBody(AppUtils2.toJson(planInfo))).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                dismissLoading();
                AndroidUtils.showToast(FlyReportNavi2Activity.this, model.getMsg());
                if (model.isSuccess()) {
                    setResult(1503);
                    finish();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On a transport error the user stays on the form with their input intact.
                dismissLoading();
                throwable.printStackTrace();
                AndroidUtils.showToast(FlyReportNavi2Activity.this, "保存失败");
            }
        });
    }

    /**
     * 加载航空器
     */
    private void loadAircraftList() {
        // The list arrives through this activity's UavListCallback methods. onUavListLoaded opens
        // the device dialog, and onError hides the loading dialog.
        showLoadingDialog();
        aircraftLoader.getInUseAircraftList();
    }

    /**
     * 拉取审批部门
     */
    private void loadApprovalZones() {
        // The zone list arrives in onSuccess, which fills zoneIdMap before showing the picker.
        showLoadingDialog();
        zoneLoader.fetchZoneList();
    }

    /**
     * Wraps a JSON string as an OkHttp body with a UTF-8 JSON media type. Both the save and submit
     * requests use it.
     */
    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * Does nothing if no load has created the dialog yet.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The first call creates the dialog through AndroidUtils.showSpotsDialog, and later calls
     * reshow that same instance.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Requests the "Fly_Task_Type" parameter list. The callback is replaced on every tap, and each
     * callback hides the loading dialog whether the load succeeds or fails.
     */
    private void loadTaskTypes() {
        showLoadingDialog();
        licenseLoader.getParamList("Fly_Task_Type");
        licenseLoader.setCallback(new LicenseListRequest.LicenseListCallback() {
            @Override
            public void onSuccess(ArrayList<MLicense> licenses) {
                hideLoading();
                ArrayList<String> licenseStrings = new ArrayList<>();
                // Each license's Value becomes one picker row, in list order, and the chosen
                // string is written straight into taskTypeView.
                for (int i = 0; i < licenses.size(); i++) {
                    licenseStrings.add(licenses.get(i).Value);
                }

                //弹出任务类型选择对话框
                showPicker("请选择任务类型", licenseStrings, taskTypeView);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
            }
        });
    }

    /**
     * Copies the form into the extras of the intent that started this activity, then returns it
     * with RESULT_DRAFT. Task type and aircraft are passed as shown, so an unpicked field carries
     * its prompt text. bulletinZoneIds is null when the displayed name has no map entry.
     */
    private void setDraftResult() {
        Intent intent = getIntent();
        if (planNameEdit.getText().toString().trim() != null) {
            intent.putExtra("etPlanName", planNameEdit.getText().toString().trim());
        }
        //任务类型
        intent.putExtra("typeTask", taskTypeView.getText().toString().trim());
        //航空器
        intent.putExtra("tvAircrafts", aircraftView.getText().toString().trim());
        //分区
        if (approvalDeptView.getText().toString().trim() != null) {
            intent.putExtra("tvDepartment", approvalDeptView.getText().toString().trim());
            intent.putExtra("bulletinZoneIds", zoneIdMap.get(approvalDeptView.getText().toString().trim()));
        }
        //驾驶员
        if (driverEdit.getText().toString().trim() != null) {
            intent.putExtra("driver", driverEdit.getText().toString().trim());
        }
        //联系人
        if (contactsEdit.getText().toString().trim() != null) {
            intent.putExtra("etContacts", contactsEdit.getText().toString().trim());
        }
        //联系电话
        if (phoneEdit.getText().toString().trim() != null) {
            intent.putExtra("phoneNumber", phoneEdit.getText().toString().trim());
        }
        //申请公司
        if (companyEdit.getText().toString().trim() != null) {
            intent.putExtra("companyName", companyEdit.getText().toString().trim());
        }
        // Must run before the activity finishes, which is why onBackPressed calls this ahead of
        // super.
        setResult(RESULT_DRAFT, intent);
    }

    /**
     * Each call builds a new dialog and replaces pickerDialog, and the listener closes whatever
     * dialog that field holds. On confirm the selected text goes into targetView, where the
     * validation and save code later read it.
     */
    private void showPicker(String title, ArrayList<String> items, TextView targetView) {
        pickerDialog = new TimePickerDialog(this).setTitle(title).setMessageList(256, items).setOnPickListener(new TimePickerDialog.OnPickListener() {
            @Override
            public void onConfirm(String selected) {
                targetView.setText(selected);
                pickerDialog.dismiss();
                pickerDialog.dismiss();
                pickerDialog.cancel();
            }

            @Override
            public void onCancel() {
                pickerDialog.dismiss();
                pickerDialog.dismiss();
                pickerDialog.cancel();
            }
        }).build();
        pickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The draft result is set first because super.onBackPressed finishes the activity, and a
        // result set after that would not be delivered.
        setDraftResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_report_navi2);
        // Injection needs the layout from setContentView, and every later step in this method uses
        // the injected views.
        x.view().inject(this);
        titleView.setText("飞行计划");
        actionView.setVisibility(View.VISIBLE);
        actionView.setText("保存");
        //填充部分信息
        zoneIdMap = new HashMap<>();
        extraMap = new HashMap<>();
        userInfo = UCareApplication.getInstance().getUserInfo();
        // This organization prefill runs before fillForm, so non-empty draft values replace it
        // while empty draft fields leave it in place.
        if (userInfo.AccountOguInfo != null) {
            if (!TextUtils.isEmpty(userInfo.AccountOguInfo.Contacts)) {
                //申请人联系人
                contactsEdit.setText(userInfo.AccountOguInfo.Contacts);
            }

            if (!TextUtils.isEmpty(userInfo.AccountOguInfo.FixedPhone)) {
                //申请人的单位电话
                phoneEdit.setText(userInfo.AccountOguInfo.FixedPhone);
            }

            if (!TextUtils.isEmpty(userInfo.AccountOguInfo.OguFullName)) {
                //申请人所属的申请公司
                companyEdit.setText(userInfo.AccountOguInfo.OguFullName);
            }
        }

        // A draft is expected as JSON in the "entity" extra. If parsing yields null, the form
        // starts from an empty plan instead.
        String initEntity = getIntent().getStringExtra("entity");
        //恢复草稿
        if (initEntity != null) {
            //保存的数据
            planInfo = AppUtils2.parseObject(MAviationPlanInfo.class, initEntity);
            //填充UI
            if (planInfo != null) {
                // fillForm also seeds zoneIdMap and aircraftNo from the draft, so a restored zone
                // or aircraft can be saved without being picked again.
                fillForm(planInfo);
            } else {
                planInfo = new MAviationPlanInfo();
            }
        } else {
            //全新的planInfo
            planInfo = new MAviationPlanInfo();
        }

        aircraftLoader = new UavListRequest();
        // This loader reports to the activity itself, so its results open the device-selection
        // dialog.
        aircraftLoader.setCallback(this);

        //任务类型
        licenseLoader = new LicenseListRequest();

        //审批部门
        zoneLoader = new ZoneListApi();
        // Zone results come back through this activity's onSuccess, and failures are toasted and
        // clear the loading dialog.
        zoneLoader.setListener(this);

        //提交对话框
        submitDialog = new PlanNaviInfoDialog(this);
        // The dialog calls back onPlayback and onClose on this activity.
        submitDialog.setListener(this);

        // A default aircraft is fetched only when the draft has none. A separate loader is used so
        // that its result does not reach this activity's onUavListLoaded, which would open the device
        // dialog.
        if (planInfo.AircraftType == null) {
            //加载默认无人机
            UavListRequest uavLoader = new UavListRequest();
            uavLoader.setCallback(new UavListRequest.UavListCallback() {
                @Override
                public void onError(String msg) {

                }

                @Override
                public void onUavListLoaded(ArrayList<MUaviListInfo> listInfos) {
                    // With a list of, say, three aircraft, the first entry's type is shown and its
                    // number stored in both aircraftNo and planInfo. An empty or null list leaves
                    // the prompt text in place.
                    if (listInfos != null && listInfos.size() > 0) {
                        //默认选中第一个
                        aircraftView.setText(listInfos.get(0).AircraftType);
                        aircraftNo = listInfos.get(0).AircraftNo;
                        planInfo.AircraftType = listInfos.get(0).AircraftType;
                        planInfo.AircraftNo = listInfos.get(0).AircraftNo;
                    }
                }
            });
            uavLoader.getInUseAircraftList();
        }
    }

    /**
     * Turns each loaded aircraft into a device entry, with type as DeviceName, number as DeviceId
     * and image URL inside a new MUavTypeInfo, for the selection dialog.
     */
    @Override
    public void onUavListLoaded(ArrayList<MUaviListInfo> listInfos) {
        hideLoading();
        ArrayList<MMyDeviceInfo> deviceInfos = new ArrayList<>();
        for (MUaviListInfo listInfo : listInfos) {
            MMyDeviceInfo deviceInfo = new MMyDeviceInfo();
            deviceInfo.DeviceName = listInfo.AircraftType;
            deviceInfo.DeviceId = listInfo.AircraftNo;
            MUavTypeInfo typeInfo = new MUavTypeInfo();
            typeInfo.UavImageUrl = listInfo.ImageUrl;
            deviceInfo.UavTypeInfo = typeInfo;
            deviceInfos.add(deviceInfo);
        }

        if (deviceInfos.size() > 0) {
            // Opens a dialog only if none is open. The dismiss listener clears the field so the
            // next load can open a new one.
            if (deviceDialog == null) {
                deviceDialog = new DeviceSelectDialog(this, this);
                deviceDialog.setDevices(deviceInfos);
                deviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        deviceDialog = null;
                    }
                });
                deviceDialog.show();
            }
        } else {
            // Shown when the in-use aircraft list is empty.
            AndroidUtils.showToast(this, "你还没有设备");
        }
    }

    /**
     * deviceDialog is non-null only while a selection dialog is open. zoneIdMap maps a displayed
     * zone name to its id, and a repeated name keeps the id put last.
     */
    private DeviceSelectDialog deviceDialog;
    private Map<String, String> zoneIdMap;
    private Map<String, String> extraMap;

    @Override
    public void onFailure(String msg) {
        hideLoading();
        AndroidUtils.showToast(this, msg);
    }

    @Override
    public void onDevicesSelected(String deviceTypes, String deviceIds) {
        // Both strings lose their last character, so a five-character value keeps its first four.
        // A blank type string leaves the current selection unchanged, though the dialog still
        // closes.
        if (!TextUtils.isEmpty(deviceTypes.trim())) {
            String deviceTypeStr = deviceTypes.substring(0, deviceTypes.length() - 1);
            String devicesStr = deviceIds.substring(0, deviceIds.length() - 1);
            aircraftView.setText(deviceTypeStr);
            aircraftNo = devicesStr;
        }
        // Clearing the field lets a later aircraft load open a fresh dialog.
        if (deviceDialog != null) {
            deviceDialog.dismiss();
            deviceDialog.cancel();
            deviceDialog = null;
        }
    }

    @Override
    public void onClose() {

    }

    /**
     * The plan shown in the dialog is sent with submitFlightPlan, unlike the save button's
     * postFlightPlan, and no loading dialog is shown. Result 1503 and finish happen only on
     * success, and the server message is toasted in every case.
     */
    @Override
    public void onPlayback(MAviationPlanInfo planInfo) {
        FlightPlanApi.submitFlightPlan(createJsonBody(AppUtils2.toJson(planInfo))).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                if (model.isSuccess()) {
                    setResult(1503);
                    finish();
                }
                AndroidUtils.showToast(FlyReportNavi2Activity.this, model.getMsg());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                AndroidUtils.showToast(FlyReportNavi2Activity.this, "提交失败");
            }
        });
    }

    @Override
    public void onSuccess(ArrayList<MZone> zones) {
        hideLoading();
        ArrayList<String> stringList = new ArrayList<>();
        if (zones == null) {
            return;
        }
        for (int i = 0; i < zones.size(); i++) {
            stringList.add(zones.get(i).ZoneName);
            zoneIdMap.put(zones.get(i).ZoneName, zones.get(i).ZoneId);
        }
        //弹出审批部门选择对话框
        showPicker("请选择审批部门", stringList, approvalDeptView);
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        AndroidUtils.showToast(this, msg);
    }

    /**
     * Only non-empty draft fields overwrite the form. aircraftNo is restored independently of the
     * aircraft type text.
     */
    private void fillForm(MAviationPlanInfo planInfo) {
        if (!TextUtils.isEmpty(planInfo.PlanName)) {
            planNameEdit.setText(planInfo.PlanName);
        }
        if (!TextUtils.isEmpty(planInfo.TaskType)) {
            taskTypeView.setText(planInfo.TaskType);
        }
        if (!TextUtils.isEmpty(planInfo.BulletinZone)) {
            approvalDeptView.setText(planInfo.BulletinZone);
            zoneIdMap.put(planInfo.BulletinZone, planInfo.BulletinZoneIds);
        }
        if (!TextUtils.isEmpty(planInfo.Driver)) {
            driverEdit.setText(planInfo.Driver);
        }
        if (!TextUtils.isEmpty(planInfo.AircraftType)) {
            aircraftView.setText(planInfo.AircraftType);
        }
        if (!TextUtils.isEmpty(planInfo.AircraftNo)) {
            aircraftNo = planInfo.AircraftNo;
        }
        if (!TextUtils.isEmpty(planInfo.Contacts)) {
            contactsEdit.setText(planInfo.Contacts);
        }
        if (!TextUtils.isEmpty(planInfo.ContactPhone)) {
            phoneEdit.setText(planInfo.ContactPhone);
        }
        if (!TextUtils.isEmpty(planInfo.OguName)) {
            companyEdit.setText(planInfo.OguName);
        }
    }
}
