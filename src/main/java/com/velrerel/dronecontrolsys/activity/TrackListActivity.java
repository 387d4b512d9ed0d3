/*
 * Shows a paged, pull-to-refresh list of flight tracks filtered by a start and end date, and opens
 * the track player or an info dialog from it. onCreate binds the views, then initView fills both
 * date labels, wires the adapter and refresh listener, and requests page 1. Each load reads the
 * two labels, turns them into dash-separated dates and calls FlyRecordApi.getFlyRecordList. The
 * parsed MTrack list goes to showTracks, which replaces the adapter data on page 1 and appends it
 * otherwise. The pageIndex field is shared state: pull-down and date picks reset it to 1, pull-up
 * increments it, and onLoadFailed steps it back.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.TrackCloudAdapter;
import com.velrerel.dronecontrolsys.api.FlyRecordApi;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MTrack;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.TimePickerDialog;
import com.velrerel.dronecontrolsys.widget.custom.TrackInfoDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;

public class TrackListActivity extends BaseActivity {

    /**
     * Holds the picker opened last; both picker callbacks dismiss through this field, so each
     * click on a date label repoints it to a new dialog.
     */
    private TimePickerDialog datePickerDialog;
    @BindView(R.id.track_start_time_view)
    TextView trackStartTimeView;
    @BindView(R.id.track_end_time_view)
    TextView trackEndTimeView;
    @BindView(R.id.track_list_view)
    PullToRefreshRecyclerView trackListView;

    private RecyclerView recyclerView;
    private TrackCloudAdapter trackAdapter;

    /**
     * 1-based page of the current query. showTracks reads this field, not the argument given to
     * loadTracks, to choose between replacing and appending.
     */
    private int pageIndex = 1;

    private String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date());
    }

    /**
     * Stops the refresh indicator as failed and undoes the pull-up increment so the same page is
     * asked for again next time; the counter never drops below 1.
     */
    private void onLoadFailed() {
        trackListView.onRefreshComplete(false);
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * The argument is sent to the API, but the replace-or-append choice in showTracks uses the
     * field, so callers set the field first and pass it in.
     */
    private void loadTracks(int pageIndex) {
        String startTime = trackStartTimeView.getText().toString();
        String endTime = trackEndTimeView.getText().toString();
        // Convert the displayed "yyyy年M月d日" labels back to "yyyy-M-d"
        startTime = startTime.replace("年", "-").replace("月", "-").replace("日", "");
        endTime = endTime.replace("年", "-").replace("月", "-").replace("日", "");


        // A parse failure is only printed; the request is still sent with the converted strings.
        try {
            Date end_date = DateUtils.parseDateTime(endTime, "yyyy-MM-dd");
            Date start_date = DateUtils.parseDateTime(startTime, "yyyy-MM-dd");

            // When compareDate returns 0 the request is skipped, a toast reports the end date as
            // earlier than the start, and onLoadFailed stops the spinner and rolls back any page
            // increment.
            if (DateUtils.compareDate(end_date, start_date) == 0) {
                showToast("结束时间早于开始时间，请重新选择");
                onLoadFailed();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each callback calls dismissLoading, so the indicator closes on success, on a failed
        // response and on an error.
        showLoading();
        FlyRecordApi.getFlyRecordList(startTime, endTime, pageIndex).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                dismissLoading();
                // ResultExt is parsed as a JSON list of MTrack only on success; otherwise the list
                // keeps its current contents.
                if (baseModel.isSuccess()) {
                    ArrayList<MTrack> tracks = AppUtils2.parseJsonList(MTrack.class, baseModel.ResultExt);
                    showTracks(tracks);
                } else {
                    onLoadFailed();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                onLoadFailed();
            }
        });
    }

    /**
     * 进入轨迹回放器播放轨迹
     */
    private void openTrackDetail(String fileId, String shareUrl, String allTime, String startTime, String endTime, String flyHeight, String flySpeed) {
        // TextUtils.isEmpty rejects both null and an empty id before any bundle is built.
        if (TextUtils.isEmpty(fileId)) {
            AndroidUtils.showToast(this, "获取数据失败");
        } else {
            // The id travels under the key "flyId" here, whereas the list's playback callback
            // sends only "fileId".
            Bundle bundle = new Bundle();
            bundle.putString("flyId", fileId);
            bundle.putString("shareUrl", shareUrl);
            bundle.putString("allTime", allTime);
            bundle.putString("startTime", startTime);
            bundle.putString("endTime", endTime);
            bundle.putString("height", flyHeight);
            bundle.putString("speed", flySpeed);
            startActivityWithAnim(this, TrackDetailActivity.class, bundle);
        }
    }

    private void initView() {
        Calendar calendar =Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int y_end = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so m is already the previous month's 1-based number and m_end
        // the current one; in May MONTH is 4, giving a start label in month 4 and an end label in
        // month 5, both on today's day.
        int m = calendar.get(Calendar.MONTH);
        int m_end = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        // In January MONTH is 0, so the start wraps to month 12 of the previous year.
        if (m == 0) {
            m = 12;
            y = y - 1;
        }
        if (m_end == 13) {
            m_end = 1;
            y_end = y_end + 1;
        }
        String startDate = y + "年" + m + "月" + d + "日";
        String endDate = y_end + "年" + m_end + "月" + d + "日";
        trackStartTimeView.setText(startDate);
        trackEndTimeView.setText(endDate);

        // BOTH allows pull-down refresh and pull-up paging; showTracks narrows this to pull-down
        // only when a page comes back empty.
        trackListView.setMode(PullToRefreshBase.Mode.BOTH);
        trackListView.setScrollingWhileRefreshingEnabled(true);
        trackListView.setHasPullUpFriction(false);

        recyclerView = trackListView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        trackAdapter = new TrackCloudAdapter(this);
        trackAdapter.setListener(new TrackCloudAdapter.OnTrackActionListener() {
            @Override
            public void onTrackPlayback(String fileId, int position) {
                // Only a null id shows the download prompt; any other value opens the player with
                // just the file id.
                if (fileId == null) {
                    AndroidUtils.showToast(TrackListActivity.this, getString(R.string.please_download_track));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("fileId", fileId);
                    startActivityWithAnim(TrackListActivity.this, TrackDetailActivity.class, bundle);
                }
            }

            @Override
            public void onTrackShare(String fileId, String shareUrl, String allTime, String startTime, String endTime, String flyHeight, String flySpeed, String averageHeight, String averageSpeed, String deviceModel) {
                // Arguments are forwarded by position. fileId arrives as title, shareUrl as
                // playbackPath and allTime as type.
                showTrackInfoDialog(fileId, shareUrl, allTime, startTime, endTime, flyHeight, flySpeed, averageHeight, averageSpeed, deviceModel);
            }
        });
        recyclerView.setAdapter(trackAdapter);

        trackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts from page 1 so showTracks replaces the list.
                pageIndex = 1;
                loadTracks(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up asks for the next page; onLoadFailed decrements again if that request
                // fails.
                pageIndex++;
                loadTracks(pageIndex);
            }
        });

        loadTracks(pageIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_list);
        // Binding must follow setContentView and precede initView, which reads the bound views.
        ButterKnife.bind(this);

        initTitleBar("飞行轨迹");
        initView();
    }

    @OnClick(R.id.track_start_time_view)
    public void onStartTimeClicked() {
        datePickerDialog = new TimePickerDialog(this)
                .setTitle("开始时间")
                .setPickerType(512, 1)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String time) {
                        // The picked value is split on '-' and needs at least three parts, read as
                        // year, month and day, which are rebuilt into the label form that
                        // loadTracks converts back.
                        String[] times = time.split("-");
                        trackStartTimeView.setText(times[0]+"年"+times[1]+"月"+times[2]+"日");
                        if (datePickerDialog != null) {
                            datePickerDialog.dismiss();
                        }
                        // A new start date restarts paging so the result replaces the list.
                        pageIndex = 1;
                        loadTracks(pageIndex);
                    }

                    @Override
                    public void onCancel() {
                        if (datePickerDialog != null) {
                            datePickerDialog.dismiss();
                        }
                    }
                })
                .build();
        datePickerDialog.show();
    }

    @OnClick(R.id.track_end_time_view)
    public void onEndTimeClicked() {
        datePickerDialog = new TimePickerDialog(this)
                .setTitle("结束时间")
                .setPickerType(512, 1)
                .setOnPickListener(new TimePickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String time) {
                        String[] times = time.split("-");
                        trackEndTimeView.setText(times[0]+"年"+times[1]+"月"+times[2]+"日");
                        if (datePickerDialog != null) {
                            datePickerDialog.dismiss();
                        }
                        // Same reset as for the start date.
                        pageIndex = 1;
                        loadTracks(pageIndex);
                    }

                    @Override
                    public void onCancel() {
                        if (datePickerDialog != null) {
                            datePickerDialog.dismiss();
                        }
                    }
                }).build();
        datePickerDialog.show();
    }

    /**
     * Called on the main list path after a successful load, with page 1 or a later page decided by
     * the pageIndex field.
     */
    public void showTracks(ArrayList<MTrack> tracks) {
        trackListView.onRefreshComplete(true);
        if (tracks != null && tracks.size() > 0) {
            // A non-empty page re-enables pull-up in case an earlier empty page had turned it off.
            trackListView.setMode(PullToRefreshBase.Mode.BOTH);

            for (int i=0; i<tracks.size(); i++){
                if(tracks.get(i).SortieList != null && tracks.get(i).SortieList.size()>0){
                    for(int j=0; j<tracks.get(i).SortieList.size(); j++){
                        // Take-off and landing times of every sortie are rewritten in place
                        // through AppUtils2.formatTime before the adapter sees them.
                        tracks.get(i).SortieList.get(j).TakeoffTime = AppUtils2.formatTime(tracks.get(i).SortieList.get(j).TakeoffTime);
                        tracks.get(i).SortieList.get(j).LandTime = AppUtils2.formatTime(tracks.get(i).SortieList.get(j).LandTime);
                    }
                }
            }
        } else {
            // An empty or null page ends paging by allowing only pull-down.
            trackListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            // The "all loaded" toast appears only when earlier pages are already shown, not for an
            // empty first query.
            if (trackAdapter.getTracks() != null && trackAdapter.getTracks().size() > 0) {
                AndroidUtils.showToast(this, "已全部加载");
            }
        }
        // A null or empty later page is still passed to addTracks.
        if (pageIndex != 1) {
            trackAdapter.addTracks(tracks);
        } else {
            trackAdapter.setTracks(tracks);
        }

        trackAdapter.notifyDataSetChanged();
    }

    /**
     * The arguments arrive in the order onTrackShare forwards them, not by matching names.
     */
    public void showTrackInfoDialog(String title, String playbackPath, String type, String number, String timeTakeOff, String timeLand, String timeLength, String height, String speed, String deviceModel) {
        TrackInfoDialog trackInfoDialog = new TrackInfoDialog(this);
        trackInfoDialog.setPlaybackPath(playbackPath);
        trackInfoDialog.setDeviceId(deviceModel);
        trackInfoDialog.setTitleText(title);
        trackInfoDialog.setType(type);
        trackInfoDialog.setNo(number);
        trackInfoDialog.setTimeTakeOff(timeTakeOff);
        trackInfoDialog.setTimeLand(timeLand);
        // Units are appended as text: minutes to the duration, metres to the height and metres per
        // second to the speed.
        trackInfoDialog.setTimeLength(timeLength + "分钟");
        trackInfoDialog.setFlyHeight(height+"米");
        trackInfoDialog.setFlySpeed(speed+"米/秒");
        // The start-time, end-time, file-name, file-size and duration slots receive the duration
        // and labelled copies of take-off time, landing time, height and speed.
        trackInfoDialog.setStartTime(timeLength+"分钟");
        trackInfoDialog.setEndTime(getString(R.string.time_take_off_)+timeTakeOff);
        trackInfoDialog.setFileName(getString(R.string.time_land_)+timeLand);
        trackInfoDialog.setFileSize(getString(R.string.average_height_)+height+"米");
        trackInfoDialog.setDuration(getString(R.string.average_speed_)+speed+"米/秒");
        trackInfoDialog.setPlaybackListener(new TrackInfoDialog.PlaybackListener() {
            @Override
            public void onPlayback(String fileId, String shareUrl, String allTime, String startTime, String endTime, String flyHeight, String flySpeed) {
                // The dialog's playback values go straight to openTrackDetail, which checks the id
                // before starting the player.
                openTrackDetail(fileId, shareUrl, allTime, startTime, endTime, flyHeight, flySpeed);
            }

            @Override
            public void onClose() {

            }
        });
        trackInfoDialog.show();
    }
}
