/*
 * Edits a flight plan in a form and posts it through FlyPlanPostRequest. onCreate prefills the
 * driver and phone from the logged-in user, then, if an "entity" JSON extra parses, copies that
 * plan over the form. The task type, approval department and aircraft fields are filled from lists
 * loaded asynchronously; each callback hides the shared loading dialog and opens a picker or the
 * device selection dialog. zoneIdMap maps each department name shown to its id, so the id can be
 * recovered from the displayed text. Saving posts the form as it stands with status "100".
 * Submitting validates it, shows a confirmation dialog and, from that dialog's callback, posts
 * with "104".
 */
package com.velrerel.dronecontrolsys.activity;

import android.support.annotation.Nullable;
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
import com.velrerel.dronecontrolsys.http.LicenseListRequest;
import com.velrerel.dronecontrolsys.http.DeviceListRequest;
import com.velrerel.dronecontrolsys.http.ZoneListApi;
import com.velrerel.dronecontrolsys.http.FlyPlanPostRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.custom.PlanPerInfoDialog;
import com.velrerel.dronecontrolsys.widget.custom.DeviceSelectDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The activity is the listener for the device list, zone list, plan post and both dialogs, so
 * every callback below reads and writes the same form fields and plan object.
 */
public class FlyReport2Activity extends BaseActivity implements DeviceListRequest.DeviceListCallback, FlyPlanPostRequest.PostCallback, PlanPerInfoDialog.PlanPerListener, ZoneListApi.ZoneListListener, DeviceSelectDialog.DeviceSelectListener{

    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.tvAction)
    private TextView actionView;
    @ViewInject(R.id.tvTypeTask)
    private TextView taskTypeView; // 任务类型
    @ViewInject(R.id.id_approval_dept)
    private TextView approvalDeptView; // 审批部门
    @ViewInject(R.id.id_aircrafts)
    private TextView aircraftView; // 无人机设备
    @ViewInject(R.id.id_plan_driver)
    private EditText driverInput; // 驾驶员
    @ViewInject(R.id.id_planName)
    private EditText planNameInput; // 计划名称
    @ViewInject(R.id.id_phone_number)
    private EditText phoneInput; // 联系电话


    private MUserInfo userInfo;
    private PlanPerInfoDialog planSubmitDialog;


    private SpotsDialog loadingDialog;
    private DeviceListRequest aircraftLoader;
    private LicenseListRequest taskTypeLoader;
    private ZoneListApi approvalDeptLoader;
    private FlyPlanPostRequest postRequest;
    /**
     * The plan being edited and posted; onCreate always leaves it non-null, either parsed from the
     * extra or new.
     */
    private MFlyPlanInfo planInfo;
    /**
     * The aircraft id string from the last device choice or prefill; the aircraft view shows the
     * same text, but saving and submitting read this field, not the view.
     */
    private String aircraftIds;
    /**
     * Department name to id; filled by fillForm and by each zone list load. Lookups use the
     * displayed name, so two zones with the same name keep only the last id put.
     */
    private Map<String, String> zoneIdMap;
    /**
     * Holds only the most recent picker, which its own callbacks close through this field.
     */
    private TimePickerDialog pickerDialog;
    /**
     * Result code set by returnResult when the user leaves with back.
     */
    public static final int RESULT_CODE_PLAN = 0x8512;
    private DeviceSelectDialog deviceDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_report_2);
        x.view().inject(this);
        titleView.setText("飞行计划");
        actionView.setVisibility(View.VISIBLE);
        actionView.setText("保存");
        // The user info is read without a null check, so a logged-in user is assumed here.
        userInfo = UCareApplication.getInstance().getUserInfo();
        Intent intent = getIntent();
        String entity = intent.getStringExtra("entity");
        String accountRealName = userInfo.AccountRealName;
        if (accountRealName != null) {
            driverInput.setText(accountRealName);
        }
        String mobilePhone = userInfo.MobilePhone;
        if (mobilePhone != null) {
            phoneInput.setText(mobilePhone);
        }
        // Created before fillForm runs, because fillForm registers the saved department in it.
        zoneIdMap = new HashMap<>();
        if (entity != null) {
            planInfo = AppUtils2.parseObject(MFlyPlanInfo.class, entity);
            // A string that fails to parse falls back to an empty plan, so the form keeps only the
            // user's name and phone.
            if (planInfo != null) {
                fillForm(planInfo);
            } else {
                planInfo = new MFlyPlanInfo();
            }
        } else {
            planInfo = new MFlyPlanInfo();
        }


        // Loaders are created once and reused; their results come back through this activity's
        // callbacks.
        aircraftLoader = new DeviceListRequest();
        aircraftLoader.setCallback(this);
        taskTypeLoader = new LicenseListRequest();
        approvalDeptLoader = new ZoneListApi();
        approvalDeptLoader.setListener(this);
        postRequest = new FlyPlanPostRequest();
        postRequest.setListener(this);

        planSubmitDialog = new PlanPerInfoDialog(this);
        planSubmitDialog.setListener(this);
        // Uses its own loader with an anonymous callback so the result does not reach
        // onDeviceListLoaded, which would open the selection dialog; errors are ignored here.
        if (planInfo.AircraftIds == null) {
            // Preselect the user's first device when the plan has no aircraft yet
            DeviceListRequest deviceLoader = new DeviceListRequest();
            deviceLoader.setCallback(new DeviceListRequest.DeviceListCallback() {
                @Override
                public void onDeviceListError(String error) {

                }

                @Override
                public void onDeviceListLoaded(ArrayList<MMyDeviceInfo> myDevices) {
                    if (myDevices != null && myDevices.size() > 0) {
                        // Takes only the first device and sets the view, the field and the plan
                        // together so save and submit agree.
                        aircraftView.setText(myDevices.get(0).DeviceId);
                        aircraftIds = myDevices.get(0).DeviceId;
                        planInfo.AircraftIds = myDevices.get(0).DeviceId;
                    }
                }
            });
            deviceLoader.getUavDeviceList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Event({R.id.iv_back, R.id.tvAction, R.id.tvTypeTask, R.id.id_approval_dept, R.id.tvSubmit, R.id.id_aircrafts})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvAction:
                // Saving skips validation; saveFlyPlan turns fields still showing their prompt
                // into null.
                saveFlyPlan("100");
                break;
            case R.id.id_aircrafts:
                loadAircrafts();
                break;
            case R.id.id_approval_dept:
                loadApprovalDepts();
                break;
            case R.id.tvTypeTask:
                loadTaskTypes();
                break;
            case R.id.tvSubmit:
                // Checks run in form order and stop at the first failure with a toast. The picker
                // fields count as unset while their text still equals the prompt they start with,
                // so these strings must match those prompts.
                if (TextUtils.isEmpty(planNameInput.getText().toString().trim())) {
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
                if (TextUtils.isEmpty(driverInput.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写驾驶员");
                    break;
                }
                if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    AndroidUtils.showToast(this, "请填写联系电话");
                    break;
                }
                planInfo.PlanName = planNameInput.getText().toString().trim();
                planInfo.TaskType = taskTypeView.getText().toString().trim();
                // Resolves the id from the displayed name; a name not in zoneIdMap gives null.
                planInfo.ApprovalDeptId = zoneIdMap.get(approvalDeptView.getText().toString().trim());
                planInfo.ApprovalDeptName = approvalDeptView.getText().toString().trim();
                planInfo.AircraftIds = aircraftIds;
                planInfo.DriverName = driverInput.getText().toString().trim();
                planInfo.Tel = phoneInput.getText().toString().trim();
                // Nothing is posted here; the dialog returns the plan through onPlayback.
                planSubmitDialog.setPlanInfo(planInfo);
                planSubmitDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Copies every field into planInfo and posts it with the given status. A picker field still
     * showing its prompt is stored as null, not as the prompt text. For example, a task view
     * reading "请选择任务类型" gives TaskType null.
     */
    private void saveFlyPlan(String status) {
        planInfo.PlanName = planNameInput.getText().toString().trim();
        if (!"请选择任务类型".equals(taskTypeView.getText().toString().trim())) {
            planInfo.TaskType = taskTypeView.getText().toString().trim();
        } else {
            planInfo.TaskType = null;
        }
        if (!"请选择审批部门".equals(approvalDeptView.getText().toString().trim())) {
            planInfo.ApprovalDeptId = zoneIdMap.get(approvalDeptView.getText().toString().trim());
            planInfo.ApprovalDeptName = approvalDeptView.getText().toString().trim();
        } else {
            planInfo.ApprovalDeptId = null;
            planInfo.ApprovalDeptName = null;
        }
        if (!"请选择航空器".equals(aircraftView.getText().toString().trim())) {
            planInfo.AircraftIds = aircraftIds;
        } else {
            planInfo.AircraftIds = null;
        }


        planInfo.DriverName = driverInput.getText().toString().trim();
        planInfo.Tel = phoneInput.getText().toString().trim();
        postRequest.submitPlan(status, planInfo);
    }

    /**
     * The result arrives in onDeviceListLoaded or onDeviceListError, which close the loading
     * dialog.
     */
    private void loadAircrafts() {
        showLoadingDialog();
        aircraftLoader.getUavDeviceList();
    }

    /**
     * The result arrives in onSuccess(ArrayList<MZone>) or onFailure.
     */
    private void loadApprovalDepts() {
        showLoadingDialog();
        approvalDeptLoader.fetchZoneList();
    }

    /**
     * Runs the same checks as the submit button, in the same order, and posts through saveFlyPlan
     * only if all of them pass.
     */
    private void submitPlan(String status) {
        if (TextUtils.isEmpty(planNameInput.getText().toString().trim())) {
            AndroidUtils.showToast(this, "计划名称");
        } else if ("请选择任务类型".equals(taskTypeView.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择任务类型");
        } else if ("请选择审批部门".equals(approvalDeptView.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择审批部门");
        } else if ("请选择航空器".equals(aircraftView.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请选择航空器");
        } else if (TextUtils.isEmpty(driverInput.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请填写驾驶员");
        } else if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            AndroidUtils.showToast(this, "请填写联系电话");
        } else {
            saveFlyPlan(status);
        }
    }

    private void hideLoading() {
        // Does nothing if the loading dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    private void showLoadingDialog() {
        // The dialog is built once by AndroidUtils and shown again on later loads.
        if (loadingDialog == null) {
            loadingDialog = AndroidUtils.showSpotsDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void onPlayback(MFlyPlanInfo updatedPlan) {
        // Posts the plan handed back by the confirmation dialog, not planInfo.
        postRequest.submitPlan("104", updatedPlan);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onFailure(String error) {
        // Closes any loading dialog left by a list request before reporting the error.
        hideLoading();
        AndroidUtils.showToast(this, error);


    }

    /**
     * Requests the "Fly_Task_Type" parameter list, and puts a fresh callback on the reused loader
     * each time. On success the Value of each entry becomes a picker option that writes into the
     * task type view.
     */
    private void loadTaskTypes() {
        showLoadingDialog();
        taskTypeLoader.getParamList("Fly_Task_Type");
        taskTypeLoader.setCallback(new LicenseListRequest.LicenseListCallback() {
            @Override
            public void onSuccess(ArrayList<MLicense> list) {
                hideLoading();
                ArrayList<String> optionList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    optionList.add(list.get(i).Value);
                }
                showPicker("请选择任务类型", optionList, taskTypeView);
            }

            @Override
            public void onError(String error) {
                hideLoading();
            }
        });
    }

    /**
     * Puts the trimmed form texts and the department id looked up from zoneIdMap into the
     * launching intent under fixed keys, then sets RESULT_CODE_PLAN. Prompt texts are passed on as
     * they are.
     */
    private void returnResult() {
        Intent intent = getIntent();
        if (planNameInput.getText().toString().trim() != null) {
            intent.putExtra("etPlanName", planNameInput.getText().toString().trim());
        }
        intent.putExtra("typeTask", taskTypeView.getText().toString().trim());
        intent.putExtra("tvAircrafts", aircraftView.getText().toString().trim());
        if (approvalDeptView.getText().toString().trim() != null) {
            intent.putExtra("tvDepartment", approvalDeptView.getText().toString().trim());
            intent.putExtra("bulletinZoneIds", zoneIdMap.get(approvalDeptView.getText().toString().trim()));
        }
        if (driverInput.getText().toString().trim() != null) {
            intent.putExtra("driver", driverInput.getText().toString().trim());
        }

        if (phoneInput.getText().toString().trim() != null) {
            intent.putExtra("phoneNumber", phoneInput.getText().toString().trim());
        }
        setResult(RESULT_CODE_PLAN, intent);
    }

    /**
     * Only non-null plan fields overwrite the form, so the user's name and phone set earlier stay
     * when the plan has none.
     */
    private void fillForm(MFlyPlanInfo planInfo) {
        String planName = planInfo.PlanName;
        if (planName != null) {
            planNameInput.setText(planName);
        }

        String taskType = planInfo.TaskType;
        if (taskType != null) {
            taskTypeView.setText(taskType);
        }

        String ApprovalDeptId = planInfo.ApprovalDeptId;
        // The department is shown only when both the id and the name exist. The pair goes into
        // zoneIdMap so a later lookup by the displayed name returns the saved id.
        if (ApprovalDeptId != null) {
            String approvalDeptName = planInfo.ApprovalDeptName;
            if (approvalDeptName != null) {
                zoneIdMap.put(approvalDeptName, ApprovalDeptId);
                approvalDeptView.setText(planInfo.ApprovalDeptName); // 审批部门
            }
        }

        String aircraftIds = planInfo.AircraftIds;
        if (aircraftIds != null) {
            // Keeps the field in step with the view, because submission reads the field.
            this.aircraftIds = aircraftIds;
            aircraftView.setText(aircraftIds); // 无人机设备
        }

        String driverName = planInfo.DriverName;
        if (driverName != null) {
            driverInput.setText(driverName); // 驾驶员
        }

        String tel = planInfo.Tel;
        if (tel != null) {
            phoneInput.setText(tel); // 联系电话
        }
    }

    @Override
    public void onDeviceListError(String error) {
        hideLoading();
        AndroidUtils.showToast(this, error);

    }

    @Override
    public void onDeviceListLoaded(ArrayList<MMyDeviceInfo> myDevices) {
        hideLoading();
        // A non-empty list opens the selection dialog only if none is open already. Its dismiss
        // listener clears the field so a later load can open a new one.
        if (myDevices.size() > 0) {
            if (deviceDialog == null) {
                deviceDialog = new DeviceSelectDialog(this, this);
                deviceDialog.setDevices(myDevices);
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

    private void showPicker(String pickerTitle, ArrayList<String> optionList, TextView target) {
        // Builds a new picker on each call. Confirming writes the chosen text into the target
        // view, which is how a picker field leaves its prompt state.
        pickerDialog = new TimePickerDialog(this).setTitle(pickerTitle).setMessageList(256, optionList).setOnPickListener(new TimePickerDialog.OnPickListener() {
            @Override
            public void onConfirm(final String text) {
                target.setText(text);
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
    public void onDevicesSelected(String devices, String deviceIds) {
        // The view and aircraftIds change only when the device names are not blank. The ids are
        // stored with the trailing character removed, so a 6-character string keeps its first 5.
        if (!TextUtils.isEmpty(devices.trim())) {
            devices.substring(0, devices.length() - 1);
            // Both strings end with a separator, drop the last character
            deviceIds = deviceIds.substring(0, deviceIds.length() - 1);
            aircraftView.setText(deviceIds);
            aircraftIds = deviceIds;
        }
        // Closes the selection dialog and clears the field so the next device load can open a new
        // one.
        if (deviceDialog != null) {
            deviceDialog.dismiss();
            deviceDialog.cancel();
            deviceDialog = null;
        }
    }

    @Override
    public void onSuccess(ArrayList<MZone> list) {
        hideLoading();
        ArrayList<String> optionList = new ArrayList<>();
        if (list == null) {
            return;
        }
        // Each zone's name and id are registered before the picker opens, so whichever name is
        // chosen can later be resolved to its id.
        for (int i = 0; i < list.size(); i++) {
            optionList.add(list.get(i).ZoneName);
            zoneIdMap.put(list.get(i).ZoneName, list.get(i).ZoneId);
        }
        showPicker("请选择审批部门", optionList, approvalDeptView);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity.
        returnResult();
        super.onBackPressed();
    }

    @Override
    public void onSuccess(String message) {
        AndroidUtils.showToast(this, message);
        setResult(0x05df);
        finish();
    }

    @Override
    public void onError(String error) {
        AndroidUtils.showToast(this, error);
    }
}
