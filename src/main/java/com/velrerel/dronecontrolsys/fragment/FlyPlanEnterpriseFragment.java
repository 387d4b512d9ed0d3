/*
 * Shows the enterprise flight plans as a paged pull-to-refresh list, filtered by date range and
 * status, and runs per-plan actions such as delete, withdraw, submit, execute and copy. Lists are
 * fetched through FlyPlanPageRequest, and its callbacks replace or extend planList depending on
 * isRefresh. Actions go through opCodePost to FlyPlanPostRequest, which reports back through the
 * post callbacks. Filters come from the search dialog, the two date pickers and
 * FlyPlanEnterpriseEvent messages on the EventBus. A shared progress dialog is shown before each
 * request and closed 300 ms after a callback, through the handler. The host activity, as a
 * BundleStateListener, receives the detail, copy and success navigation.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.FlyPlanEnterpriseListAdapter;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MFlyPlanInfo;
import com.velrerel.dronecontrolsys.bean.MGeoAirSpace;
import com.velrerel.dronecontrolsys.bean.MGeoJsonStr;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.event.AsaDocEvent;
import com.velrerel.dronecontrolsys.event.FlyPlanEnterpriseEvent;
import com.velrerel.dronecontrolsys.event.PlanTypeEvent;
import com.velrerel.dronecontrolsys.http.FlyPlanPostRequest;
import com.velrerel.dronecontrolsys.http.FlyPlanPageRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.ExecutePlanDialog;
import com.velrerel.dronecontrolsys.widget.custom.ReportResultDialog;
import com.velrerel.dronecontrolsys.widget.custom.SearchPlanDialog;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;

import rx.functions.Action1;

public class FlyPlanEnterpriseFragment extends Fragment implements SearchPlanDialog.SearchPlanListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener, FlyPlanEnterpriseListAdapter.OnPlanActionListener, FlyPlanPageRequest.FlyPlanListCallback, FlyPlanPostRequest.PostCallback, ExecutePlanDialog.ExecutePlanListener {
    private PullToRefreshRecyclerView planRecyclerView;
    private SearchPlanDialog searchDialog;
    /**
     * Paging cursor holding the PlanId of the last plan loaded; an empty string asks for the first
     * page. onPlansLoaded moves it when appending, and onSearch, pull-down and onSuccess reset it
     * to empty.
     */
    private String lastPlanId = "";
    /**
     * Created in setupViews before the first loadPlans. cancelSpotsDialogAndShowToast posts on it,
     * and onDestroyView clears its queue.
     */
    private Handler handler;
    private TimePickerDialog timePickerDialog;
    /**
     * Backing list handed to the adapter after every load. It is cleared on refresh and extended
     * on pull-up.
     */
    private ArrayList<MFlyPlanInfo> planList;
    private FlyPlanPageRequest planListGetHelper;
    private FlyPlanEnterpriseListAdapter adapter;
    private SpotsDialog progressDialog;
    private BundleStateListener callback;
    private TextView startTimeView;
    private TextView endTimeView;
    private LinearLayout dateRangeLayout;
    /**
     * Current range in year-month-day form without zero padding, as sent to queryPlans. setupViews
     * fills it with a one-month default when it is empty.
     */
    private String rangeStartDate = "";
    private String rangeEndDate = "";
    /**
     * Status value sent with each query; empty means no status filter. It is set by onSearch and
     * onMessage.
     */
    private String statusFilter = "";
    private FlyPlanPostRequest planPostRequest;
    /**
     * Set by onExecute and read only by opCodePost for the 108 and 109 codes.
     */
    private String BeginTime = "";
    private String EndTime = "";
    /**
     * True when the next onPlansLoaded result should replace planList, false when it should be
     * appended. Only onPullUpToRefresh sets it false.
     */
    private boolean isRefresh = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement BundleStateListener or this cast throws
        // ClassCastException.
        callback = (BundleStateListener) activity;
    }

    /**
     * Result of the search dialog: stores the filter and range, then resets paging so the first
     * page replaces the list.
     */
    @Override
    public void onSearch(String filter, String startDate, String endDate) {
        isRefresh = true;
        statusFilter = filter;
        rangeStartDate = startDate;
        rangeEndDate = endDate;
        lastPlanId = "";
        loadPlans(startDate, endDate, lastPlanId, filter);
    }

    /**
     * Shows a new progress dialog or re-shows the existing one, then starts the query.
     * planListGetHelper must already exist, so this works only after setupViews has run.
     */
    public void loadPlans(String startDate, String endDate, String lastPlanId, String filter) {
        if (progressDialog == null) {
            progressDialog = AndroidUtils.showSpotsDialog(getActivity());
        } else {
            progressDialog.show();
        }
        // The result arrives through onPlansLoaded, onPlanQueryError or onError, each of which closes the
        // progress dialog.
        planListGetHelper.queryPlans(startDate, endDate, lastPlanId, filter);
    }

    /**
     * Stores the range only; no query starts until the next load.
     */
    public void setDateRange(String startDate, String endDate) {
        this.rangeStartDate = startDate;
        this.rangeEndDate = endDate;
    }

    /**
     * Dismisses and drops the dialog, so a later search opens a new one.
     */
    @Override
    public void onClose() {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        searchDialog = null;
    }

    /**
     * Plan the execute dialog was opened for. onMiddleAction sets it before onExecute can fire,
     * and onSuccess clears it.
     */
    private MFlyPlanInfo currentPlan;

    /**
     * Callback from ExecutePlanDialog. The chosen times go into fields because opCodePost reads
     * them from there rather than from its parameters.
     */
    @Override
    public void onExecute(String opCode, String beginTime, String endTime) {
        BeginTime = beginTime;
        EndTime = endTime;
        opCodePost(opCode, currentPlan);
    }

    @Override
    public void onPlanQueryError(String msg) {
        // Ends the refresh animation as failed, then closes the progress dialog and shows the
        // message after the delay.
        planRecyclerView.onRefreshComplete(false);
        cancelSpotsDialogAndShowToast(msg);

    }

    /**
     * On refresh, the page replaces the list, and an empty page sets the adapter's empty message.
     * On append, lastPlanId moves to the last new plan, for example index 9 of a 10-plan page. A
     * non-empty page keeps both pull directions. An empty page allows pull-down only, and if the
     * adapter already holds plans a toast reports that everything has loaded. The adapter then
     * receives the whole list.
     */
    @Override
    public void onPlansLoaded(ArrayList<MFlyPlanInfo> list) {
        planRecyclerView.onRefreshComplete(true);
        cancelSpotsDialogAndShowToast(null);
        if (isRefresh) {
            planList.clear();
            planList.addAll(list);
            if (list.size() == 0) {
                adapter.setEmptyMessage("你还没有飞行计划哦");
            }
        } else {
            if (list.size() > 0) {
                lastPlanId = list.get(list.size() - 1).PlanId;
                planList.addAll(list);
            }
        }
        if (list != null && list.size() > 0) {
            planRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            planRecyclerView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            if (adapter.getPlanList() != null && adapter.getPlanList().size() > 0) {
                AndroidUtils.showToast(getActivity(), "已全部加载");
            }
        }
        adapter.setPlanList(planList);
    }

    /**
     * Closes the progress dialog and shows the message. Unlike onPlanQueryError, it does not end
     * the pull-to-refresh animation.
     */
    @Override
    public void onError(String msg) {
        cancelSpotsDialogAndShowToast(msg);
    }

    /**
     * Opens plan details through the host. The plan travels as JSON under "info", with planType
     * DetailsPlan and flyType enterprise.
     */
    @Override
    public void onItemClick(MFlyPlanInfo mFlyPlanInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("planType", "DetailsPlan");
        bundle.putString("flyType", "enterprise");
        bundle.putString("info", AppUtils2.toJson(mFlyPlanInfo));
        callback.onPostCreateState(bundle);

    }

    /**
     * Runs after a successful post action: shows a toast, resets paging and the current plan, then
     * hands control to the host with onCreateState(null). This method does not reload the list
     * itself.
     */
    @Override
    public void onSuccess(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        isRefresh = true;
        currentPlan = null;
        lastPlanId = "";
        callback.onCreateState(null);

    }

    /**
     * Same show-or-reuse logic as loadPlans, but without starting a query.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = AndroidUtils.showSpotsDialog(getActivity());
        } else {
            progressDialog.show();
        }
    }

    /**
     * Waits 300 ms on the handler before closing the dialog and showing msg; a null msg closes the
     * dialog without a toast. onDestroyView removes pending runs, so none fire after the view is
     * gone.
     */
    private void cancelSpotsDialogAndShowToast(final String msg) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (msg != null) {
                    AndroidUtils.showToast(getActivity(), msg);
                }
            }
        };
        handler.postDelayed(run, 300);
    }

    /**
     * Operation codes passed to FlyPlanPostRequest. opCodePost sends 108 and 109 to
     * updateRealTime, 104 to submitPlan, and 102 and 105 to sendPlanId.
     */
    public static final String OP_CODE_100 = "100";
    public static final String OP_CODE_101 = "101";
    public static final String OP_SUBMIT = "104";
    public static final String OP_DELETE = "102";
    public static final String OP_WITHDRAW = "105";
    public static final String OP_CODE_108 = "108";
    public static final String OP_CODE_109 = "109";

    /**
     * Dispatches by code. Each branch that sends first shows the progress dialog, and the result
     * returns through the post callbacks. Codes not listed do nothing.
     */
    private void opCodePost(String code, MFlyPlanInfo planInfo) {
        switch (code) {
            case OP_CODE_108:
                showProgressDialog();
                // 108 and 109 differ only in the code sent; both use BeginTime and EndTime stored
                // by onExecute.
                planPostRequest.updateRealTime(code, planInfo.PlanId, BeginTime, EndTime);
                break;
            case OP_CODE_109:
                showProgressDialog();
                planPostRequest.updateRealTime(code, planInfo.PlanId, BeginTime, EndTime);
                break;
            // Checks the required fields in this order and shows a toast for the first empty one,
            // without sending. Contacts and company name are required only when the user is not
            // isPersonOnRealType.
            case OP_SUBMIT:
                if (TextUtils.isEmpty(planInfo.PlanName)) {
                    AndroidUtils.showToast(getContext(), "请填写计划名称");
                } else if (TextUtils.isEmpty(planInfo.TaskType)) {
                    AndroidUtils.showToast(getContext(), "请选择任务类型");
                } else if (TextUtils.isEmpty(planInfo.ApprovalDeptName)) {
                    AndroidUtils.showToast(getContext(), "请选择审批部门");
                } else if (TextUtils.isEmpty(planInfo.AircraftIds)) {
                    AndroidUtils.showToast(getContext(), "请选择航空器");
                } else if (TextUtils.isEmpty(planInfo.DriverName)) {
                    AndroidUtils.showToast(getContext(), "请填写驾驶员");
                } else if (TextUtils.isEmpty(planInfo.Contacts) && !UCareApplication.getInstance().getUserInfo().isPersonOnRealType()) {
                    AndroidUtils.showToast(getContext(), "请填写联系人");
                } else if (TextUtils.isEmpty(planInfo.Tel)) {
                    AndroidUtils.showToast(getContext(), "请填写联系电话");

                } else if (TextUtils.isEmpty(planInfo.CompanyName) && !UCareApplication.getInstance().getUserInfo().isPersonOnRealType()) {
                    AndroidUtils.showToast(getContext(), "请填写申报部门");
                } else {
                    showProgressDialog();
                    planPostRequest.submitPlan(code, planInfo);
                }
                break;
            case OP_DELETE:
                showProgressDialog();
                planPostRequest.sendPlanId(code, planInfo.PlanId);
                break;
            case OP_WITHDRAW:
                showProgressDialog();
                planPostRequest.sendPlanId(code, planInfo.PlanId);
                break;
            default:
                break;
        }
    }


    /**
     * Each date view opens a picker. On confirm, the picked side comes from the picker string, and
     * the other side is read back from its TextView by stripping the year, month and day labels.
     * The first page then loads with the current status filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.track_start_time_view:
                isRefresh = true;
                timePickerDialog = new TimePickerDialog(getActivity()).setTitle("开始时间").setPickerType(512, 1).setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String date) {
                        // Expects year, month and day separated by hyphens; a string with fewer
                        // than three parts throws ArrayIndexOutOfBoundsException.
                        String times[] = date.split("-");
                        startTimeView.setText(times[0] + "年" + times[1] + "月" + times[2] + "日");
                        if (timePickerDialog != null)
                            timePickerDialog.dismiss();
                        rangeStartDate = times[0] + "-" + times[1] + "-" + times[2];
                        // Replacing the labels turns the shown text back into the same hyphen form
                        // that the query uses.
                        rangeEndDate = endTimeView.getText().toString().replace("年", "-").replace("月", "-").replace("日", "");
                        loadPlans(rangeStartDate, rangeEndDate, "", statusFilter);
                    }

                    @Override
                    public void onCancel() {
                        if (timePickerDialog != null)
                            timePickerDialog.dismiss();
                    }
                }).build();
                timePickerDialog.show();
                break;
            case R.id.track_end_time_view:
                isRefresh = true;
                timePickerDialog = new TimePickerDialog(getActivity()).setTitle("结束时间").setPickerType(512, 1).setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String date) {
                        String times[] = date.split("-");
                        endTimeView.setText(times[0] + "年" + times[1] + "月" + times[2] + "日");
                        if (timePickerDialog != null)
                            timePickerDialog.dismiss();
                        rangeStartDate = startTimeView.getText().toString().replace("年", "-").replace("月", "-").replace("日", "");
                        rangeEndDate = times[0] + "-" + times[1] + "-" + times[2];
                        loadPlans(rangeStartDate, rangeEndDate, "", statusFilter);
                    }

                    @Override
                    public void onCancel() {
                        if (timePickerDialog != null)
                            timePickerDialog.dismiss();
                    }
                }).build();
                timePickerDialog.show();
                break;


            default:
        }
    }

    /**
     * Builds the default range from one month back to today, creates the request helpers and
     * starts the first load, then wires the adapter and the pull-to-refresh list. handler and
     * planListGetHelper are created before loadPlans because that call depends on both.
     */
    private void setupViews() {
        Calendar cal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.MONTH, -1);
        int startYear = startCal.get(Calendar.YEAR);
        int endYear = cal.get(Calendar.YEAR);
        // One month back; the day is clamped to the last day of that month
        int startMonth = startCal.get(Calendar.MONTH) + 1;
        if (startMonth == 0) {
            startMonth = 12;
            startYear--;
        }
        // Labels use Calendar.MONTH plus one, so a MONTH of 2 prints as 3. Neither the label nor
        // the query form is zero-padded.
        String trackStartDay = startYear + "年" + startMonth + "月" + startCal.get(Calendar.DAY_OF_MONTH) + "日";
        int endMonth = cal.get(Calendar.MONTH) + 1;
        if (endMonth == 13) {
            endMonth = 1;
            endYear++;
        }

        String trackEndDay = endYear + "年" + endMonth + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
        startTimeView.setText(trackStartDay);
        endTimeView.setText(trackEndDay);

        // A range already set, for example through setDateRange, is kept, and the date row's
        // visibility is left as the layout defines it. Only an empty range gets the default and
        // shows the row.
        if (TextUtils.isEmpty(rangeStartDate)) {
            dateRangeLayout.setVisibility(View.VISIBLE);
            rangeStartDate = startYear + "-" + startMonth + "-" + startCal.get(Calendar.DAY_OF_MONTH);
            rangeEndDate = endYear + "-" + endMonth + "-" + cal.get(Calendar.DAY_OF_MONTH);
        }
        handler = new Handler();
        // This only warns; opCodePost reads the user info again for its submit checks.
        if (UCareApplication.getInstance().getUserInfo() == null) {
            AndroidUtils.showToast(getActivity(), getString(R.string.fail_to_read_user_info));
        }

        planList = new ArrayList<MFlyPlanInfo>();
        currentPlan = new MFlyPlanInfo();
        planListGetHelper = new FlyPlanPageRequest();
        planListGetHelper.setListener(this);
        loadPlans(rangeStartDate, rangeEndDate, lastPlanId, statusFilter);

        planPostRequest = new FlyPlanPostRequest();
        planPostRequest.setListener(this);
        adapter = new FlyPlanEnterpriseListAdapter(getActivity());
        adapter.setListener(this);

        // BOTH lets pull-down reload and pull-up fetch the next page. onPlansLoaded narrows this
        // to pull-down once a page comes back empty.
        planRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        planRecyclerView.setScrollingWhileRefreshingEnabled(true);
        planRecyclerView.setHasPullUpFriction(false);
        RecyclerView recyclerView = planRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        planRecyclerView.setOnRefreshListener(this);

    }

    /**
     * Binds the views and makes this fragment the click listener for both date views, then runs
     * setupViews, which needs these views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fly_plan_enterprise, container, false);
        startTimeView = rootView.findViewById(R.id.track_start_time_view);
        startTimeView.setOnClickListener(this);
        endTimeView = rootView.findViewById(R.id.track_end_time_view);
        endTimeView.setOnClickListener(this);
        dateRangeLayout = rootView.findViewById(R.id.ll_search_time);

        this.planRecyclerView = rootView.findViewById(R.id.recyclerView_fly_plan);
        setupViews();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Closes a dialog that is still showing and drops every pending delayed run on the handler.
     * cancelSpotsDialogAndShowToast then cannot touch the activity after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        if (handler != null) handler.removeCallbacksAndMessages(null);

    }

    /**
     * Maps the event's index string to a status filter: "0" clears it, "1" to "8" each pick a
     * status, and any other value keeps the current filter. The query then runs with empty dates
     * and an empty cursor, not with the stored range.
     */
    @Subscribe
    public void onMessage(FlyPlanEnterpriseEvent event) {
        new TextView(getActivity());
        switch (event.message) {
            case "0":
                statusFilter = "";
                break;
            case "1":
                statusFilter = "Saved";
                break;
            case "2":
                statusFilter = "Submit";
                break;
            case "3":
                statusFilter = "Processing";
                break;
            case "4":
                statusFilter = "Approval";
                break;
            case "5":
                statusFilter = "NotPass";
                break;
            case "6":
                statusFilter = "Ongoing";
                break;
            case "7":
                statusFilter = "Completed";
                break;
            case "8":
                statusFilter = "OutOfDate";
                break;
            default:
                break;
        }

        isRefresh = true;
        loadPlans("", "", "", statusFilter);
    }

    /**
     * Reloads the first page of the stored range and filter.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;
        lastPlanId = "";
        loadPlans(rangeStartDate, rangeEndDate, "", statusFilter);
    }

    /**
     * Appends the page that follows the last loaded plan. With an empty planList, nothing is
     * requested.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        if (planList.size() > 0) {
            loadPlans(rangeStartDate, rangeEndDate, planList.get(planList.size() - 1).PlanId, statusFilter);
        }
    }


    /**
     * Picks the action from PlanStatus: 0 asks to delete, 1 asks to withdraw, and 5 and 3 open
     * ExecutePlanDialog with false and true. Other statuses do nothing. currentPlan is stored so
     * that onExecute knows which plan to post.
     */
    @Override
    public void onMiddleAction(final MFlyPlanInfo planInfo) {
        switch (planInfo.PlanStatus) {
            case 0:
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        opCodePost(OP_DELETE, planInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setContent("您确定删除当前的飞行计划吗");
                dialog.show();
                break;
            case 1:

                ConfirmDialog withdrawDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        opCodePost(OP_WITHDRAW, planInfo);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                withdrawDialog.setContent("您确定撤回当前的飞行计划吗");
                withdrawDialog.show();
                break;
            case 5:
                new ExecutePlanDialog(getActivity(), this, false, planInfo).show();
                currentPlan = planInfo;
                break;
            case 3:
                new ExecutePlanDialog(getActivity(), this, true, planInfo).show();
                currentPlan = planInfo;
                break;
            default:
                break;
        }
    }


    /**
     * Copying first fetches the approval documents; the copy itself happens in publishPlan once
     * the document dialog is answered.
     */
    @Override
    public void onCopy(MFlyPlanInfo planInfo) {
        loadAsaApprovalDocs(planInfo);
    }



    /**
     * Parses the document JSON and pre-selects the plan's current document. The copy is then
     * published with the picked document, or with none if the dialog is closed.
     */
    private void showAsaDocDialog(String docs, final MFlyPlanInfo planInfo) {

        ArrayList<AsaApprovalDocBean> docList = AppUtils2.parseJsonList(AsaApprovalDocBean.class,
                docs);
        docList = markSelectedDoc(docList, planInfo.AsaApprovalDocId);

        ReportResultDialog resultDialog = new ReportResultDialog(getContext(), docList);
        resultDialog.setSelectListener(new ReportResultDialog.ReportSelectListener() {
            @Override
            public void onSelected(AsaApprovalDocBean selectedDoc) {
                publishPlan(planInfo, selectedDoc);
            }

            @Override
            public void onClose() {
                publishPlan(planInfo, null);
            }
        });
        resultDialog.show();
    }

    /**
     * Ids are compared with equals, so each document whose id equals selectedDocId is marked, for
     * example only B among A, B and C. The other documents keep whatever select state they had.
     */
    private ArrayList<AsaApprovalDocBean> markSelectedDoc(ArrayList<AsaApprovalDocBean> docs,
                                                          String selectedDocId) {
        for (AsaApprovalDocBean approvalDoc : docs) {
            // A null selectedDocId marks nothing. The list is
            // marked in place and the same list is returned.
            if (selectedDocId != null && selectedDocId.equals(approvalDoc.getAsaApprovalDocId())) {
                approvalDoc.setSelect(true);
            }
        }
        return docs;
    }

    /**
     * Fetches the usable approval documents and hands their JSON text from ResultExt to
     * showAsaDocDialog.
     */
    private void loadAsaApprovalDocs(final MFlyPlanInfo planInfo) {
        FlightPlanApi.getUsableApprovalDocs().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel bean) {
                String docs = bean.ResultExt;
                // A null ResultExt shows no dialog; failures show a toast.
                if (docs != null) {
                    showAsaDocDialog(docs, planInfo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AndroidUtils.showToast(getActivity(), "加载审批文件失败");
            }
        });
    }

    /**
     * A submit from the list goes through the same field checks in opCodePost.
     */
    @Override
    public void onSubmit(MFlyPlanInfo planInfo) {
        opCodePost(OP_SUBMIT, planInfo);
    }

    /**
     * Prepares the passed plan object, which is modified, for reuse as a new plan. An airspace
     * with more than one feature is dropped. Picking a document other than the plan's existing one
     * also drops the airspace and broadcasts that document. Clearing PlanId makes the copy a new
     * plan. A PlanTypeEvent of 1 and the plan itself are posted before the host restores state
     * with an empty bundle.
     */
    private void publishPlan(MFlyPlanInfo planInfo, AsaApprovalDocBean asaApprovalDoc) {
        if (!isSingleAirSpace(planInfo.AirSpaceEntity)) {
            planInfo.AirSpaceEntity = null;
        }
        // The airspace is kept when the document is null (the dialog was closed), when the plan
        // has no document, or when the same document is picked.
        if (asaApprovalDoc != null && asaApprovalDoc.getAsaApprovalDocId() != null && !TextUtils.isEmpty(planInfo.AsaApprovalDocId) && !asaApprovalDoc.getAsaApprovalDocId().equals(planInfo.AsaApprovalDocId)) {
            planInfo.AirSpaceEntity = null;
            EventBus.getDefault().post(new AsaDocEvent(AppUtils2.toJson(asaApprovalDoc)));
        }
        planInfo.PlanId = null;
        EventBus.getDefault().post(new PlanTypeEvent(1));
        EventBus.getDefault().post(planInfo);
        Bundle bundle = new Bundle();
        callback.onRestoreState(bundle);
    }

    /**
     * Counts the GeoJSON features. A null parse result or a null feature list counts as single, so
     * the airspace is kept; 2 features returns false.
     */
    private boolean isSingleAirSpace(String airSpaceEntity) {
        MGeoAirSpace airSpace = AppUtils2.parseObject(MGeoAirSpace.class, airSpaceEntity);
        if (airSpace == null) return true;
        ArrayList<MGeoJsonStr> geoJsonStrs = airSpace.features;
        if (geoJsonStrs == null) return true;
        return geoJsonStrs.size() <= 1;
    }
}
