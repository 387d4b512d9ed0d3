/*
 * Lists the user's flight plans in a pull-to-refresh list and runs the actions offered on each
 * plan. Listing goes through loadPlans to planPresenter, and results come back to onFlyPlansLoaded
 * or onFailure. The flags isFirstPage and lastPlanId decide whether a page replaces or extends
 * planList, and where the next page starts. Plan actions pass through handleAction to
 * FlightPlanApi calls whose replies reach handleSuccess or handleFailure. onCopy instead loads
 * approval documents, lets the user pick one and posts the changed plan on the EventBus. Search,
 * date-picker and event-bus filters each restart paging before reloading, and the hosting activity
 * must implement BundleStateListener.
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
import com.velrerel.dronecontrolsys.adapter.FlyPlanUaviListAdapter;
import com.velrerel.dronecontrolsys.api.FlightPlanApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAviationPlanInfo;
import com.velrerel.dronecontrolsys.bean.MGeoAirSpace;
import com.velrerel.dronecontrolsys.bean.MGeoJsonStr;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.event.AsaDocEvent;
import com.velrerel.dronecontrolsys.event.FlyPlanEnterpriseEvent;
import com.velrerel.dronecontrolsys.http.FlyPlanListRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.ReportResultDialog;
import com.velrerel.dronecontrolsys.widget.custom.SearchPlanDialog;
import com.velrerel.dronecontrolsys.widget.custom.AviationExecutePlanDialog;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * Acts as the listener for the search dialog, the pull-to-refresh list, view clicks, the list
 * adapter's row actions, the plan list request and the execute dialog.
 */
public class FlyPlanUaviFragment extends Fragment implements SearchPlanDialog.SearchPlanListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener,
        FlyPlanUaviListAdapter.OnUaviPlanActionListener, FlyPlanListRequest.FlyPlanListListener, AviationExecutePlanDialog.AviationExecuteListener {

    /**
     * Made visible only when initViews fills in the default date range.
     */
    private LinearLayout dateRangeLayout;

    /**
     * Both labels hold dates with 年/月/日 separators, and the date picker handlers parse this text
     * back into dash dates, so the label format and that parsing must stay in step.
     */
    private TextView startTimeView, endTimeView;
    /**
     * Action codes passed to handleAction. Only DELETE, SUBMIT, TAKE_OFF and END are handled
     * there, and any other code does nothing.
     */
    public static final String ACTION_CREATE = "100";
    public static final String ACTION_EDIT = "101";
    public static final String ACTION_DELETE = "102";
    public static final String ACTION_SUBMIT = "104";
    public static final String ACTION_CANCEL = "105";
    public static final String ACTION_TAKE_OFF = "108";
    public static final String ACTION_END = "109";
    private PullToRefreshRecyclerView planRecyclerView;
    /**
     * Backing list handed to the adapter. It is replaced on a first page and appended to on later
     * pages.
     */
    private ArrayList<MAviationPlanInfo> planList;
    /**
     * Status name set by onSearch or onMessage. It is empty by default and after message code "0".
     */
    private String statusFilter = "";
    /**
     * lastPlanId is the paging cursor. It is cleared whenever paging restarts and set to the
     * PlanId of the last plan in each later page.
     */
    private String startDate = "", endDate = "", lastPlanId = "";
    /**
     * Set by onExecute from the execute dialog, then copied into the plan by takeOff or endFlight
     * respectively.
     */
    private String takeOffTime = "", endTime = "";
    /**
     * The hosting activity, set in onAttach. It receives bundles after a success, an item click or
     * a copy.
     */
    private BundleStateListener fragmentCallback;
    private FlyPlanUaviListAdapter planAdapter;
    private SearchPlanDialog searchDialog;
    private TimePickerDialog datePicker;
    private SpotsDialog progressDialog;
    /**
     * True when the next result should replace planList. Only onPullUpToRefresh sets it to false.
     */
    private boolean isFirstPage = true;
    private FlyPlanListRequest planPresenter;
    /**
     * Plan whose execute dialog was opened last by onMiddleAction. onExecute acts on it, and
     * handleSuccess sets it to null.
     */
    private MAviationPlanInfo selectedPlan;
    /**
     * Created in initViews. onDestroyView removes its pending callbacks.
     */
    private Handler handler;

    /**
     * Prepares a plan for the onCopy flow and sends it out, changing the passed object in place.
     * The PlanId is cleared and a route with more than one feature is dropped. The plan is then
     * posted on the default EventBus for any subscriber of MAviationPlanInfo, and the activity
     * gets an empty bundle through onRestoreState. A null docItem, from closing the chooser, skips
     * the document check entirely.
     */
    private void postPlanWithDoc(MAviationPlanInfo flightPlan, AsaApprovalDocBean docItem) {
        flightPlan.PlanId = null;
        // A route that fails to parse, or has no features list, counts as single and is kept. For
        // example, two features give false and the route is set to null.
        if (!isSingleAirspace(flightPlan.AirSpaceRouteEntity)) {
            flightPlan.AirSpaceRouteEntity = null;
        }
        // a different approval document invalidates the stored route
        if (docItem != null && docItem.getAsaApprovalDocId() != null &&
                !TextUtils.isEmpty(flightPlan.AsaApprovalDocId) &&
                !docItem.getAsaApprovalDocId().equals(flightPlan.AsaApprovalDocId)) {
            flightPlan.AirSpaceRouteEntity = null;
            // The document event goes out before the plan itself is posted below. When the plan
            // had no document id, choosing a document posts no event and leaves the route as it
            // was.
            EventBus.getDefault().post(new AsaDocEvent(AppUtils2.toJson(docItem)));
        }
        EventBus.getDefault().post(flightPlan);
        Bundle bundle = new Bundle();
        // The bundle is empty, so only the callback itself carries meaning here.
        fragmentCallback.onRestoreState(bundle);
    }

    /**
     * Wraps a JSON string as a request body with a UTF-8 JSON media type. The delete, submit,
     * take-off and end requests all build their body with it.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), value);
    }

    /**
     * Sends the plan with takeOffTime, as set by onExecute. Server results go to handleSuccess or
     * handleFailure, and network errors are printed and reported through handleFailure.
     */
    private void takeOff(MAviationPlanInfo data) {
        // Overwrites the plan's own take-off time with the value from the last onExecute, so the
        // dialog value is what gets sent.
        data.TakeOffTime = takeOffTime;
        RequestBody requestBody = FlyPlanUaviFragment.toRequestBody(AppUtils2.toJson(data));
        FlightPlanApi.takeOffFlightPlan(requestBody)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            handleSuccess(baseModel.getMsg());
                        } else {
                            handleFailure(baseModel.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        handleFailure("网络请求失败");
                    }
                });

    }

    /**
     * Follows the same flow as takeOff, but for completing a flight. The plan's EndTime is
     * replaced by the endTime saved in onExecute before the plan is serialised and sent, and
     * replies go to handleSuccess or handleFailure.
     */
    private void endFlight(MAviationPlanInfo data) {
        data.EndTime = endTime;
        RequestBody requestBody = FlyPlanUaviFragment.toRequestBody(AppUtils2.toJson(data));
        FlightPlanApi.completeFlightPlan(requestBody)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            handleSuccess(baseModel.getMsg());
                        } else {
                            handleFailure(baseModel.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        handleFailure("网络请求失败");
                    }
                });
    }

    /**
     * Fills the date range, creates the list state and starts the first load. planPresenter must
     * exist and have this fragment as its listener before loadPlans runs, so the order of those
     * lines matters. It is called from onCreateView after every view is found, because it writes
     * to them.
     */
    private void initViews() {
        Calendar calendar = Calendar.getInstance();
        // The start is one month back; Calendar.add clamps the day to the last day of that month.
        // For example, MONTH 4 and day 15 give "…-4-15" and "…-5-15".
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.MONTH, -1);
        int startYear = startCalendar.get(Calendar.YEAR), endYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1 for both the display text and the request
        // strings.
        int startMonth = startCalendar.get(Calendar.MONTH) + 1, endMonth = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH), startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        if (endMonth == 13) {
            endMonth = 1;
            endYear++;
        }
        // The labels always show the default one-month range, even when startDate was already set.
        startTimeView.setText(startYear + "年" + startMonth + "月" + startDay + "日");
        endTimeView.setText(endYear + "年" + endMonth + "月" + day + "日");

        // Only an empty startDate gets the default range, so dates set earlier through
        // restoreDateRange or onSearch are kept. The range layout is shown only in this case.
        if (TextUtils.isEmpty(startDate)) {
            dateRangeLayout.setVisibility(View.VISIBLE);
            startDate = startYear + "-" + startMonth + "-" + startDay;
            endDate = endYear + "-" + endMonth + "-" + day;
        }

        handler = new Handler();
        // A missing user only shows a toast, and loading still goes ahead.
        if (UCareApplication.getInstance().getUserInfo() == null) {
            AndroidUtils.showToast(getActivity(), getString(R.string.fail_to_read_user_info));
        }
        planList = new ArrayList<>();
        selectedPlan = new MAviationPlanInfo();
        planPresenter = new FlyPlanListRequest();
        planPresenter.setListener(this);
        loadPlans(startDate, endDate, lastPlanId, statusFilter);

        planAdapter = new FlyPlanUaviListAdapter(getActivity());
        planAdapter.setListener(this);
        // Mode BOTH allows both pull-down refresh and pull-up paging. onFlyPlansLoaded narrows it
        // to pull-down only once a page comes back empty.
        planRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        planRecyclerView.setScrollingWhileRefreshingEnabled(true);
        planRecyclerView.setHasPullUpFriction(false);
        RecyclerView recyclerView = planRecyclerView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(planAdapter);
        planRecyclerView.setOnRefreshListener(this);
    }

    /**
     * Parses the route JSON as a geo airspace and counts its features. It returns true when
     * parsing yields null, when features is null, or for zero or one feature; only two or more
     * features give false.
     */
    private boolean isSingleAirspace(String routeInfo) {
        MGeoAirSpace mAirSpace = AppUtils2.parseObject(MGeoAirSpace.class, routeInfo);
        if (mAirSpace == null) return true;
        ArrayList<MGeoJsonStr> features = mAirSpace.features;
        if (features == null) return true;
        return features.size() <= 1;
    }

    /**
     * Runs 300 ms later on handler, dismissing the progress dialog if there is one and showing
     * message unless it is null. Passing null, as onFlyPlansLoaded does, just closes the dialog.
     */
    private void showDelayedMessage(String message) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (message != null) {
                    AndroidUtils.showToast(getActivity(), message);
                }
            }
        }, 300);
    }

    /**
     * Dispatches an action code for a plan. Delete, take-off and end show the loading dialog
     * first. Submit does not, because validateAndSubmit shows it only after validation passes: a
     * failed check sends no request, so no handleFailure call would come to dismiss the dialog.
     */
    private void handleAction(String action, MAviationPlanInfo planInfo) {
        switch (action) {
            case ACTION_DELETE:
                showLoading();
                deletePlan(planInfo);
                break;
            case ACTION_SUBMIT:
                validateAndSubmit(planInfo);
                break;
            case ACTION_TAKE_OFF:
                showLoading();
                takeOff(planInfo);
                break;
            case ACTION_END:
                showLoading();
                endFlight(planInfo);
                break;
        }
    }

    /**
     * Sends the whole plan as JSON to the delete endpoint, with the same reply handling as
     * takeOff.
     */
    private void deletePlan(MAviationPlanInfo planInfo) {
        RequestBody requestBody = FlyPlanUaviFragment.toRequestBody(AppUtils2.toJson(planInfo));
        FlightPlanApi.deleteFlightPlan(requestBody)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            handleSuccess(baseModel.getMsg());
                        } else {
                            handleFailure(baseModel.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        handleFailure("网络请求失败");
                    }
                });
    }

    /**
     * Marks every document whose id equals targetItem and returns the same list it was given.
     * A null targetItem marks nothing.
     */
    private ArrayList<AsaApprovalDocBean> markSelectedDoc(ArrayList<AsaApprovalDocBean> docList, String targetItem) {
        for (AsaApprovalDocBean doc : docList) {
            if (targetItem != null && targetItem.equals(doc.getAsaApprovalDocId())) {
                doc.setSelect(true);
            }
        }
        return docList;
    }

    /**
     * Parses the document list, marks the document the plan already uses and shows the list in
     * ReportResultDialog. Closing the dialog leads to postPlanWithDoc with null, and choosing a
     * document leads to it with that document.
     */
    private void showDocumentChooser(String docListStr, MAviationPlanInfo planInfo) {
        ArrayList<AsaApprovalDocBean> docList = markSelectedDoc(
                AppUtils2.parseJsonList(AsaApprovalDocBean.class, docListStr),
                planInfo.AsaApprovalDocId);
        ReportResultDialog dialog = new ReportResultDialog(getContext(), docList);
        dialog.setSelectListener(new ReportResultDialog.ReportSelectListener() {
            @Override
            public void onClose() {
                postPlanWithDoc(planInfo, null);
            }

            @Override
            public void onSelected(AsaApprovalDocBean selectedItem) {
                postPlanWithDoc(planInfo, selectedItem);
            }
        });
        dialog.show();
    }

    /**
     * Failures only show the message after the delay; the list is not reloaded.
     */
    private void handleFailure(String message) {
        showDelayedMessage(message);
    }

    /**
     * Checks the required text fields in a fixed order and shows a toast for the first empty one,
     * so at most one message appears per attempt. Only when all eight are non-empty does it show
     * the loading dialog and post the plan to the submit endpoint.
     */
    private void validateAndSubmit(MAviationPlanInfo flightPlan) {
        if (TextUtils.isEmpty(flightPlan.PlanName)) {
            AndroidUtils.showToast(getContext(), "请填写计划名称");
        } else if (TextUtils.isEmpty(flightPlan.TaskType)) {
            AndroidUtils.showToast(getContext(), "请选择任务类型");
        } else if (TextUtils.isEmpty(flightPlan.BulletinZone)) {
            AndroidUtils.showToast(getContext(), "请选择审批部门");
        } else if (TextUtils.isEmpty(flightPlan.AircraftType)) {
            AndroidUtils.showToast(getContext(), "请选择航空器");
        } else if (TextUtils.isEmpty(flightPlan.Driver)) {
            AndroidUtils.showToast(getContext(), "请填写驾驶员");
        } else if (TextUtils.isEmpty(flightPlan.Contacts)) {
            AndroidUtils.showToast(getContext(), "请填写联系人");
        } else if (TextUtils.isEmpty(flightPlan.ContactPhone)) {
            AndroidUtils.showToast(getContext(), "请填写联系电话");
        } else if (TextUtils.isEmpty(flightPlan.OguName)) {
            AndroidUtils.showToast(getContext(), "请填写申报单位");
        } else {
            showLoading();
            RequestBody requestBody = FlyPlanUaviFragment.toRequestBody(AppUtils2.toJson(flightPlan));
            FlightPlanApi.submitFlightPlan(requestBody)
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel baseModel) {
                            if (baseModel.isSuccess()) {
                                handleSuccess(baseModel.getMsg());
                            } else {
                                handleFailure(baseModel.getMsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            handleFailure("网络请求失败");
                        }
                    });
        }
    }

    /**
     * A null ResultExt shows no chooser; errors show a toast.
     */
    private void loadApprovalDocs(MAviationPlanInfo planInfo) {
        FlightPlanApi.getUsableApprovalDocs()
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        // ResultExt carries the document list as a JSON string, which
                        // showDocumentChooser parses.
                        String docListStr = model.ResultExt;
                        if (docListStr != null) {
                            showDocumentChooser(docListStr, planInfo);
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
     * Runs after a successful action. It shows the server message, resets paging and the selected
     * plan, and calls onCreateState(null) on the activity. It does not reload the list itself.
     */
    private void handleSuccess(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        isFirstPage = true;
        selectedPlan = null;
        lastPlanId = "";
        fragmentCallback.onCreateState(null);
    }

    @Override
    public void onSearch(String planStatus, String startDate, String endDate) {
        isFirstPage = true;
        statusFilter = planStatus;
        this.startDate = startDate;
        this.endDate = endDate;
        lastPlanId = "";
        loadPlans(startDate, endDate, "", planStatus);
    }

    /**
     * Shows the progress dialog, creating it on first use and reshowing the same one later. It
     * then asks planPresenter for plans between the two dates after lastItemId.
     */
    public void loadPlans(String startTime, String endTime, String lastItemId, String planStatus) {
        if (progressDialog == null) {
            progressDialog = AndroidUtils.showSpotsDialog(getActivity());
        } else {
            progressDialog.show();
        }
        planPresenter.getFlyPlans(startTime, endTime, lastItemId);
    }

    /**
     * Handles the progress dialog the same way as loadPlans, without sending a request.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = AndroidUtils.showSpotsDialog(getActivity());
        } else {
            progressDialog.show();
        }
    }

    @Override
    public void onClose() {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        searchDialog = null;
    }

    @Override
    public void onFailure(String message) {
        planRecyclerView.onRefreshComplete(false);
        showDelayedMessage(message);
    }

    @Override
    public void onFlyPlansLoaded(ArrayList<MAviationPlanInfo> plans) {
        planRecyclerView.onRefreshComplete(true);
        showDelayedMessage(null);
        if (isFirstPage) {
            planList.clear();
            planList.addAll(plans);
            if (plans.size() == 0) {
                planAdapter.setEmptyMessage("你还没有飞行计划哦");
            }
        } else if (plans.size() > 0) {
            lastPlanId = plans.get(plans.size() - 1).PlanId;
            planList.addAll(plans);
        }
        if (plans == null || plans.size() <= 0) {
            planRecyclerView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            if (planAdapter.getPlanList() != null && planAdapter.getPlanList().size() > 0) {
                AndroidUtils.showToast(getActivity(), "已全部加载");
            }
        } else {
            planRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        planAdapter.setPlanList(planList);
    }

    /**
     * Only stores the dates and triggers no reload. If called before onCreateView, initViews keeps
     * these dates instead of the one-month default.
     */
    public void restoreDateRange(String start, String end) {
        startDate = start;
        endDate = end;
    }

    @Override
    public void onExecute(String action, String takeOffTime, String endTime) {
        this.takeOffTime = takeOffTime;
        this.endTime = endTime;
        handleAction(action, selectedPlan);
    }

    @Override
    public void onItemClick(MAviationPlanInfo aviationPlanInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("planType", "DetailsPlan");
        bundle.putString("flyType", "enterprise");
        bundle.putString("info", AppUtils2.toJson(aviationPlanInfo));
        fragmentCallback.onPostCreateState(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement
        // BundleStateListener.
        fragmentCallback = (BundleStateListener) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each picker case resets isFirstPage. On confirm it rebuilds both dates: the picked
            // one from its parts, and the other from its label text. For example, a label of
            // "<year>年5月15日" becomes "<year>-5-15". The reload uses an empty cursor and an empty
            // status.
            case R.id.track_start_time_view:
                isFirstPage = true;
                datePicker = new TimePickerDialog(getActivity())
                        .setTitle("开始时间")
                        .setPickerType(512, 1)
                        .setOnPickListener(new TimePickerDialog.OnPickListener() {
                            @Override
                            public void onConfirm(String selTime) {
                                // selTime must split on "-" into at least three parts, or reading
                                // dateSet[2] throws.
                                String[] dateSet = selTime.split("-");
                                startTimeView.setText(dateSet[0] + "年" + dateSet[1] + "月" + dateSet[2] + "日");
                                if (datePicker != null) {
                                    datePicker.dismiss();
                                }
                                startDate = dateSet[0] + "-" + dateSet[1] + "-" + dateSet[2];
                                endDate = endTimeView.getText().toString().replace("年", "-").replace("月", "-").replace("日", "");
                                loadPlans(startDate, endDate, "", "");
                            }

                            @Override
                            public void onCancel() {
                                if (datePicker != null) {
                                    datePicker.dismiss();
                                }
                            }
                        }).build();
                datePicker.show();
                break;
            // Mirrors the start-time case, but here the end date comes from the picker and the
            // start date from its label.
            case R.id.track_end_time_view:
                isFirstPage = true;
                datePicker = new TimePickerDialog(getActivity())
                        .setTitle("结束时间")
                        .setPickerType(512, 1)
                        .setOnPickListener(new TimePickerDialog.OnPickListener() {
                            @Override
                            public void onConfirm(String selTime) {
                                String[] dateSet = selTime.split("-");
                                endTimeView.setText(dateSet[0] + "年" + dateSet[1] + "月" + dateSet[2] + "日");
                                if (datePicker != null) {
                                    datePicker.dismiss();
                                }
                                startDate = startTimeView.getText().toString().replace("年", "-").replace("月", "-").replace("日", "");
                                endDate = dateSet[0] + "-" + dateSet[1] + "-" + dateSet[2];
                                loadPlans(startDate, endDate, "", "");
                            }

                            @Override
                            public void onCancel() {
                                if (datePicker != null) {
                                    datePicker.dismiss();
                                }
                            }
                        }).build();
                datePicker.show();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up before initViews, which reads from and writes to them.
        View view = inflater.inflate(R.layout.fragment_fly_plan_enterprise, container, false);

        startTimeView = view.findViewById(R.id.track_start_time_view);
        startTimeView.setOnClickListener(this);
        endTimeView = view.findViewById(R.id.track_end_time_view);
        endTimeView.setOnClickListener(this);
        dateRangeLayout = view.findViewById(R.id.ll_search_time);
        planRecyclerView = view.findViewById(R.id.recyclerView_fly_plan);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void onMessage(FlyPlanEnterpriseEvent event) {
        final TextView temp = new TextView(getActivity());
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
        }
        isFirstPage = true;
        // This reload passes empty dates and an empty cursor instead of startDate and endDate.
        loadPlans("", "", "", statusFilter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isFirstPage = true;
        lastPlanId = "";
        loadPlans(startDate, endDate, "", statusFilter);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isFirstPage = false;
        if (planList.size() > 0) {
            loadPlans(startDate, endDate, planList.get(planList.size() - 1).PlanId, statusFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSubmit(MAviationPlanInfo planItem) {
        // Routing through handleAction keeps submit validation in one place.
        handleAction(ACTION_SUBMIT, planItem);

    }

    @Override
    public void onCopy(MAviationPlanInfo planItem) {
        // Starts the copy flow: load the approval documents, let the user choose one, then
        // postPlanWithDoc.
        loadApprovalDocs(planItem);
    }

    @Override
    public void onMiddleAction(final MAviationPlanInfo info) {
        switch (info.PlanStatus) {
            case 1:
                new AviationExecutePlanDialog(getActivity(), this, true, info).show();
                selectedPlan = info;
                break;
            case 3:
                new AviationExecutePlanDialog(getActivity(), this, false, info).show();
                selectedPlan = info;
                break;
            case 7:
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        handleAction(ACTION_DELETE, info);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.setContent("您确定删除当前的飞行计划吗");
                confirmDialog.show();
                break;
        }
    }

}
