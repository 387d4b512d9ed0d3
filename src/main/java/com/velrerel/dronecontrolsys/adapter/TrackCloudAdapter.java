/*
 * Shows a list of cloud flight tracks, one row per track, or a single placeholder row when the
 * list is empty. Binding a row fills device text, feeds the track's sorties to a time-axis view,
 * and picks a download or playback button from the track's state. A download tap goes through
 * DownloadClickListener and its two callbacks, which use loadingDialog and call back into
 * startDownload and showToast here; sortie and playback taps go to the OnTrackActionListener.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.MTrack;
import com.velrerel.dronecontrolsys.bean.timeaxis.RecordEntity;
import com.velrerel.dronecontrolsys.utils.ApkDownloader;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;
import com.velrerel.dronecontrolsys.widget.custom.TimeAxisView;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class TrackCloudAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives playback and share events; while it is null, sortie and playback taps do nothing.
     */
    private OnTrackActionListener listener;
    private ArrayList<MTrack> tracks;
    private Context context;

    /**
     * Package-visible so the download callbacks can show and dismiss it; one dialog is shared by
     * all rows.
     */
    SpotsDialog loadingDialog;

    public TrackCloudAdapter(Context ctx) {
        this.context = ctx;
        loadingDialog = new SpotsDialog(context);
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list gives its single row type -1, which onCreateViewHolder turns into the
        // placeholder; a null list has no rows, so its type is never used.
        if (tracks == null) {
            return super.getItemViewType(position);
        }
        if (tracks.size() <= 0) {
            return -1;
        }
        return super.getItemViewType(position);

    }

    @Override
    public int getItemCount() {
        if (tracks == null) {
            return 0;
        }
        // An empty but non-null list still yields one row so the placeholder message appears; null
        // means nothing has been set and shows nothing.
        return tracks.size() > 0 ? tracks.size() : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).messageView.setText("没有符合条件的飞行轨迹哦");
            return;
        }


        TrackViewHolder trackViewHolder = (TrackViewHolder) holder;

        final MTrack track = tracks.get(position);

        trackViewHolder.trackDeviceNameView.setText(track.DeviceName);
        trackViewHolder.trackDeviceInfoView.setText(" - " + track.DeviceId + " - " + track.UavTypeName);
        try {
            // The normalized times are written back into the track, so later binds and listeners
            // see them; a ParseException keeps the old value, and if it hits StartTime, EndTime is
            // skipped too.
            track.StartTime = DateUtils.normalizeIsoDate(track.StartTime,"T");
            track.EndTime = DateUtils.normalizeIsoDate(track.EndTime,"T");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For a value ending in " 08:15:30", date is everything before that space and startTime is
        // "08:15"; a value with no space or colon makes substring throw.
        final String date = track.StartTime.substring(0, track.StartTime.lastIndexOf(" "));
        final String startTime = track.StartTime.substring(track.StartTime.lastIndexOf(" ")+1, track.StartTime.lastIndexOf(":"));
        final String endTime = track.EndTime.substring(track.EndTime.lastIndexOf(" ")+1, track.EndTime.lastIndexOf(":"));



        try {
            trackViewHolder.trackTimeView.setText(DateUtils.normalizeIsoDate(track.StartTime,"yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
            trackViewHolder.trackTimeView.setText("");
        }

        RecordEntity record = new RecordEntity();
        record.mFlyList = track.SortieList;
        record.isOver = track.DeviceStatus==0;
        trackViewHolder.timeAxisView.setRecordData(record,startTime,endTime);
        trackViewHolder.timeAxisView.setOnItemInfoClickListener(new TimeAxisView.ItemInfoClickListener() {
            @Override
            public void onItemInfoClick(String name,int position) {
                if(null!=listener){
                    try {
                        track.SortieList.get(position).TakeoffTime = DateUtils.normalizeIsoDate(track.SortieList.get(position).TakeoffTime,"T");
                        track.SortieList.get(position).LandTime = DateUtils.normalizeIsoDate(track.SortieList.get(position).LandTime,"T");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    double startTime = parseDuration(track.SortieList.get(position).TakeoffTime);
                    double endTime = parseDuration(track.SortieList.get(position).LandTime);
                    double duration = 0;
                    // A land time earlier than takeoff is taken as crossing midnight: takeoff
                    // 23:50 (1430 min) and land 00:20 (20 min) give 20 - 1430 + 1440 = 30 minutes.
                    if(endTime>=startTime){
                        duration = endTime-startTime;
                    }else {
                        duration = endTime-startTime+24*60;
                    }
                    String avgHeight = formatNumber(track.SortieList.get(position).AvgHeight);
                    String avgSpeed = formatNumber(track.SortieList.get(position).AvgSpeed);
                    // Null device or model names are sent as a fallback label, the track's date is
                    // prefixed to both sortie times, a zero duration becomes a "less than 1" label
                    // while others are truncated to whole minutes, and averages that format to "0"
                    // become "~".
                    listener.onTrackShare(null==track.DeviceName?"其他":track.DeviceName,track.SortieList.get(position).Id,null==track.UavTypeName?"其他":track.UavTypeName
                            ,track.DeviceId,date+" "+track.SortieList.get(position).TakeoffTime,date+" "+track.SortieList.get(position).LandTime
                            ,duration==0?"小于1":(int) duration+"",avgHeight.equals("0")?"~":avgHeight,avgSpeed.equals("0")?"~":avgSpeed,track.SortieList.get(position).ShareUrl);
                }
            }
        });



        // The temp directory is rescanned on every bind; list() returns null when the directory is
        // missing or unreadable, leaving the state alone. Only Id.txt is matched here, not
        // Id_open.txt.
        String[] fileNames = new File(FileUtils.getTempDirInExternal(UCareApplication.getInstance())).list();
        if (fileNames != null) {
            for (String fileName : fileNames) {
                if (TextUtils.equals(fileName, track.Id + ".txt")) {
                    tracks.get(position).setState(4);
                    break;
                }
            }
        }

        // States 0 and 3 show an enabled download button, state 1 a disabled one while a download
        // is pending, and any other value, such as 4, shows the playback button instead.
        if (track.getState() == 0) {
            trackViewHolder.trackDownloadView.setEnabled(true);
            trackViewHolder.trackDownloadView.setVisibility(View.VISIBLE);
            trackViewHolder.trackPlaybackView.setVisibility(View.GONE);
        } else if (track.getState() == 1) {
            trackViewHolder.trackDownloadView.setEnabled(false);
            trackViewHolder.trackDownloadView.setVisibility(View.VISIBLE);
            trackViewHolder.trackPlaybackView.setVisibility(View.GONE);
        } else if (track.getState() == 3) {
            trackViewHolder.trackDownloadView.setEnabled(true);
            trackViewHolder.trackDownloadView.setVisibility(View.VISIBLE);
            trackViewHolder.trackPlaybackView.setVisibility(View.GONE);
        } else {
            trackViewHolder.trackDownloadView.setVisibility(View.GONE);
            trackViewHolder.trackPlaybackView.setVisibility(View.VISIBLE);
        }

        trackViewHolder.trackPlaybackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback ids carry the _open suffix for tracks with nonzero DeviceStatus,
                // matching the name the download saved under.
                if (null != listener && track.Id != null)
                    listener.onTrackPlayback(track.DeviceStatus == 0 ? track.Id : track.Id + "_open", position);
            }
        });
        // A new listener on each bind ties the button to this row's track, so a recycled holder
        // never acts on its previous track.
        trackViewHolder.trackDownloadView.setOnClickListener(new DownloadClickListener(this,track));
    }
    /**
     * Uses only the first two colon-separated fields as hours and minutes: "08:15:30" gives 8*60 +
     * 15 = 495; a string without a colon throws ArrayIndexOutOfBoundsException.
     */
    public double parseDuration(String str) {
        String[] parts=str.split(":");
        //转换为分钟
        return Double.parseDouble(parts[0])*60 + Double.parseDouble(parts[1]);
    }
    /**
     * Uses the default locale's separators and keeps at most two fraction digits: 3.14159 gives
     * "3.14", and 0.0 gives "0", which the share code replaces with "~".
     */
    public String formatNumber(double number){
        NumberFormat nf = NumberFormat.getNumberInstance();
        //保留两位小数
        nf.setMaximumFractionDigits(2);
        return nf.format(number);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.item_no_msg, parent, false));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_track_cloud_list, parent, false);
        return new TrackViewHolder(view);
    }

    static class TrackViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.track_device_name_view)
        TextView trackDeviceNameView;

        @BindView(R.id.track_device_info_view)
        TextView trackDeviceInfoView;

        @BindView(R.id.track_time_view)
        TextView trackTimeView;

        @BindView(R.id.track_download_view)
        ImageView trackDownloadView;

        @BindView(R.id.track_playback_view)
        ImageView trackPlaybackView;
        @BindView(R.id.timeAxisView)
        TimeAxisView timeAxisView;
        @BindView(R.id.hsv)
        HorizontalScrollView hsv;

        TrackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the given list itself and does not notify; callers must call notifyDataSetChanged
     * afterwards.
     */
    public void setTracks(ArrayList<MTrack> tracks) {
        this.tracks = tracks;
    }
    /**
     * Requires setTracks to have run first, since it appends to the held list; it does not notify
     * either.
     */
    public void addTracks(ArrayList<MTrack> tracks) {
        this.tracks.addAll(tracks);
    }

    public void setListener(OnTrackActionListener listener) {
        this.listener = listener;
    }

    public ArrayList<MTrack> getTracks() {
        return tracks;
    }

    public interface OnTrackActionListener {

        /**
         * position is -1 when playback follows a finished download rather than a row tap.
         */
        void onTrackPlayback(String trackId, int position);

        void onTrackShare(String deviceName,String sortieId,String uavTypeName,String deviceId,String takeoffTime,String landTime,String duration,String avgHeight,String avgSpeed,String shareUrl);
    }

    /**
     * Downloads url into dirPath/name and does its UI work through runOnUiThread, so context must
     * be an Activity or the cast throws. On success the refresh rescans the temp directory,
     * letting an Id.txt file switch the row to playback, and the listener is asked to play the
     * track at once; on failure only a toast, refresh and dialog dismissal happen. Progress
     * updates are ignored.
     */
    final void startDownload(final MTrack track, String url, final String dirPath, final String name) {
        ApkDownloader.getInstance().download(url, dirPath, name, new ApkDownloader.DownloadListener() {
            @Override
            public void onSuccess() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("下载成功：" + dirPath);
                        notifyDataSetChanged();
                        loadingDialog.dismiss();
                        listener.onTrackPlayback(track.DeviceStatus == 0 ? track.Id : track.Id + "_open", -1);
                    }
                });
            }


            @Override
            public void onFailure() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("下载失败");
                        notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    final void showToast(String txt) {
        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
    }
}
