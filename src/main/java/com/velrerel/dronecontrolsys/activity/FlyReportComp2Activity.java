/*
 * Drives an Android form for composing a flight plan, whose text fields and three pickers (task
 * type, approval department, aircraft) are filled from the logged-in account, from a JSON plan
 * passed in the launching intent, or by the user. Picker data comes from request objects whose
 * callbacks land back in this activity; each request shows the shared loading dialog first, and
 * its callback hides it. The form is copied into one MFlyPlanInfo kept for the activity's
 * lifetime. The Save action sends that plan with state "100", while the finish button validates
 * every field and hands the plan to a confirmation dialog. Leaving with back returns the current
 * field texts to the caller as intent extras.
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.bean.MLicense;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.bean.MZone;
import com.velrerel.dronecontrolsys.http.DeviceListRequest;
import com.velrerel.dronecontrolsys.http.FlyPlanPostRequest;
import com.velrerel.dronecontrolsys.http.LicenseListRequest;
import com.velrerel.dronecontrolsys.http.ZoneListApi;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.DeviceSelectDialog;
import com.velrerel.dronecontrolsys.widget.custom.PlanPerInfoDialog;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FlyReportComp2Activity extends BaseActivity implements DeviceListRequest.DeviceListCallback,
        FlyPlanPostRequest.PostCallback, PlanPerInfoDialog.PlanPerListener, ZoneListApi.ZoneListListener, DeviceSelectDialog.DeviceSelectListener {
    /**
     * Single click handler bound by xUtils for all six ids, so a new clickable view must be added
     * both to this id list and to the switch.
     */
    @Event({R.id.iv_back, R.id.tvAction,
            R.id.tv_finish_comp, R.id.tv_typeTask_comp, R.id.id_approval_dept_comp, R.id.id_aircrafts_comp
           })
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                FlyReportComp2Activity.this.onBackPressed();
                break;
            case R.id.tvAction:
                // Saves a draft without validation; unset pickers become null fields rather than
                // blocking the save.
                savePlan("100");
                break;
            case R.id.id_approval_dept_comp:
                loadApprovalDepts();
                break;
            case R.id.id_aircrafts_comp:
                loadDevices();
                break;
            case R.id.tv_typeTask_comp:
                showTaskTypePicker();
                break;

            // Checks run in screen order and stop at the first failure, so only one toast appears.
            // The pickers are judged by whether their text still equals the placeholder prompt,
            // while the free-text fields are judged by being empty after trimming.
            case R.id.tv_finish_comp:
                if (TextUtils.isEmpty(planNameEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写计划名称");
                    break;
                }
                if ("请选择任务类型".equals(taskTypeView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请选择任务类型");
                    break;
                }
                if ("请选择审批部门".equals(approvalDeptView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请选择审批部门");
                    break;
                }
                if ("请选择航空器".equals(aircraftView.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请选择航空器");
                    break;
                }
                if (TextUtils.isEmpty(driverEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写驾驶员");
                    break;
                }
                if (TextUtils.isEmpty(contactsEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写联系人");
                    break;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写联系电话");
                    break;
                }
                if (TextUtils.isEmpty(companyEdit.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写申报部门");
                    break;
                }
                planInfo.PlanName = planNameEdit.getText().toString().trim();
                planInfo.TaskType = taskTypeView.getText().toString().trim();
                // Looks up the id by the displayed name, so the name must have come from a loaded
                // zone list or a prefilled plan; any other text yields a null id.
                planInfo.ApprovalDeptId = zoneIdMap.get(approvalDeptView.getText().toString().trim());
                planInfo.ApprovalDeptName = approvalDeptView.getText().toString().trim();
                // Takes the ids from the aircraftIds field, not from the view text, so selection
                // and auto-preselect must keep the two in step.
                planInfo.AircraftIds = aircraftIds;
                planInfo.DriverName = driverEdit.getText().toString().trim();
                planInfo.Tel = phoneEdit.getText().toString().trim();
                planInfo.Contacts = contactsEdit.getText().toString().trim();
                planInfo.CompanyName = companyEdit.getText().toString().trim();
                // The plan is only handed to the dialog here; submission happens later through the
                // listener callbacks this activity registers on it.
                submitDialog.setPlanInfo(planInfo);
                submitDialog.show();
              break;
        }
    }
    /**
     * Copies every field into the shared planInfo in place and submits it with the given state.
     * Pickers still showing their placeholder are written as null, so an earlier value is cleared
     * rather than kept. Free-text fields are copied even when empty.
     */
    private void savePlan(String state) {
        planInfo.PlanName = planNameEdit.getText().toString().trim();
        if (!"请选择任务类型".equals(taskTypeView.getText().toString().trim())) {
            planInfo.TaskType = taskTypeView.getText().toString().trim();
        } else {
            planInfo.TaskType = null;
        }
        if (!"请选择审批部门".equals(approvalDeptView.getText().toString().trim())) {
            planInfo.ApprovalDeptId = zoneIdMap.get(approvalDeptView.getText().toString().trim());
            planInfo.ApprovalDeptName = approvalDeptView.getText().toString().trim();
        }
        else {
            planInfo.ApprovalDeptId = null;
            planInfo.ApprovalDeptName = null;
        }
        if (!"请选择航空器".equals(aircraftView.getText().toString().trim())) {
            planInfo.AircraftIds = aircraftIds;
        }
        else {
            planInfo.AircraftIds = null;
        }
        planInfo.DriverName = driverEdit.getText().toString().trim();
        planInfo.Tel = phoneEdit.getText().toString().trim();
        planInfo.Contacts = contactsEdit.getText().toString().trim();
        planInfo.CompanyName = companyEdit.getText().toString().trim();
        // Success and failure arrive in onSuccess(String) and onError, registered in onCreate.
        planPresenter.submitPlan(state, planInfo);
    }
    private void loadDevices() {
        showLoading();
        deviceListPresenter.getUavDeviceList();
    }
    private void loadApprovalDepts() {
        showLoading();
        approvalDeptPresenter.fetchZoneList();
    }
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Creates the spinner dialog lazily on first use and reuses it afterwards; hideLoading only
     * dismisses it, so repeated show/hide cycles share one instance.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
    }
    /**
     * Validates the same fields as the finish button except contacts and company, then delegates
     * to savePlan with the given state.
     */
    private void submitPlan(String state) {
        if (TextUtils.isEmpty(planNameEdit.getText().toString().trim())) {
            AndroidUtils.showToast(this, "计划名称");
            return;
        }
        if ("请选择任务类型".equals(taskTypeView.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择任务类型");
            return;
        }
        if ("请选择审批部门".equals(approvalDeptView.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择审批部门");
            return;
        }
        if ("请选择航空器".equals(aircraftView.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择航空器");
            return;
        }
        if (TextUtils.isEmpty(driverEdit.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请填写驾驶员");
            return;
        }

        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请填写联系电话");
            return;
        }
        savePlan(state);
    }
    /**
     * Loads the task-type dictionary under the "Fly_Task_Type" key and turns each entry's Value
     * into a picker option. A fresh anonymous callback is attached on every call, replacing
     * whatever callback the shared dictPresenter had before.
     */
    private void showTaskTypePicker() {
        showLoading();
        dictPresenter.getParamList("Fly_Task_Type");
        dictPresenter.setCallback(new LicenseListRequest.LicenseListCallback() {
            @Override
            public void onSuccess(ArrayList<MLicense> arrayList) {
                hideLoading();
                ArrayList<String> datas = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); i++) {
                    datas.add(arrayList.get(i).Value);
                }
                showOptionPicker("请选择任务类型", datas, taskTypeView);
            }

            @Override
            public void onError(String e) {
                // Only the spinner is closed on error; no message is shown and the task-type view
                // keeps its current text.
                hideLoading();
            }
        });
    }
    private TimePickerDialog optionPicker;
    private MUserInfo userInfo;
    private MFlyPlanInfo planInfo;
    // Maps approval department (zone) names to their ids
    private Map<String, String> zoneIdMap;
    /**
     * Comma-free or joined id string for the chosen aircraft, set by fillForm, by the startup
     * preselect or by onDevicesSelected.
     */
    private String aircraftIds;
    private DeviceListRequest deviceListPresenter;
    private LicenseListRequest dictPresenter;
    private ZoneListApi approvalDeptPresenter;
    private DeviceSelectDialog deviceListDialog;
    private FlyPlanPostRequest planPresenter;
    private PlanPerInfoDialog submitDialog;
    private SpotsDialog loadingDialog;
    /**
     * Result code sent when the user leaves with back; a successful submission uses 1503 instead.
     */
    public static final int RESULT_PLAN_SAVED = 0x8512;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionView;
    @ViewInject(R.id.tv_typeTask_comp)
    private TextView taskTypeView;
    @ViewInject(R.id.id_approval_dept_comp)
    private TextView approvalDeptView;
    @ViewInject(R.id.id_aircrafts_comp)
    private TextView aircraftView;
    @ViewInject(R.id.et_plan_driver_comp)
    private EditText driverEdit;
    @ViewInject(R.id.et_planName_comp)
    private EditText planNameEdit;
    @ViewInject(R.id.id_et_contacts_comp)
    private EditText contactsEdit;
    @ViewInject(R.id.et_unitnumber_comp)
    private EditText phoneEdit;
    @ViewInject(R.id.id_company_name)
    private EditText companyEdit;
    @Override
    public void onBackPressed() {
        // Stores the form's texts as the result before super finishes the activity, since a result
        // set after finishing would not reach the caller.
        setResultData();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_report_comp2);
        x.view().inject(this);
        titleView.setText("飞行计划");
        actionView.setVisibility(View.VISIBLE);
        actionView.setText("保存");
        userInfo = UCareApplication.getInstance().getUserInfo();
        // Optional JSON form of a plan to edit; when absent or unparsable a blank plan is used.
        String jsonStr = getIntent().getStringExtra("entity");

        // Account defaults are written before fillForm runs, so a passed-in plan's own contacts,
        // phone and company override them when present.
        if (userInfo.AccountOguInfo != null) {
            if (!TextUtils.isEmpty(userInfo.AccountOguInfo.Contacts)) {
                contactsEdit.setText(userInfo.AccountOguInfo.Contacts);
            }
            if (!TextUtils.isEmpty(userInfo.AccountOguInfo.FixedPhone)) {
                phoneEdit.setText(userInfo.AccountOguInfo.FixedPhone);
            }
            if (!TextUtils.isEmpty(userInfo.AccountOguInfo.OguFullName)) {
                companyEdit.setText(userInfo.AccountOguInfo.OguFullName);
            }
        }
        // Must exist before fillForm, which stores the prefilled department's name and id in it.
        zoneIdMap = new HashMap<>();
        if (jsonStr != null) {
            planInfo = AppUtils2.parseObject(MFlyPlanInfo.class, jsonStr);
            if (planInfo != null) {
                fillForm(planInfo);
            } else {
                planInfo = new MFlyPlanInfo();
            }
        } else {
            planInfo = new MFlyPlanInfo();
        }
        deviceListPresenter = new DeviceListRequest();
        deviceListPresenter.setCallback(this);
        dictPresenter = new LicenseListRequest();
        approvalDeptPresenter = new ZoneListApi();
        approvalDeptPresenter.setListener(this);
        planPresenter = new FlyPlanPostRequest();
        planPresenter.setListener(this);
        submitDialog = new PlanPerInfoDialog(this);
        submitDialog.setListener(this);
        // Without aircraft on the plan, preselect the user's first device
        if (planInfo.AircraftIds == null) {
            // Uses a separate request with its own callback so this background lookup fills the
            // field silently instead of reaching onDeviceListLoaded, which would open the
            // selection dialog. The view shows the device id, the same value stored as the ids.
            DeviceListRequest deviceListRequest = new DeviceListRequest();
            deviceListRequest.setCallback(new DeviceListRequest.DeviceListCallback() {
                @Override
                public void onDeviceListError(String e) {

                }

                @Override
                public void onDeviceListLoaded(ArrayList<MMyDeviceInfo> arrayList) {
                    if (arrayList != null && arrayList.size() > 0) {
                        aircraftView.setText(arrayList.get(0).DeviceId);
                        aircraftIds = arrayList.get(0).DeviceId;
                        planInfo.AircraftIds = arrayList.get(0).DeviceId;
                    }
                }
            });
            deviceListRequest.getUavDeviceList();
        }
    }
    /**
     * Reuses the launching intent as the result and writes each field under a fixed key.
     * Placeholder texts are sent as they are, and the department id is null when the shown name is
     * not in zoneIdMap.
     */
    private void setResultData() {
        Intent intent = getIntent();

        if (planNameEdit.getText().toString().trim() != null) {
            intent.putExtra("etPlanName", planNameEdit.getText().toString().trim());
        }
        intent.putExtra("typeTask", taskTypeView.getText().toString().trim());
        intent.putExtra("tvAircrafts", aircraftView.getText().toString().trim());
        if (approvalDeptView.getText().toString().trim() != null) {
            intent.putExtra("tvDepartment", approvalDeptView.getText().toString().trim());
            intent.putExtra("bulletinZoneIds", zoneIdMap.get(approvalDeptView.getText().toString().trim()));
        }

        if (driverEdit.getText().toString().trim() != null) {
            intent.putExtra("driver", driverEdit.getText().toString().trim());
        }
        if (contactsEdit.getText().toString().trim() != null) {
            intent.putExtra("etContacts", contactsEdit.getText().toString().trim());
        }
        if (phoneEdit.getText().toString().trim() != null) {
            intent.putExtra("phoneNumber", phoneEdit.getText().toString().trim());
        }
        if (companyEdit.getText().toString().trim() != null) {
            intent.putExtra("companyName", companyEdit.getText().toString().trim());
        }
        setResult(RESULT_PLAN_SAVED, intent);

    }

    /**
     * Only non-null plan fields overwrite the form, so anything the plan lacks keeps the
     * placeholder or the account default set earlier.
     */
    private void fillForm(MFlyPlanInfo plan) {
        if (plan.PlanName != null) {
            planNameEdit.setText(plan.PlanName);
        }
        if (plan.TaskType != null) {
            taskTypeView.setText(plan.TaskType);
        }
        // Both id and name are needed; registering the pair lets later lookups by the displayed
        // name recover the id without loading the zone list.
        if (plan.ApprovalDeptId != null && plan.ApprovalDeptName != null) {
            zoneIdMap.put(plan.ApprovalDeptName, plan.ApprovalDeptId);
            approvalDeptView.setText(plan.ApprovalDeptName);
        }

        if (plan.AircraftIds != null) {
            aircraftIds = plan.AircraftIds;
            aircraftView.setText(aircraftIds);
        }
        if (plan.DriverName != null) {
            driverEdit.setText(plan.DriverName);
        }
        if (plan.Tel != null) {
            phoneEdit.setText(plan.Tel);
        }
        if (plan.Contacts != null) {
            contactsEdit.setText(plan.Contacts);
        }
        if (plan.CompanyName != null) {
            companyEdit.setText(plan.CompanyName);
        }
    }
    /**
     * Builds a new picker on every call and keeps it in optionPicker so the listener can close it.
     * Confirming writes the chosen text into the target view, which is how a picker stops showing
     * its placeholder prompt.
     */
    private void showOptionPicker(String title, ArrayList<String> datas, final TextView textView) {
        optionPicker = new TimePickerDialog(this)
                .setTitle(title)
                .setMessageList(256,
                        datas)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String text) {
                        textView.setText(text);
                        optionPicker.dismiss();
                        optionPicker.dismiss();
                        optionPicker.cancel();
                    }

                    @Override
                    public void onCancel() {
                        optionPicker.dismiss();
                        optionPicker.dismiss();
                        optionPicker.cancel();
                    }
                })
                .build();
        optionPicker.show();
    }


    /**
     * Hides the spinner before showing the message so a failed request does not leave the loading
     * dialog up.
     */
    @Override
    public void onFailure(String e) {
        hideLoading();
        AndroidUtils.showToast(this, e);
    }

    /**
     * Drops the final character of both strings when names are non-blank, so an input such as
     * "d1,d2," becomes "d1,d2". The view then shows ids, matching what is stored.
     */
    @Override
    public void onDevicesSelected(String aircraftNames, String aircraftIdList) {
        if (!TextUtils.isEmpty(aircraftNames.trim())) {
            aircraftNames = aircraftNames.substring(0, aircraftNames.length() - 1);
            aircraftIdList = aircraftIdList.substring(0, aircraftIdList.length() - 1);
            aircraftView.setText(aircraftIdList);
            aircraftIds = aircraftIdList;
        }
        // Clears the field so the next device-list load can create a new dialog.
        if (deviceListDialog != null) {
            deviceListDialog.dismiss();
            deviceListDialog.cancel();
            deviceListDialog = null;
        }
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError(String e) {
        AndroidUtils.showToast(this, e);
    }
    /**
     * Reports submission success, returns result code 1503 and finishes directly, bypassing
     * onBackPressed, so the field extras from setResultData are not set on this path.
     */
    @Override
    public void onSuccess(String msg) {
        AndroidUtils.showToast(this, msg);
        setResult(1503);
        finish();
    }
    /**
     * Hides the spinner before the null check so it closes even when no list arrives. Each zone's
     * name becomes an option and is mapped to its id, which later turns the picked name back into
     * ApprovalDeptId.
     */
    @Override
    public void onSuccess(ArrayList<MZone> arrayList) {
        hideLoading();
        ArrayList<String> datas = new ArrayList<>();
        if (arrayList == null) {
            return;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            datas.add(arrayList.get(i).ZoneName);
            zoneIdMap.put(arrayList.get(i).ZoneName, arrayList.get(i).ZoneId);
        }
        showOptionPicker("请选择审批部门", datas, approvalDeptView);
    }
    @Override
    public void onDeviceListError(String e) {
        hideLoading();
        AndroidUtils.showToast(this, e);
    }
    @Override
    public void onDeviceListLoaded(ArrayList<MMyDeviceInfo> arrayList) {
        hideLoading();
        // A dialog is created only when none is open; the dismiss listener and onDevicesSelected
        // both reset the field, so repeated clicks while one is shown open no second dialog.
        if (arrayList.size() > 0) {
            if (deviceListDialog == null) {
                deviceListDialog = new DeviceSelectDialog(this, this);
                deviceListDialog.setDevices(arrayList);
                deviceListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        deviceListDialog = null;
                    }
                });
                deviceListDialog.show();
            }
        } else {
            // An empty list shows a notice instead of an empty dialog.
            AndroidUtils.showToast(this, "你还没有设备");
        }
    }


    /**
     * Submits the plan it receives with state "104", unlike the "100" used by the Save action; the
     * result arrives in onSuccess(String) or onError.
     */
    @Override
    public void onPlayback(MFlyPlanInfo plan) {
        planPresenter.submitPlan("104", plan);
    }
}
