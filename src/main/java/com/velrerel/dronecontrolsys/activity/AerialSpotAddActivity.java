/*
 * Screen for writing or editing a review of an aerial-photography spot: the user picks a position,
 * a zone class (flyable, limited, no-fly), ratings or a no-fly reason, text, and up to nine photos
 * or one video. Intent extras choose between a new review, a published review being edited, and a
 * restored draft; restoreComment and loadAreaInfo then prefill the form and ask the server which
 * zone classes the spot allows. Media actions pass through a permission chain (storage, then audio
 * or camera) before a picker or recorder runs, and large videos are re-encoded by VideoProcessor
 * or, if that throws, by FfmpegCompressTask. Submitting serialises an AerialAddPointInfo and hands
 * it, with the media list, to DemoService through EventBus; backing out can instead store a draft
 * row through PointManager.
 */
package com.velrerel.dronecontrolsys.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.utils.StorageUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.AircraftImageAdapter;
import com.velrerel.dronecontrolsys.adapter.ReasonNoflyAdapter;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.AerialAddPointInfo;
import com.velrerel.dronecontrolsys.bean.AerialAirTypeInfo;
import com.velrerel.dronecontrolsys.bean.AerialCommentBean;
import com.velrerel.dronecontrolsys.bean.AircraftImageBean;
import com.velrerel.dronecontrolsys.bean.MNoFlyReason;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.bean.MReason;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.event.UploadFileEvent;
import com.velrerel.dronecontrolsys.greendao.control.PointManager;
import com.velrerel.dronecontrolsys.greendao.entity.Point;
import com.velrerel.dronecontrolsys.service.DemoService;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.ClickGuard;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.ImageUtils;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.utils.UriPathUtils;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.custom.ImagePickerDialog;
import com.velrerel.dronecontrolsys.widget.custom.ImageRecyclerView2;
import com.velrerel.dronecontrolsys.widget.custom.ItemSelectDialog;
import com.velrerel.dronecontrolsys.widget.custom.RatingBar;
import com.velrerel.dronecontrolsys.widget.custom.TranscodeProgressDialog;

import org.greenrobot.eventbus.EventBus;

import telvomex.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AerialSpotAddActivity extends BaseActivity implements ReasonNoflyAdapter.OnReasonSelectListener, GeocodeSearch.OnGeocodeSearchListener, View.OnTouchListener {

    /**
     * onViewClicked keeps this in 0..2, restoreComment sets it from a saved review, and
     * selectAreaTypeButton reads it to reselect that class when editing.
     */
    private int areaType = 0;//默认飞行区 配置 0 ，限飞 1， 禁飞 2
    /**
     * Zone class returned by the server (0..2); updateZoneBackgrounds shows a button as
     * unavailable when this level is above it, so level 1 greys out only the flyable button and
     * level 2 greys out flyable and limited.
     */
    private int areaLevel = 0;//默认 0 全部可点击，
    private String pointId, hId, hcId;
    private String hName, hAddress;
    private String limitedHeight;
    private double longitude;
    private double latitude;
    /**
     * Set from the chosen no-fly reason; when false, submitNoFlyComment accepts empty or short
     * text.
     */
    private boolean reasonRequired = true;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAction)
    TextView tvAction;
    @BindView(R.id.tv_aerial_position)
    TextView tvAerialPosition;
    @BindView(R.id.id_air_explain)
    TextView idAirExplain;
    @BindView(R.id.id_image_list)
    ImageRecyclerView2 imageListView;
    @BindView(R.id.id_poin_content)
    EditText content;
    @BindView(R.id.id_search_position)
    LinearLayout idSearchPosition;
    @BindView(R.id.recycleview)
    RecyclerView mRecycleView;
    @BindView(R.id.id_fit)
    FrameLayout idFit;
    @BindView(R.id.id_limit)
    FrameLayout idLimit;
    @BindView(R.id.id_prohibit)
    FrameLayout idProhibit;
    @BindView(R.id.id_detailed_comments)
    LinearLayout llDetailed;
    @BindView(R.id.id_air_comment)
    LinearLayout llAirComment;
    @BindView(R.id.point_nofly_reason)
    LinearLayout noflyReason;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ivExtAction)
    ImageView ivExtAction;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.id_total_bar)
    RatingBar totalBar;
    @BindView(R.id.tv_signal)
    TextView tvSignal;
    @BindView(R.id.id_signal_bar)
    RatingBar signalBar;
    @BindView(R.id.tv_scenery)
    TextView tvScenery;
    @BindView(R.id.id_scenery_bar)
    RatingBar sceneryBar;
    @BindView(R.id.tv_view)
    TextView tvView;
    @BindView(R.id.id_view_bar)
    RatingBar viewBar;
    @BindView(R.id.ic_arrow_right)
    ImageView ivArrowRight;
    @BindView(R.id.tvwords)
    TextView tvwords;

    private ReasonNoflyAdapter noFlyAdapter;
    private String noFlyReasonValue;
    private String draftFlag;
    private String detailJson;
    /**
     * Server ids of attachments removed during this session; joinIds turns them into one
     * comma-separated value for an edit submission.
     */
    private ArrayList<String> deleteAccessoryIds;
    /**
     * Filled from the first POI of a reverse-geocode and passed on to the position search screen.
     */
    private String cityCode;
    private static final int DEFAULT_REQUEST_CODE = 0x1;
    private String TAG = "AerialSpotAddActivity";
    private ImagePickerDialog pickerDialog;
    /**
     * List that receives picked or captured media; it is set only in onAddClick, and attachImage
     * and the GalleryFinal callbacks add to it, so every media action must start from that click.
     */
    private ImageRecyclerView2 currentImageView;
    /**
     * Which media action started the permission chain: 1 take photo, 2 record video, 3 album, 4
     * open video file, 5 use the recorded file; the storage, camera and audio callbacks all branch
     * on it.
     */
    private int permissionType = 0;
    /**
     * Request codes for the video picker and the camera recorder, matched in onActivityResult.
     */
    private int requestCodeVideoPick = 1;
    private int requestCodeCapture = 2;
    /**
     * Output file for the camera recorder; its path is carried across recreation through
     * onSaveInstanceState.
     */
    private File videoFile;
    private TranscodeProgressDialog progressDialog;
    /**
     * Compares the text layout height with the visible content height; e.g. a 600 px layout in a
     * 400 px view with 20 px top and bottom padding leaves 360 px visible, so the range is 240 and
     * any offset above 0 or below 239 counts as scrollable. A 200 px layout gives a range of -160,
     * which with offset 0 returns false.
     */
    private boolean isEditTextScrollable(EditText editText) {
        int offset = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) return false;
        return ((offset > 0) || (offset < scrollRange - 1));
    }
    /**
     * Maps a zero-based star index to one of five quality labels; any other value, such as -1 from
     * an unrated bar, leaves the text unchanged. The signal and scenery bars reuse it.
     */
    private void setTotalScoreText(int score, TextView textView) {
        switch (score) {
            case 0:
                textView.setText("非常差");
                break;
            case 1:
                textView.setText("一般");
                break;
            case 2:
                textView.setText("不错");
                break;
            case 3:
                textView.setText("很好");
                break;
            case 4:
                textView.setText("超赞");
                break;
            default:
                break;
        }

    }
    /**
     * Same scheme as setTotalScoreText, but the five labels run from very hard (0) to very easy
     * (4) for flight difficulty.
     */
    private void setViewScoreText(int score, TextView textView) {
        switch (score) {
            case 0:
                textView.setText("非常难");
                break;
            case 1:
                textView.setText("比较难");
                break;
            case 2:
                textView.setText("一般");
                break;
            case 3:
                textView.setText("很简单");
                break;
            case 4:
                textView.setText("超简单");
                break;
            default:
                break;
        }

    }
    /**
     * Target bitrate for VideoProcessor, set by loadAreaInfo from the cached config; 0 means no
     * config was read, and compressAndUpload then uses 340000.
     */
    double videoRate;
    int requestCode = 0;
    /**
     * Cache directory used by attachImage for the latest video thumbnail.
     */
    String savedImageDir = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else because the recorder result can arrive after this activity
        // was recreated while the camera app was in front.
        if (savedInstanceState != null && savedInstanceState.getString("videoFile") != null) {
            videoFile = new File(savedInstanceState.getString("videoFile"));
        }
        setContentView(R.layout.layout_aerialspot_add);
        ButterKnife.bind(this);
        // When logged out, no pickers, views or listeners are set up; gotoLogin opens the login
        // screen and finishes this one.
        if (!hasLoggedIn()) {
            gotoLogin();
            return;
        }
        // Order matters: initPickers creates pickerDialog, which initViews can reach through
        // restoreComment, and initViews creates noFlyAdapter before loadAreaInfo fills it.
        initPickers();
        initViews();
        initRatingBars();
        setupContentWatcher();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is stored; the file itself stays on external storage.
        if (videoFile != null) {
            outState.putString("videoFile", videoFile.getAbsolutePath());
        }
    }

    private void openVideoPicker() {
        // ACTION_GET_CONTENT with a video MIME type lets any installed picker return a URI, which
        // onActivityResult resolves to a path.
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, requestCodeVideoPick);
    }

    /**
     * Re-encodes into a new timestamp-named .mp4 in the temp directory, creating that directory
     * when missing, and passes the source's full duration to compressAndUpload.
     */
    private void compressVideo(String path) {
        String tempDir = FileUtils.getTempDir();
        String fileName = (new Date().getTime()) + ".mp4";
        File target = new File(tempDir, fileName);
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        compressAndUpload(path, target.getAbsolutePath(), FileUtils.getVideoDuration(path), this);
    }
    /**
     * Runs the FFmpeg command on a pool thread; compressAndUpload calls this from its worker
     * thread when VideoProcessor throws.
     */
    private void compressVideoFallback(String translatePath, String targetpath, double duration_second) {
        ThreadPoolUtils.execute(new FfmpegCompressTask(this, translatePath, targetpath, duration_second));
    }
    /**
     * Asks AMap for places within 1500 metres of the coordinates; the answer arrives
     * asynchronously in onRegeocodeSearched. A latitude of exactly 0 is the intent-extra default
     * and is treated as no position, so nothing is asked.
     */
    private void reverseGeocode(double lat, double lng) {
        // 逆地址编码地址
        if (lat != 0) {
            GeocodeSearch geocode = null;
            try {
                geocode = new GeocodeSearch(this);
                geocode.setOnGeocodeSearchListener(this);
                LatLonPoint latLng = new LatLonPoint(lat, lng);
                RegeocodeQuery query = new RegeocodeQuery(latLng, 1500f, "autonavi");
                geocode.getFromLocationAsyn(query);
            } catch (AMapException e) {
                // A failed GeocodeSearch setup is rethrown unchecked and is not caught anywhere in
                // this class.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Takes everything after the last slash, e.g. /sdcard/DCIM/a.jpg gives a.jpg; a path with no
     * slash is returned whole because lastIndexOf gives -1 and the substring starts at 0.
     */
    private String getFileName(String mFilePath) {
        //一般情况
        return mFilePath.substring(mFilePath.lastIndexOf("/") + 1);
    }


    /**
     * Joins with commas and strips the trailing one, e.g. [a, b] builds "a,b," and returns "a,b";
     * an empty list returns null rather than an empty string.
     */
    private String joinIds(ArrayList<String> ids) {
        String jointStr = "";
        for (int i = 0; i < ids.size(); i++) {
            jointStr = jointStr + ids.get(i) + ",";
        }
        String joinStr = null;
        if (ids.size() > 0) {
            joinStr = jointStr.substring(0, jointStr.length() - 1);
        }
        return joinStr;
    }

    /**
     * Finishing here means Back from the login screen does not return to this form.
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, LoginPasswordActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Moves a view upward by its own full height over 500 ms; fill is not kept, so the view
     * returns to its place when the animation ends.
     */
    private TranslateAnimation createSlideUpAnimation() {
        // 创建一个从0到-1的向上移动动画
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        // 设置动画时长，例如500毫秒
        slideUp.setDuration(500);
        return slideUp;
    }

    /**
     * The ratings panel and the no-fly reason panel are mutually exclusive; showNoFlyPanel does
     * the reverse swap.
     */
    private void showCommentPanel() {
        if (llAirComment.getVisibility() == View.VISIBLE) {
            return;
        }
        noflyReason.setVisibility(View.GONE);
        llAirComment.setVisibility(View.VISIBLE);
    }

    /**
     * Registers the touch handler that lets the field scroll inside its parent and a watcher that
     * refreshes the word hint after every edit.
     */
    private void setupContentWatcher() {
        content.setOnTouchListener(this);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counts against a cap of 1000 and a minimum of 5 characters without trimming,
                // unlike the submit checks; e.g. 3 characters shows that 2 are still needed, 200
                // shows 800 left.
                int charsLeft = 1000 - content.getText().toString().length();
                int charsNeeded = 5 - content.getText().toString().length();
                if (content.getText().toString().length() < 5) {
                    tvwords.setText("还差" + charsNeeded + "个字，加油");
                } else {
                    tvwords.setText("太棒了，你还可以写" + charsLeft + "个字");
                }
            }
        });

    }

    private void initPickers() {
        // One shared explanation dialog: each picker action sets its text, and confirming starts
        // the storage request whose callbacks branch on permissionType.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                checkStoragePermission(AerialSpotAddActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
        pickerDialog = new ImagePickerDialog(this, new ImagePickerDialog.PickerListener() {
            @Override
            public void onCameraClick() {
                // permissionType is set before any request because onStorageGranted and the denial
                // callbacks read it to decide the next step.
                permissionType = 1;
                // The explanation appears only when a needed permission is missing; otherwise the
                // chain starts straight away.
                if (PermissionUtils.needsStoragePermission(AerialSpotAddActivity.this) || PermissionUtils.needsCameraPermission(AerialSpotAddActivity.this)) {
                    confirmDialog.setContent("拍照功能需要请求存储权限和摄像头权限用于拍摄图片并存储到本地，如果拒绝则无法使用拍照功能，是否允许？");
                    confirmDialog.show();
                } else {
                    checkStoragePermission(AerialSpotAddActivity.this);
                }
            }

            @Override
            public void onAlbumClick() {
                permissionType = 3;
                if (PermissionUtils.needsStoragePermission(AerialSpotAddActivity.this)) {
                    confirmDialog.setContent("相册功能需要请求存储权限用于使用相册中的图片，如果拒绝则无法使用相册功能，是否允许？");
                    confirmDialog.show();
                } else {
                    checkStoragePermission(AerialSpotAddActivity.this);
                }
            }

            @Override
            public void onOpenVideoClick() {
                permissionType = 4;
                if (PermissionUtils.needsStoragePermission(AerialSpotAddActivity.this)) {
                    confirmDialog.setContent("打开视频功能需要请求存储权限用于使用本地存储的视频，如果拒绝则无法使用打开视频功能，是否允许？");
                    confirmDialog.show();
                } else {
                    checkStoragePermission(AerialSpotAddActivity.this);
                }
            }

            @Override
            public void onRecordVideoClick() {
                permissionType = 2;
                if (PermissionUtils.needsRecordAudioPermission(AerialSpotAddActivity.this) || PermissionUtils.needsStoragePermission(AerialSpotAddActivity.this)) {
                    confirmDialog.setContent("录制视频功能需要请求存储权限、相机权限、录音权限用于拍摄视频并保存到本地存储中，如果拒绝则无法使用录制视频功能，是否允许？");
                    confirmDialog.show();
                } else {
                    checkStoragePermission(AerialSpotAddActivity.this);
                }
            }
        });
        // At most nine photos; a video sets the cap to 1 instead so it is the only item.
        imageListView.setMax(9);
        imageListView.setCallBack(new AircraftImageAdapter.ImageActionListener() {
            @Override
            public void onAddClick() {
                // Records which list will receive the picked media.
                currentImageView = imageListView;
                // Once anything is attached, setAddEnabled(false) is applied, and it is undone
                // only when the list becomes empty again in onDeleteClick.
                if (imageListView.getAllMList().size() > 0) {
                    pickerDialog.setAddEnabled(false);
                }
                pickerDialog.show();
            }

            @Override
            public void onDeleteClick(MRealNameInfo mrealname, int pos) {
                imageListView.removeImage(pos);
                // Emptying the list restores the cap of nine and re-enables the option.
                if (imageListView.getAllMList().size() == 0) {
                    imageListView.setMax(9);
                    pickerDialog.setAddEnabled(true);
                }
                // Items restored from a saved review carry an ImageId; items added in this session
                // have none, so removing them records nothing.
                if (mrealname.ImageId != null) {
                    deleteAccessoryIds.add(mrealname.ImageId);
                }
            }
        });
         // Created up front so showProgress normally finds it; showProgress still builds one if it
         // is null.
         progressDialog = new TranscodeProgressDialog(this);
    }

    private void initRatingBars() {
        // The total bar also reveals the detail panel on its first change; the other bars only
        // update their labels.
        totalBar.setCallback(new RatingBar.RatingCallback() {
            @Override
            public void onRatingChanged(int rating) {
                setTotalScoreText(rating, tvTotal);
                showDetailPanel();
            }
        });
        signalBar.setCallback(new RatingBar.RatingCallback() {
            @Override
            public void onRatingChanged(int rating) {
                setTotalScoreText(rating, tvSignal);
            }
        });
        sceneryBar.setCallback(new RatingBar.RatingCallback() {
            @Override
            public void onRatingChanged(int rating) {
                setTotalScoreText(rating, tvScenery);
            }
        });
        viewBar.setCallback(new RatingBar.RatingCallback() {
            @Override
            public void onRatingChanged(int rating) {
                setViewScoreText(rating, tvView);
            }
        });
    }

    /**
     * Reads the cached config first (video bitrate and the no-fly reason list), then, if a
     * position is known, asks the server for the spot's zone class and applies it through
     * selectAreaTypeButton. It runs again whenever a new position or saved review is loaded.
     */
    private void loadAreaInfo() {
        //先读取缓存配置
        String ConfigInfo = SpUtils.getString(this, "aerial_point_config", null);
        if (!TextUtils.isEmpty(ConfigInfo)) {
            MNoFlyReason noFlyReason = AppUtils2.parseObject(MNoFlyReason.class, ConfigInfo);
            if (noFlyReason != null) {
                // The config value is multiplied by 1000, e.g. 500 becomes 500000 for the
                // VideoProcessor bitrate.
                videoRate = noFlyReason.getVideoRate() * 1000.0;
                if (noFlyReason.getNoFlyReasonList() != null) {
                    noFlyAdapter.setReasons(noFlyReason.getNoFlyReasonList());
                    noFlyAdapter.notifyDataSetChanged();
                }
            }
        }
        // Latitude 0 means no position, so the server is not asked and the zone buttons keep their
        // current state.
        if (latitude == 0) {
            return;
        }
        showLoading();
        AerialApi.getAirInfo(longitude, latitude).subscribe(result -> {
            // The loading overlay is dismissed on both the success and error paths.
            dismissLoading();
            if (result.isSuccess()) {
                // The returned class drives selectAreaTypeButton; on a failed result the server
                // message is shown instead.
                AerialAirTypeInfo areaInfo = AppUtils2.parseObject(AerialAirTypeInfo.class, result.ResultExt);
                int aeraType = areaInfo.getAeraType();
                //0 = 可飞，1 = 限飞，2 = 禁飞
                selectAreaTypeButton(aeraType);
            } else {
                showToast(result.getMsg());
            }
        }, throwable -> {
            dismissLoading();
            showToast("区域查询失败");
        });


    }

    /**
     * Reads the intent and picks one of three modes: a detail without the draft flag edits a
     * published review (position locked, action labelled 完成), a detail with the flag is a restored
     * draft, and no detail starts a new review.
     */
    private void initViews() {
        tvAction.setText("发布");
        tvAction.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(manager);
        deleteAccessoryIds = new ArrayList<>();
        noFlyAdapter = new ReasonNoflyAdapter(this);
        noFlyAdapter.setOnReasonSelectListener(this);
        mRecycleView.setAdapter(noFlyAdapter);
        hName = getIntent().getStringExtra("hName");
        hAddress = getIntent().getStringExtra("hAdress");
        hId = getIntent().getStringExtra("Hid");
        pointId = getIntent().getStringExtra("Pid");
        // Coordinates default to 0, which reverseGeocode and loadAreaInfo both treat as no
        // position.
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lng", 0);
        detailJson = getIntent().getStringExtra("detail");
        draftFlag = getIntent().getStringExtra("draft");
        if (detailJson != null) {
            // restoreComment overwrites the position fields just read from the intent with those
            // saved in the review and calls loadAreaInfo itself.
            restoreComment(AppUtils2.parseObject(AerialCommentBean.class, detailJson));
            //判断是否是草稿
            if (TextUtils.isEmpty(draftFlag)) {
                tvAction.setText("完成");
                ivArrowRight.setVisibility(View.GONE);
                idSearchPosition.setClickable(false);
                tvTitle.setText("编辑");
            } else {
                tvTitle.setText("写点评");
                ivArrowRight.setVisibility(View.VISIBLE);
                tvAction.setText("提交");

            }
        } else {//新增点评
            tvTitle.setText("写点评");
            ivArrowRight.setVisibility(View.VISIBLE);
            tvAction.setText("提交");
            if (hName != null) {
                tvAerialPosition.setText(hName);
            }
            // A known airspace id fixes the position; otherwise the name and POI id come from
            // reverse geocoding.
            if (hId != null) {
                idSearchPosition.setClickable(false);
                ivArrowRight.setVisibility(View.GONE);
            } else {
                reverseGeocode(latitude, longitude);
            }
            loadAreaInfo();


        }
    }

    private void selectAreaTypeButton(int aeraType) {
        //设置默认区域的大小，选择0则全部可以点，选择1不可点击飞行区，以最大的区作为默认值
        areaLevel = aeraType;
        switch (aeraType) {
            //0 = 可飞，1 = 限飞，2 = 禁飞
            case 0:
                // Editing reselects whichever class was saved; a new review starts on flyable.
                if (detailJson != null) {
                    if (areaType == 0) {
                        idFit.performClick();
                    } else if (areaType == 1) {
                        idLimit.performClick();
                    } else {
                        idProhibit.performClick();
                    }

                } else {
                    idFit.performClick();
                }
                //全部可以点
                idFit.setClickable(true);
                idLimit.setClickable(true);

                break;
            case 1:
                if (detailJson != null) {
                    //已经有限飞或者禁飞
                    if (areaType == 1) {
                        idLimit.performClick();
                    } else if (areaType == 2) {
                        idProhibit.performClick();
                    }
                } else {
                    // A new review in a limited zone starts on limited, the least restrictive
                    // class still offered.
                    idLimit.performClick();
                }
                //只能选择限飞和禁飞
                idFit.setClickable(false);
                idLimit.setClickable(true);

                break;
            case 2:
                //只能选择禁飞
                idFit.setClickable(false);
                idLimit.setClickable(false);
                idProhibit.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Files above 500 MiB (524,288,000 bytes) trigger a prompt: compress re-encodes in the
     * background, cancel attaches the original file. Smaller files are attached directly; on every
     * path the list cap ends at 1.
     */
    private void handleVideoSelected(String path) {
        //判断文件的大小，如果大于500M，询问是否压缩
        long size = FileUtils.toFile(path).length();
        if (size > 500 * 1024 * 1024L) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    compressVideo(path);
                }

                @Override
                public void onCancel() {
                    imageListView.setMax(1);
                    attachImage(path, path);
                }
            });
            confirmDialog.setContent("您选择的视频文件过大，是否压缩后上传？");
            confirmDialog.setCancelText("取消");
            confirmDialog.setConfirmText("压缩");
            confirmDialog.show();

        } else {
            imageListView.setMax(1);
            attachImage(path, path);
        }

    }
    private boolean hasLoggedIn() {
        if (UCareApplication.getInstance().isUserLogin()) {
            return true;
        }
        return false;
    }
    private void startVideoCapture() {
        // Builds a timestamp-named .mp4 under a video folder on external storage and exposes it
        // through the app's FileProvider so the camera app can write to it.
        String path = Environment.getExternalStorageDirectory() + File.separator + "video";
        String fileName = (new Date().getTime()) + ".mp4";
        // Assigned before the camera starts so onActivityResult, or a recreated instance through
        // the saved state, can find the output.
        videoFile = new File(path, fileName);
        if (!videoFile.getParentFile().exists()) {
            videoFile.getParentFile().mkdirs();
        }
        Uri imageOutUri = FileProvider.getUriForFile(getApplicationContext(), "com.velrerel.dronecontrolsys.provider", videoFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageOutUri);
        cameraIntent.putExtra("android.intent.extra.durationLimit", 5 * 60); // 最大时长为5分钟，这里单位是秒
        startActivityForResult(cameraIntent, requestCodeCapture);
    }
    /**
     * Serialises the current form into an AerialCommentBean, stores it as a draft row for the
     * logged-in account and closes the screen; no validation runs, so incomplete forms can be
     * saved.
     */
    private void saveDraft() {
        MUserInfo userInfo = UCareApplication.getInstance().getUserInfo();
        AerialCommentBean bean = new AerialCommentBean();

        bean.setAccountNickName(userInfo.Nickname);
        if (pointId != null) {
            bean.setPId(pointId);//获取起飞点id
        }
        if (hId != null) {
            bean.setHId(hId);//获取空域id
        }
        if (hName != null) {
            bean.setHName(hName);//获取空域名称
        }
        if (hAddress != null) {
            bean.setHAddress(hAddress);
        }
        if (limitedHeight != null) {
            bean.setLimitedHeight(limitedHeight);
        }
        // Unrated bars report -1, so the +1 below stores an unrated score as 0 and a rated one as
        // 1..5; restoreScores subtracts 1 again for the labels.
        int rateScore = totalBar.getStar();
        int signalScore = signalBar.getStar();
        int sceneryScore = sceneryBar.getStar();
        int viewScore = viewBar.getStar();
        //当前区域类型
        bean.setAreaType(areaType);
        //获取点评内容
        String detailContent = content.getText().toString().trim();
        if (detailContent != null) {
            bean.setCommentContent(detailContent);
        }
        bean.setTotalScore(rateScore + 1);
        bean.setSignal(signalScore + 1);
        bean.setScenery(sceneryScore + 1);
        bean.setVisualField(viewScore + 1);
        bean.setHLat(latitude);
        bean.setHLon(longitude);
        if (noFlyReasonValue != null) {
            bean.setNoFlyReason(noFlyReasonValue);
        }
        // Classifies attachments and totals their file sizes for the draft row.
        boolean imageFlag = false;
        boolean videoFlag = false;
        long size = 0;
        List<AerialCommentBean.ImageListBean> mlist = new ArrayList<>();
        List<MRealNameInfo> imageList = imageListView.getAllMList();
        for (MRealNameInfo image : imageList) {
            AerialCommentBean.ImageListBean imagebean = new AerialCommentBean.ImageListBean();
            imagebean.setAccessoryId(image.ImageId);
            imagebean.setContentType(image.contentType);
            imagebean.setFileUrl(image.FileUrl);
            imagebean.setThumbnailUrl(image.ThumbnailUrl);
            mlist.add(imagebean);
            // Anything not marked as video counts as an image.
            if (image.contentType != null && "video".equals(image.contentType)) {
                videoFlag = true;
            } else {
                imageFlag = true;
            }
            // Sizes are read by treating FileUrl as a local file path.
            File file = FileUtils.toFile(image.FileUrl);
            size = size + file.length();

        }
        // e.g. one video and one photo set both flags and give 3; an empty list leaves both false
        // and gives 0.
        int type = 0;
        if (imageFlag && videoFlag) {
            type = 3;//视频和图
        } else if (imageFlag && !videoFlag) {
            type = 1;//图片
        } else if (videoFlag && !imageFlag) {
            type = 2;//视频
        } else if (!imageFlag && !videoFlag) {
            type = 0;//没有文件
        }
        bean.setImageList(mlist);
        String startTime = String.valueOf(DateUtils.currentTimeMillis());
        //保存到本地数据库
        //草稿箱不区分新增和编辑
        Point point = new Point();
        // The same JSON goes into both columns.
        point.setImageBeanJson(AppUtils2.toJson(bean));
        point.setPointJson(AppUtils2.toJson(bean));
        point.setSaveType("draft");//默认为draft
        point.setTimeStamp(startTime);
        point.setSize(size);
        if (imageList.size() > 0) {
            point.setCoverImage(imageList.get(0).FileUrl);
        }

        point.setType(type);//1图片，2视频，3图片和视频，0无图片无视频
        point.setTime(bean.getHName());//这里存空域名称用于显示
        PointManager pointManager = new PointManager(this);
        // Inserted under the account name of the logged-in user.
        pointManager.insert(userInfo.AccountName, point);
        finish();
    }
    /**
     * Hands the submission to DemoService: the service is started if not already running, then an
     * UploadFileEvent with the media list JSON and the point JSON is posted on EventBus. The event
     * is posted in both cases, and a service started here is not waited for before posting.
     */
    private void uploadPoint(String pointInfo) {
        String className = "com.velrerel.dronecontrolsys.service.DemoService";
        if (!AppUtils2.isServiceRunning(AerialSpotAddActivity.this, className)) {
            startService(new Intent(AerialSpotAddActivity.this, DemoService.class));
            EventBus.getDefault().post(new UploadFileEvent(AppUtils2.toJson(imageListView.getMList()), pointInfo));
        } else {
            EventBus.getDefault().post(new UploadFileEvent(AppUtils2.toJson(imageListView.getMList()), pointInfo));
        }
    }

    /**
     * The parameter is 1-based (1 flyable, 2 limited, 3 prohibited) while areaLevel is 0-based;
     * e.g. areaLevel 1 and a parameter of 2 show flyable as unavailable, limited as selected and
     * prohibited as plain.
     */
    private void updateZoneBackgrounds(int areaType) {
        idFit.setBackgroundResource(areaLevel > 0 ? R.mipmap.ic_fit_no : (areaType == 1 ? R.mipmap.ic_fitfly_select : R.mipmap.ic_fitfly));
        idLimit.setBackgroundResource(areaLevel > 1 ? R.mipmap.ic_limit_no : (areaType == 2 ? R.mipmap.ic_limitfly_select : R.mipmap.ic_limitfly));
        idProhibit.setBackgroundResource(areaType == 3 ? R.mipmap.ic_prohibitfly_select : R.mipmap.ic_prohibitfly);
    }

    /**
     * Reveals the ratings detail once with a slide-down; later rating changes return early because
     * it is already visible.
     */
    private void showDetailPanel() {
        if (llDetailed.getVisibility() == View.VISIBLE) {
            return;
        }
        llDetailed.startAnimation(createSlideDownAnimation());
        llDetailed.setVisibility(View.VISIBLE);
    }

    /**
     * Reselects the saved reason in the adapter and restores the text with the same 5-minimum and
     * 1000-cap hint as the watcher.
     */
    private void restoreReasonComment(AerialCommentBean bean) {
        noFlyAdapter.setSelectedValue(bean.getNoFlyReason());
        noFlyAdapter.notifyDataSetChanged();
        content.setText(bean.getCommentContent());
        int charsLeft = 1000 - bean.getCommentContent().length();
        int charsNeeded = 5 - bean.getCommentContent().length();
        if (bean.getCommentContent().length() < 5) {
            tvwords.setText("还差" + charsNeeded + "个字，加油");
        } else {
            tvwords.setText("太棒了，你还可以写" + charsLeft + "个字");
        }
    }

    /**
     * Copies a saved review into the activity state. Flyable and limited reviews open the ratings
     * panel with their scores, while no-fly reviews restore the reason instead. It then rebuilds
     * the media list, marking items as new for drafts and as existing for published reviews.
     */
    private void restoreComment(AerialCommentBean data) {
        if (data.getHName() != null) {
            hName = data.getHName();
            tvAerialPosition.setText(data.getHName());
        }
        latitude = data.getHLat();
        longitude = data.getHLon();
        pointId = data.getPId();
        hId = data.getHId();
        hcId = data.getHcId();
        hAddress = data.getHAddress();
        //限制高度
        limitedHeight = data.getLimitedHeight();
        //禁飞原因
        noFlyReasonValue = data.getNoFlyReason();
        if (data.getAreaType() == 0) {
            //可飞
            areaType = 0;
            //直接显示总体点评面板
            llDetailed.setVisibility(View.VISIBLE);
            restoreScores(data);
        } else if (data.getAreaType() == 1) {
            //限飞
            areaType = 1;
            //直接显示总体点评面板
            llDetailed.setVisibility(View.VISIBLE);
            restoreScores(data);
        } else if (data.getAreaType() == 2) {
            //禁飞
            areaType = 2;
            //还原禁飞界面
            restoreReasonComment(data);
        }
        // Called after areaType is set so selectAreaTypeButton can reselect the saved class.
        loadAreaInfo();
        // Cleared first so a repeated call does not duplicate items.
        imageListView.clearAll();
        if (data.getImageList() == null) {
            return;
        }
        for (int i = 0; i < data.getImageList().size(); i++) {
            AircraftImageBean imageBean = new AircraftImageBean();
            MRealNameInfo realname = new MRealNameInfo();
            realname.imageType = 1;
            realname.ImageId = data.getImageList().get(i).getAccessoryId();
            realname.FileUrl = data.getImageList().get(i).getFileUrl();
            realname.ThumbnailUrl = data.getImageList().get(i).getThumbnailUrl();
            realname.percent = 100;
            if (TextUtils.isEmpty(draftFlag)) {
                realname.isNew = false;
            } else {
                realname.isNew = true;
            }
            realname.contentType = data.getImageList().get(i).getContentType();
            if (TextUtils.isEmpty(draftFlag)) {
                imageBean.setNew(false);
            } else {
                imageBean.setNew(true);
            }
            imageListView.addImage(realname, imageBean);
            imageListView.refreshAdapter();
        }
        // A video as the first item caps the list at one; photos keep the cap of nine but disable
        // the add option, as onAddClick does.
        if (data.getImageList().size() > 0) {
            if ("video".equals(data.getImageList().get(0).getContentType())) {
                imageListView.setMax(1);
            } else {
                imageListView.setMax(9);
                pickerDialog.setAddEnabled(false);
            }
        } else {
            imageListView.setMax(9);
            pickerDialog.setAddEnabled(true);
        }
    }

    /**
     * 手动写点评
     */
    private void submitComment() {
        // Checks in order the position, the total, signal, scenery and difficulty ratings, then
        // text of at least 5 trimmed characters; the first failure shows a toast and returns
        // without sending. On success scores go out as 1..5 with the media lists, and edits also
        // carry the review id and deleted attachment ids.
        AerialAddPointInfo point = new AerialAddPointInfo();
        //起飞点id
        point.setPId(pointId);
        //空域ID，可能为空
        point.setHId(hId);
        //空域名称
        point.setHName(hName);
        //空域地址
        point.setHAddress(hAddress);
        point.setLimitedHeight(limitedHeight);
        int rateScore = totalBar.getStar();
        int signalScore = signalBar.getStar();
        int sceneryScore = sceneryBar.getStar();
        int viewScore = viewBar.getStar();
        //获取点评内容
        String detailContent = content.getText().toString().trim();
        if (TextUtils.isEmpty(hName)) {
            //提示选择航拍点位置
            AndroidUtils.showToast(this, "请选取航拍点位置");
        } else if (rateScore == -1) {
            //提示选择总体评分
            AndroidUtils.showToast(this, "请填写总体评分");
        } else if (signalScore == -1) {
            //提示选择风景评分
            AndroidUtils.showToast(this, "请填写风景评分");
        } else if (sceneryScore == -1) {
            //提示选择信号评分
            AndroidUtils.showToast(this, "请填写信号评分");
        } else if (viewScore == -1) {
            //提示选择飞行难度评分
            AndroidUtils.showToast(this, "请填写飞行难度评分");
        } else if (TextUtils.isEmpty(detailContent)) {
            //提示点评内容太少
            AndroidUtils.showToast(this, "分享内容太少啦，再多说两句吧");
        } else if (detailContent.length() < 5) {//提示点评内容太少
            AndroidUtils.showToast(this, "分享内容太少啦，再多说两句吧");
        } else {
            point.setTotalScore(rateScore+1);
            point.setCommentContent(detailContent);
            point.setAreaType(areaType);
            point.setSignal(signalScore+1);
            point.setScenery(sceneryScore+1);
            point.setVisualField(viewScore+1);
            point.setHLat(latitude);
            point.setHLon(longitude);
            point.setTimeStamp(String.valueOf(DateUtils.currentTimeMillis()));
            // An empty list is sent as the JSON text [] rather than left unset.
            if (imageListView.getUploadList().size() != 0) {
                point.setUploadAccessoryList(AppUtils2.toJson(imageListView.getUploadList()));
            } else {
                point.setUploadAccessoryList("[]");
            }
            // Video posters are sent as null when there are none.
            if (imageListView.getUploadVideoList().size() != 0) {
                point.setUploadVideoPosterList(imageListView.getUploadVideoList());
            } else {
                point.setUploadVideoPosterList(null);
            }
            //没有detailJson，则为新增
            if (TextUtils.isEmpty(detailJson)) {
                if (TextUtils.isEmpty(draftFlag)) {
                    uploadPoint(AppUtils2.toJson(point));

                } else {
                    uploadPoint(AppUtils2.toJson(point));
                }
            } else {
                point.setHcId(hcId);
                //修改，要带上删除的附件的ID（delete_accessoryid_list）
                point.setDeleteAccessoryIdList(joinIds(deleteAccessoryIds));
                if (TextUtils.isEmpty(draftFlag)) {
                    uploadPoint(AppUtils2.toJson(point));

                } else {
                    uploadPoint(AppUtils2.toJson(point));
                }
            }
            // Closes at once; the upload continues in DemoService.
            finish();


        }
    }

    /**
     * Stored scores are 1..5, and the labels use score-1 to reach the 0..4 index; e.g. a stored
     * signal of 4 shows 很好.
     */
    private void restoreScores(AerialCommentBean data) {
        totalBar.setStar((int) data.getTotalScore());
        setTotalScoreText(((int) data.getTotalScore()) - 1, tvTotal);
        signalBar.setStar((int) data.getSignal());
        setTotalScoreText(((int) data.getSignal()) - 1, tvSignal);
        sceneryBar.setStar((int) data.getScenery());
        setTotalScoreText(((int) data.getScenery()) - 1, tvScenery);
        viewBar.setStar((int) data.getVisualField());
        setViewScoreText(((int) data.getVisualField()) - 1, tvView);
        //restore data
        content.setText(data.getCommentContent());
        int charsLeft = 1000 - data.getCommentContent().length();
        int charsNeeded = 5 - data.getCommentContent().length();
        if (data.getCommentContent().length() < 5) {
            tvwords.setText("还差" + charsNeeded + "个字，加油");
        } else {
            tvwords.setText("太棒了，你还可以写" + charsLeft + "个字");
        }
    }

    /**
     * 禁飞状态下提交
     */
    private void submitNoFlyComment() {
        // No ratings are needed here: position and reason are mandatory, and text needs 5 trimmed
        // characters only when the chosen reason is marked required. Unlike submitComment, no
        // video poster list is sent, and hId goes out only with edits.
        AerialAddPointInfo point = new AerialAddPointInfo();
        //起飞点id
        point.setPId(pointId);
        point.setHName(hName);
        point.setHAddress(hAddress);
        point.setAreaType(areaType);
        point.setNoFlyReason(noFlyReasonValue);
        String detailContent = content.getText().toString().trim();
        if (TextUtils.isEmpty(hName)) {
            //提示选择航拍点位置
            AndroidUtils.showToast(this, "请选取航拍点位置");
        } else if (TextUtils.isEmpty(noFlyReasonValue)) {
            //提示填写禁飞原因
            AndroidUtils.showToast(this, "请填写禁飞原因");
        } else if (TextUtils.isEmpty(detailContent) && reasonRequired) {
            //提示点评内容太少
            AndroidUtils.showToast(this, "分享内容太少啦，再多说两句吧");
        } else if (detailContent.length() < 5 && reasonRequired) {//提示点评内容太少
            AndroidUtils.showToast(this, "分享内容太少啦，再多说两句吧");
        } else {
            point.setCommentContent(detailContent);
            point.setNoFlyReason(noFlyReasonValue);
            point.setHLat(latitude);
            point.setHLon(longitude);
            point.setTimeStamp(String.valueOf(DateUtils.currentTimeMillis()));
            if (imageListView.getUploadList().size() != 0) {
                point.setUploadAccessoryList(AppUtils2.toJson(imageListView.getUploadList()));
            } else {
                point.setUploadAccessoryList("[]");
            }
            if (TextUtils.isEmpty(detailJson)) {
                uploadPoint(AppUtils2.toJson(point));
            } else {
                point.setHId(hId);
                point.setHcId(hcId);
                point.setDeleteAccessoryIdList(joinIds(deleteAccessoryIds));
                uploadPoint(AppUtils2.toJson(point));

            }
            finish();

        }

    }
    /**
     * Used by showDetailPanel so the ratings panel slides in from one panel height above its place
     * over 500 ms.
     */
    private TranslateAnimation createSlideDownAnimation() {
        // 创建一个从-1到0的向下移动动画
        TranslateAnimation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // 设置动画时长，例如500毫秒
        slideDown.setDuration(500);
        return slideDown;
    }
    /**
     * Swaps to the reason panel and hides the ratings panel; returns early if it is already
     * showing.
     */
    private void showNoFlyPanel() {
        if (noflyReason.getVisibility() == View.VISIBLE) {
            return;
        }
        llAirComment.setVisibility(View.GONE);
        noflyReason.setVisibility(View.VISIBLE);

    }
    /**
     * If camera or audio is missing, audio is requested first; onAudioGranted then requests the
     * camera, and onCameraGranted with permissionType 2 starts recording. With both granted,
     * recording starts directly.
     */
    private void checkRecordPermissions() {
        //检查其他权限
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            checkAudioPermission(AerialSpotAddActivity.this);
        } else {
            startVideoCapture();
        }
    }
    /**
     * Resolves a file: or content: URI to a File through MediaStore's _data column; other schemes
     * give null. For file URIs the decoded path is looked up among external images and replaced by
     * the last matching row's path, and with no match the decoded path itself is used. The content
     * URI built from the row id is only printed.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            String encodedPath = uri.getEncodedPath();
            if (encodedPath != null) {
                encodedPath = Uri.decode(encodedPath);
                ContentResolver contentResolver = context.getContentResolver();
                //路径作为查询参数传入
                String selection = "(" + "_data" + "=?)";
                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_id", "_data"}, selection, new String[]{encodedPath}, null);
                cursor.moveToFirst();
                int dataId = 0;
                while (!cursor.isAfterLast()) {
                    dataId = cursor.getInt(cursor.getColumnIndex("_id"));
                    encodedPath = cursor.getString(cursor.getColumnIndex("_data"));
                    cursor.moveToNext();
                }
                cursor.close();
                if (dataId != 0) {
                    Uri contentUri = Uri.parse("content://media/external/images/media/" + dataId);
                    System.out.println("temp uri is :" + contentUri);
                }
            }
            if (encodedPath != null) {
                return new File(encodedPath);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // A content URI with no row or no _data value returns null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            cursor.close();
            if (path == null) {
                return null;
            }
            return new File(path);
        }
        return null;
    }

    /**
     * Adds a video to currentImageView: a frame from videoPath becomes a quality-100 JPEG
     * thumbnail in the gallery cache directory, while translatePath is the file to upload. After
     * compression they differ (source for the frame, compressed output for upload); otherwise both
     * are the original path.
     */
    void attachImage(String videoPath, String translatePath) {
        //对视频文件进行截图
        Bitmap videoFrame = ImageUtils.getVideoFrame(videoPath);
        double videoDuration = FileUtils.getVideoDuration(videoPath);
        savedImageDir = StorageUtils.getCacheDirectory(this);
        String imageName = System.currentTimeMillis() + ".jpg";
        File savedImageFile = new File(savedImageDir, imageName);
        try {
            FileOutputStream fos = new FileOutputStream(savedImageFile); // 创建文件输出流
            try {
                videoFrame.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 将Bitmap对象转换为JPEG格式并写入到文件
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace(); // 处理文件未找到异常
        } catch (IOException e) {
            e.printStackTrace(); // 处理IO异常
        }
        MRealNameInfo realname = new MRealNameInfo();
        realname.imageType = 1;
        realname.FileUrl = translatePath;
        realname.ThumbnailUrl = savedImageDir + "/" + imageName;
        realname.percent = 100;
        realname.videoTime = videoDuration;
        realname.Poster = "";
        realname.contentType = "video";
        realname.isNew = true;
        currentImageView.addImage(realname, null);

    }
    /**
     * Handles three results: a picked video, a recording, and a position chosen on
     * ShowPositionActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == requestCodeVideoPick && resultCode == RESULT_OK) {
            // The URI of the selected video is in data.getData()
            Uri videoUri = data.getData();
            // The picked URI is turned into a path; videos longer than 300 seconds are refused,
            // using the same seconds unit that compressAndUpload multiplies by 1000.
            String path = UriPathUtils.getPathFromUri(this, videoUri);
            double videoDuration = FileUtils.getVideoDuration(path);
            if (videoDuration > 5 * 60) {
                AndroidUtils.showToast(this, "视频不能超过5分钟");
            } else {
                handleVideoSelected(path);
            }
        } else if (requestCode == requestCodeCapture) {
            // Success is judged by the output file itself: a non-empty file is handled like a
            // picked video.
            String path =videoFile.getAbsolutePath();
            if (!TextUtils.isEmpty(path) && videoFile.length() != 0) {
                handleVideoSelected(path);
            }
        } else if (data != null && resultCode == ShowPositionActivity.RESULT_POSITION) {
            // The chosen position replaces the POI id, name, address and coordinates, and
            // loadAreaInfo then asks again for the zone class.
            pointId = data.getStringExtra("pid");
            hName = data.getStringExtra("hname");
            hAddress = data.getStringExtra("hadress");
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);
            if (hName != null) {
                tvAerialPosition.setText(hName);
            }
            loadAreaInfo();
        }
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Editing a published review just closes; new reviews and drafts offer saving a draft or
        // quitting without saving.
        if (detailJson != null && TextUtils.isEmpty(draftFlag)) {
            finish();
        } else {
            List<String> items = new ArrayList<>();
            items.add("保存到草稿箱");
            items.add("退出编辑");
            ItemSelectDialog dialog = new ItemSelectDialog(this, items, new ItemSelectDialog.ItemSelectCallback() {

                @Override
                public void onSecondItemClick() {
                    finish();
                }

                @Override
                public void onFirstItemClick() {
                    saveDraft();
                }
            });
            dialog.setSecondItemColor(R.color.red_cb2122);
            dialog.setContent("草稿箱内容将保存到“个人主页-未发布的”");
            dialog.show();
        }
    }

    @OnClick(R.id.id_search_position)
    public void onClickedSearch() {
        // The current coordinates and the city code from reverse geocoding seed the search screen;
        // 2039 is the request code.
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", latitude);
        bundle.putDouble("lng", longitude);
        bundle.putString("code", cityCode);
        // The picked position comes back through the RESULT_POSITION branch of onActivityResult.
        startActivityForResultWithAnim(this, ShowPositionActivity.class, 2039, bundle);

    }

    @Override
    public void onReasonSelected(MReason reason) {
        // Choosing a reason replaces any typed text with the reason's description and sets whether
        // more text is required.
        content.setText(reason.getDesc());
        reasonRequired = reason.getRequired();
        noFlyReasonValue = reason.getValue();
        noFlyAdapter.notifyDataSetChanged();

    }
    @Override
    protected void onCameraDenied() {
        showToast("拍照功能需要获得您设备的摄像头权限");
    }

    @Override
    protected void onCameraGranted() {
        // Record video goes straight to capture; otherwise the GalleryFinal camera takes one photo
        // without crop or edit, and each result is added as a new local image that is also its own
        // thumbnail.
        if (permissionType == 2) {
            startVideoCapture();
        } else {
            GalleryFinal.openCamera(1011, new FunctionConfig.Builder().setEnableCrop(false).setEnableEdit(false).setMutiSelectMaxSize(1).build(), new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                            pickerDialog.setAddEnabled(false);
                            List<String> selectedFile = new ArrayList<>();
                            for (PhotoInfo photo : resultList) {
                                selectedFile.add(photo.getPhotoPath());
                                MRealNameInfo realname = new MRealNameInfo();
                                realname.imageType = 1;
                                realname.FileUrl = photo.getPhotoPath();
                                realname.ThumbnailUrl = photo.getPhotoPath();
                                realname.FileName = getFileName(photo.getPhotoPath());
                                realname.percent = 100;
                                realname.isNew = true;
                                currentImageView.addImage(realname, null);

                            }


                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {
                            AndroidUtils.showToast(AerialSpotAddActivity.this, errorMsg);
                        }
                    }
            );
        }
    }
    @Override
    protected void onCameraNeverAskAgain() {
        PermissionUtils.showPermissionDialog(AerialSpotAddActivity.this, "拍照功能需要获取设备的摄像头权限，请您到设置页面手动授权摄像头权限，" +
                "否则该功能无法使用");
    }

    /**
     * Re-encodes on an AsyncTask worker: the whole clip (0 to duration×1000 ms) at 30 fps and the
     * configured bitrate. VideoProcessor reports progress as 0..1, scaled here to 0..100, e.g.
     * 0.42 gives 42. On any exception the FFmpeg fallback takes over and null is returned, so
     * onPostExecute does nothing and the fallback's listener attaches the file instead.
     */
    public void compressAndUpload(String inputPath, String outputPath, double durationInSeconds, Context context) {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // An unreadable source makes setDataSource throw, which sends control to
                        // the fallback.
                        retriever.setDataSource(inputPath);
                    } finally {
                        retriever.release();
                    }
                    VideoProcessor.Processor videoProcessor = VideoProcessor.processor(getApplicationContext())
                            .input(params[0])
                            .output(params[1])
                            .startTimeMs(0)
                            .endTimeMs((int) (durationInSeconds * 1000))
                            .frameRate(30);
                    // e.g. a config value of 800 gives 800000; with no config the fixed 340000 is
                    // used.
                    int bitrate = videoRate == 0 ? 340000 : (int) videoRate;
                    videoProcessor.bitrate(bitrate).progressListener(new VideoProgressListener() {
                        @Override
                        public void onProgress(float percent) {
                            int progress = (int) (percent * 100);
                            showProgress(progress);
                        }

                    }).process();
                    return params[1];
                } catch (Exception e) {
                    compressVideoFallback(params[0], params[1], durationInSeconds);
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                // 任务执行完成后的操作，可以在这里处理压缩后的文件
                if (!isCancelled() && result != null) {
                    dismissProgress();
                    imageListView.setMax(1);
                    // inputPath is the frame source for the thumbnail, result the file to upload.
                    attachImage(inputPath, result);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                showProgress(values[0]);
                // 更新进度条
            }
        }.execute(inputPath, outputPath);
    }

    /**
     * Posts to the UI thread so worker and FFmpeg callbacks can call it; only a dialog that is
     * showing is cancelled.
     */
    final void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
    }
    /**
     * Posts to the UI thread; if the dialog is missing it is created and given the progress, and
     * it is shown on the next call.
     */
    final void showProgress(int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = new TranscodeProgressDialog(AerialSpotAddActivity.this);
                }
                progressDialog.setProgress(progress);
            }
        });
    }
    @Override
    protected void onStorageDenied() {
        // Explains, per permissionType, which feature needs storage access.
        if (permissionType == 1) {
            showToast("拍照功能需要获得您设备的存储读写权限");
        } else if (permissionType == 2) {
            showToast("录像功能需要获得您设备的存储读写权限");
        } else if (permissionType == 3) {
            showToast("相册功能需要获得您设备的存储读写权限");
        } else if (permissionType == 4) {
            showToast("打开视频功能需要获得您设备的存储读写权限");
        } else if (permissionType == 5) {
            showToast("使用拍摄的视频需要获得您设备的存储读写权限");
        }
    }

    @Override
    protected void onStorageGranted() {
        // Next step once storage is granted: 1 asks for the camera, 2 for audio and camera, 3
        // opens the GalleryFinal album, 4 opens the video picker, 5 uses the recorded file.
        if (permissionType == 1) {//照片
            checkCameraPermission(AerialSpotAddActivity.this);
        } else if (permissionType == 2) {//录像
            checkRecordPermissions();
        } else if (permissionType == 3) {//相册
            // Multi-select is limited to the free slots, e.g. 3 photos already attached allow 6
            // more.
            GalleryFinal.openGalleryMuti(1010, new FunctionConfig.Builder().setEnableCrop(false).setEnableEdit(false).setMutiSelectMaxSize(9 - imageListView.getImageList().size()).build(), new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                            pickerDialog.setAddEnabled(false);
                            List<String> selectedFile = new ArrayList<>();
                            Map<String, String> compressedFile = new HashMap<>();
                            for (PhotoInfo photo : resultList) {
                                selectedFile.add(photo.getPhotoPath());
                                compressedFile.put(getFileName(photo.getPhotoPath()), photo.getPhotoPath());
                                MRealNameInfo realname = new MRealNameInfo();
                                realname.imageType = 1;
                                realname.FileUrl = photo.getPhotoPath();
                                realname.ThumbnailUrl = photo.getPhotoPath();
                                realname.FileName = getFileName(photo.getPhotoPath());
                                realname.percent = 100;
                                realname.isNew = true;
                                currentImageView.addImage(realname, null);

                            }


                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {
                            AndroidUtils.showToast(AerialSpotAddActivity.this, errorMsg);
                        }
                    }
            );

        } else if (permissionType == 4) {
            openVideoPicker();

        } else if (permissionType == 5) {
            String path =videoFile.getAbsolutePath();
            if (!TextUtils.isEmpty(path) && videoFile.length() != 0) {
                handleVideoSelected(path);
            }
        }
    }

    @Override
    protected void onStorageNeverAskAgain() {
        if (permissionType == 1) {
            PermissionUtils.showPermissionDialog(this, "拍照功能需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，" +
                    "否则该功能无法使用");

        } else if (permissionType == 2) {

            PermissionUtils.showPermissionDialog(this, "录像功能需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，" +
                    "否则该功能无法使用");

        } else if (permissionType == 3) {
            PermissionUtils.showPermissionDialog(this, "相册功能需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，" +
                    "否则该功能无法使用");
        } else if (permissionType == 4) {
            PermissionUtils.showPermissionDialog(this, "打开视频功能需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，" +
                    "否则该功能无法使用");
        } else if (permissionType == 5) {
            PermissionUtils.showPermissionDialog(this, "使用拍摄的视频需要获取设备的存储读写权限，请您到设置页面手动授权存储读写权限，" +
                    "否则该功能无法使用");
        }
    }

    @Override
    protected void onAudioDenied() {
        showToast("录像功能需要获得您设备的录音权限");
    }

    @Override
    protected void onAudioGranted() {
        // Second link of the recording chain: the camera request follows, then onCameraGranted.
        checkCameraPermission(AerialSpotAddActivity.this);
    }

    @Override
    protected void onAudioNeverAskAgain() {
        PermissionUtils.showPermissionDialog(this, "录像功能需要获取设备的录音权限，请您到设置页面手动授权录音权限，" +
                "否则该功能无法使用");
    }

    @OnClick({R.id.id_fit, R.id.id_limit, R.id.id_prohibit})
    public void onViewClicked(View view) {
        // Backgrounds take 1..3 while areaType takes 0..2; flyable and limited show the ratings
        // panel, prohibited shows the reason panel. selectAreaTypeButton also reaches this through
        // performClick.
        switch (view.getId()) {
            case R.id.id_fit:
                updateZoneBackgrounds(1);
                showCommentPanel();
                areaType = 0;
                idAirExplain.setText("此区域及周边不存在禁飞、限高等其它限制飞行的因素, 且不会被保安、警察等驱逐。");
                break;
            case R.id.id_limit:
                updateZoneBackgrounds(2);
                areaType = 1;
                showCommentPanel();
                idAirExplain.setText("飞行器在此区域飞行时，飞行高度将受到限制。");
                break;
            case R.id.id_prohibit:
                updateZoneBackgrounds(3);
                areaType = 2;
                showNoFlyPanel();
                idAirExplain.setText("飞行器在此区域内，禁止飞行。");
                break;
        }

    }

    @OnClick(R.id.tvAction)
    public void onViewClicked() {
        // Fast repeat taps are dropped so one tap cannot submit twice; areaType 0 and 1 use the
        // rating form, 2 the no-fly form.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        if (areaType == 0) {//可飞航拍点写点评
            submitComment();

        } else if (areaType == 1) {//限飞点也是写点评
            submitComment();

        } else if (areaType == 2) {//禁飞点必须选原因
            submitNoFlyComment();
        }

    }

    /**
     * Only reverse geocoding is requested, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Takes the first nearby POI as the spot (its id, address snippet, title and city code);
        // with no POIs nothing changes.
        if (regeocodeResult != null) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            if (address != null) {
                if (address.getPois() != null) {
                    if (address.getPois().size() > 0) {
                        List<PoiItem> items = address.getPois();
                        pointId = items.get(0).getPoiId();
                        hAddress = items.get(0).getSnippet();
                        hName = items.get(0).getTitle();
                        tvAerialPosition.setText(hName);
                        cityCode = items.get(0).getCityCode();
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the field can scroll, parents are told not to intercept so drags scroll the text,
        // and lifting the finger hands control back. Returning false lets the EditText handle the
        // event itself.
        if (v.getId() == R.id.id_poin_content) {
            //判断文本框是否可滚动
            if (isEditTextScrollable(content)) {
                //让父类不处理touch事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                //判断用户的意图
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //抬起时,让父类重新处理touch事件
                    v.getParent().requestDisallowInterceptTouchEvent(false);

                }
                //返回false,内部的touch事件不会被屏蔽会继续执行
            }

        }
        return false;
    }
}
