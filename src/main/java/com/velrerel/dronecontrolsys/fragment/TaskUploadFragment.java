/*
 * Shows the signed-in user's unfinished flight tasks in a pull-to-refresh list, and uses EventBus
 * to drive each task's upload progress, deletion and pause or resume. The adapter hands each row's
 * progress bar and label to updateUploadProgress, which files them under the task's time stamp.
 * Progress events and continue taps later look the views up by that stamp. The list is re-read
 * from PointManager on view creation, on resume, on pull-down, on upload key events and after a
 * delete. The bus subscription lasts from onCreateView to onDestroyView, so events posted while no
 * view exists do not reach this fragment.
 */
package com.velrerel.dronecontrolsys.fragment;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.UnpublishedAdapter;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.callbacks.BundleStateListener;
import com.velrerel.dronecontrolsys.event.CallFloatEvent;
import com.velrerel.dronecontrolsys.event.TaskUploadEvent;
import com.velrerel.dronecontrolsys.event.UploadKeyEvent;
import com.velrerel.dronecontrolsys.event.UploadStopKeyEvent;
import com.velrerel.dronecontrolsys.greendao.control.PointManager;
import com.velrerel.dronecontrolsys.greendao.entity.Point;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskUploadFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener, UnpublishedAdapter.UnpublishedListener {
    /**
     * Host activity seen as a BundleStateListener, set in onAttach.
     */
    private BundleStateListener callback;

    private PullToRefreshRecyclerView pullToRefreshView;
    private RecyclerView recyclerView;
    private UnpublishedAdapter adapter;


    /**
     * Row views keyed by task time stamp. updateUploadProgress fills these maps, and the progress
     * handler and onItemContinue read them. When a stamp has no entry, both readers return without
     * doing anything.
     */
    private HashMap<String, ProgressBar> progressBars = new HashMap<>();
    private HashMap<String, TextView> textViews = new HashMap<>();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement BundleStateListener, or this cast throws
        // ClassCastException during attach.
        callback = (BundleStateListener) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_fly_plan_enterprise, container, false);
        // The view must be found before setupRecyclerView configures it. setupRecyclerView must in
        // turn run before reloadTasks, which fills the adapter that setupRecyclerView creates.
        pullToRefreshView = view.findViewById(R.id.recyclerView_fly_plan);

        setupRecyclerView();
        reloadTasks();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 重新加载数据
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The reload reads the database synchronously, so the refresh indicator can be closed
        // straight after it.
        reloadTasks();
        pullToRefreshView.onRefreshComplete(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // setupRecyclerView sets only pull-down mode, so this only closes the indicator if it is
        // ever triggered.
        pullToRefreshView.onRefreshComplete(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the list each time the fragment comes back to the foreground, so task changes
        // made meanwhile are picked up.
        reloadTasks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Asks before deleting. Only onConfirm calls deletePoint; cancel leaves the task in place.
     */
    private void confirmDelete(final Point point) {
        ConfirmDialog dlg = new ConfirmDialog(getContext(), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deletePoint(point);
            }

            @Override
            public void onCancel() {
                //取消
            }
        });

        dlg.setTitleText("删除任务");
        dlg.setContent("确认要删除该条任务吗");
        dlg.show();
    }

    private void deletePoint(Point point) {
        new PointManager(getContext()).delete(point);

        // Posted after the row is removed from the database and before the list is re-read.
        EventBus.getDefault().post(new CallFloatEvent(0, 0));
        //重新加载数据
        reloadTasks();

    }

    /**
     * Replaces the adapter's rows with the user's tasks whose save type is unfinished. With no
     * user, or an empty account name, it returns early and the rows already shown stay as they
     * were.
     */
    private void reloadTasks() {
        PointManager pointManager = new PointManager(getContext());

        MUserInfo user = UCareApplication.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.AccountName))
            return;
        adapter.setPoints(pointManager.queryUnfinishedByOwner(user.AccountName));
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {

        final UCareApplication app = UCareApplication.getInstance();

        // A missing user only shows a toast. The list is still built, and reloadTasks then leaves
        // it empty.
        if (app.getUserInfo() == null) {
            AndroidUtils.showToast(getActivity(), getString(R.string.fail_to_read_user_info));
        }
        // Through this listener the adapter reports row views, long presses and continue taps back
        // to this fragment.
        adapter = new UnpublishedAdapter(getActivity());//初始化未发布任务的适配器
        adapter.setListener(this);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullToRefreshView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshView.setHasPullUpFriction(false);

        recyclerView = pullToRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//加线性效果
        recyclerView.setAdapter(adapter);//设置适配器
        pullToRefreshView.setOnRefreshListener(this);

    }

    /**
     * 该方法是订阅事件的地方
     *
     * @param planEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlEvent(UploadKeyEvent planEvent) {
        //只需要通知条目更新就可以
        reloadTasks();

    }


    //监听进度条
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlPlanEndEvent(TaskUploadEvent event) {
        // Percent is current over total times 100, truncated by the int cast, so 512 of 2048 bytes
        // gives 25. A total of zero makes the division NaN or infinite, and the cast then follows
        // Java's rules. The label is overwritten with the uploaded size, so while an upload runs
        // the label no longer reads the continue text.
        String timeStamp = event.getTimeStamp();
        double currentSize = event.getCurrentSize();
        double totalSize = event.getTotalSize();

        ProgressBar progressBar = progressBars.get(timeStamp);
        if (progressBar == null) return;
        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_upload_task));
        progressBar.setProgress((int) (currentSize / totalSize * 100));

        TextView textView = textViews.get(timeStamp);
        // The bar is updated before the label is looked up, so a missing label still leaves the
        // bar updated.
        if (textView == null) return;
        textView.setText(FileUtils.formatFileSize((long) currentSize));

    }

    @Override
    public void onItemDelete(Point point) {
    }

    @Override
    public void onItemLongClick(Point point) {
        // A null point is ignored; any other long-pressed row goes through the delete
        // confirmation.
        if (point == null)
            return;

        confirmDelete(point);

    }

    @Override
    public void updateUploadProgress(String timeStamp, ProgressBar pb, final TextView tv) {

        // Keyed by task time stamp. A row bound again for the same stamp replaces the old views,
        // so only the latest ones get updated. Entries that still hold these views under another
        // stamp are dropped first.
        progressBars.values().remove(pb);
        textViews.values().remove(tv);
        progressBars.put(timeStamp, pb);
        textViews.put(timeStamp, tv);


    }


    @Override
    public void onItemContinue(final Point point, int imageCount) {
        // The label's text acts as the pause state. "继续" means the upload is paused; anything
        // else, such as the size written by progress events, means it is running. Both views must
        // be registered for this stamp, or the tap is ignored.
        final TextView textView = textViews.get(point.getTimeStamp());
        ProgressBar progressBar = progressBars.get(point.getTimeStamp());
        if (progressBar == null) return;
        if (textView == null) {
            return;
        }
        String labelText = textView.getText().toString().trim();
        if (labelText == null) return;
        // To resume, it resets the bar style, sets the label to zero and posts the Point itself on
        // the bus. To pause, it switches the bar to the continue style, sets the label to "继续" and
        // posts a stop event.
        if ("继续".equals(labelText)) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_upload_task));
            textView.setText("0.0k");

            EventBus.getDefault().post(point);

        } else {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_upload_continue));
            textView.setText("继续");

            // The stop request carries the row's time stamp and image count.
            EventBus.getDefault().post(new UploadStopKeyEvent(point.getTimeStamp(), imageCount));

        }

    }
}
