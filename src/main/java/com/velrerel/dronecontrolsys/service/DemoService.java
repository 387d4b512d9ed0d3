/*
 * Runs a background Android service that takes upload requests over EventBus, sends a comment's
 * photos, videos and video posters through BaseOSSManager, and then submits the comment through
 * AerialApi. startUpload is the entry point for both new and resumed tasks. Each task is keyed by
 * its timestamp: photos go up as one batch, each video goes up alone, and a video's poster follows
 * once the video succeeds. Results gather in accessoryMap per key, and when a key's list reaches
 * the task's file count the comment is inserted or edited, after which onUploadFinished settles
 * the shared counters. Overall progress is posted as CallFloatEvent from totalFileCount, while
 * per-task progress goes out as TaskUploadEvent and into the stored Point record; stop and logout
 * events cancel requests and OSS tasks and shrink or reset this shared state.
 */
package com.velrerel.dronecontrolsys.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.AerialAddPointInfo;
import com.velrerel.dronecontrolsys.bean.AircraftImageBean;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.BaseOSSManager;
import com.velrerel.dronecontrolsys.bean.MNoFlyReason;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.event.CallFloatEvent;
import com.velrerel.dronecontrolsys.event.LogoutToCloseMainPageEvent;
import com.velrerel.dronecontrolsys.event.ReadEvent;
import com.velrerel.dronecontrolsys.event.TaskUploadEvent;
import com.velrerel.dronecontrolsys.event.UploadFileEvent;
import com.velrerel.dronecontrolsys.event.UploadKeyEvent;
import com.velrerel.dronecontrolsys.event.UploadStopKeyEvent;
import com.velrerel.dronecontrolsys.greendao.control.PointManager;
import com.velrerel.dronecontrolsys.greendao.entity.Point;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * 后台上传服务：上传点评的图片、视频及视频海报，并将上传进度记录到数据库
 */
public class DemoService extends Service {
    /**
     * Running total of files across all tasks in progress; startUpload adds each task's count, a
     * failure or a partial stop subtracts it, and it returns to 0 when every counted file is done.
     * Overall percent divides 100 by it with integer division, so 3 files give 33 per file and 99
     * when all are done.
     */
    int totalFileCount;//总上传数量，即总任务的个数
    /**
     * Per task key, the accessory results uploaded so far; the list size compared with the task's
     * file count marks completion, and a missing key makes late callbacks for that task return
     * without effect.
     */
    private Map<String, ArrayList<AircraftImageBean>> accessoryMap = new HashMap<>();
    /**
     * Per task key, the poster entries that pair each uploaded video's id with its poster JSON,
     * handed to the comment on completion.
     */
    private Map<String, ArrayList<AerialAddPointInfo.UploadVideoPosterListBean>> posterMap = new HashMap<>();
    /**
     * Requests reported through onHttpBack, kept so stopUpload and stopAllUploads can cancel them.
     */
    private Map<String, GenericGetRequest> httpResultMap = new HashMap<>();
    private Map<String, Thread> threadMap = new HashMap<>();
    private Map<String, List<OSSAsyncTask>> taskListMap = new HashMap<>();//每个任务登记的全部上传

    /**
     * Both size maps are overwritten on every video progress callback and summed by
     * getUploadRatio, so a task with several videos holds only the figures of whichever video
     * reported last.
     */
    private Map<String, Long> currentSizeMap = new HashMap<>();//用于保存单个视频当前已上传的大小
    private Map<String, Long> totalSizeMap = new HashMap<>();//保存视频大小


    /**
     * Per task, how many photos have finished, used to scale the byte estimate sent in
     * TaskUploadEvent; cleared when the task's photo batch starts again.
     */
    private Map<String, Integer> progressCountMap = new HashMap<>();//拍照上传进度记录


    public DemoService() {
    }

    /**
     * 更新上传状态下生成的临时桶链接
     *
     * @param keyStr
     * @param url
     */
    private void updatePointStorage(String keyStr, String url) {
        // Looks up the task's record by its timestamp key and writes the storage link into the
        // first match; with no record nothing is written.
        PointManager manager = new PointManager(this);
        List<Point> points = manager.queryById(keyStr);
        if (points != null && points.size() > 0) {
            Point point = points.get(0);
            point.setStorage(url);
            manager.update(point);
        }
    }


    /**
     * 仅上传图片
     *
     * @param paths
     */
    private void uploadImageFiles(final List<String> paths, final AerialAddPointInfo infoBean, final long totalSize) {
        progressCountMap.remove(infoBean.getTimeStamp());//销毁之前的记录
        // The storage link from the task's record, or null when there is none, goes to the manager
        // along with the paths.
        final String oldStorage = getPointStorage(infoBean.getTimeStamp());
        BaseOSSManager manager = new BaseOSSManager(this);
        // The manager's callbacks drive the task: onTaskBack and onHttpBack register what can be
        // cancelled, onObject stores the storage link, and each onResponse adds one result toward
        // completion.
        manager.uploadImages(paths, oldStorage, new BaseOSSManager.UploadImgMonitor() {
            @Override
            public void onFailed() {
                // Any failure the manager reports fails the whole task through onUploadFinished.
                onUploadFinished(infoBean, false);
            }


            @Override
            public void onHttpBack(String key, GenericGetRequest request) {
                httpResultMap.put(key, request);
            }

            @Override
            public void onObject(String obj) {
                updatePointStorage(infoBean.getTimeStamp(), obj);//更新storage链接
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public synchronized void onResponse(String path, String resultJson, int status) {
                // synchronized here locks this monitor object, so responses of this batch are
                // serialized with each other but not with callbacks of other tasks.
                AircraftImageBean data = AppUtils2.parseObject(AircraftImageBean.class, resultJson);
                // A result that cannot be parsed is dropped without counting toward the task.
                if (data == null) {
                    return;
                }
                data.setNew(true);//标记为新上传
                // A missing list means the task was stopped or failed and its entry removed, so
                // the late response is ignored.
                if (accessoryMap.get(infoBean.getTimeStamp()) == null) {
                    return;
                }
                accessoryMap.get(infoBean.getTimeStamp()).add(data);

                int myCount = getUploadedCount();
                // Integer share per file across all tasks: with 3 files in total and 2 uploaded,
                // 33 * 2 = 66 is posted.
                int tempProgress = 100 / totalFileCount;

                EventBus.getDefault().post(new CallFloatEvent(2, tempProgress * myCount));

                int val = 0;


                if (progressCountMap.get(infoBean.getTimeStamp()) != null) {
                    val = progressCountMap.get(infoBean.getTimeStamp());
                }
                val += 1;
                progressCountMap.put(infoBean.getTimeStamp(), val);
                // Photo progress is estimated by file count over the photos' own bytes, e.g. 900
                // bytes of photos with 3 paths and val 2 gives 300 * 2 = 600. totalSize also
                // includes any video lengths of the task.
                long current = 0;
                for (String each : paths) {
                    current += FileUtils.toFile(each).length();
                }
                current = current / paths.size();
                current *= val;

                EventBus.getDefault().post(new TaskUploadEvent(infoBean.getTimeStamp(), current, totalSize));//发布进度

                // Adds this file's real length and one to the file count stored on the task's
                // record.
                long len = FileUtils.toFile(path).length();
                //更新进度记录
                updateProgressRecord(infoBean, len);

                //批量上传完毕
                if (accessoryMap.get(infoBean.getTimeStamp()).size() == infoBean.getFileSize() && !infoBean.isRunupLoad()) {
                    // The isRunupLoad flag keeps the comment from being submitted twice, since a
                    // photo response and a poster response of the same task can both see a full
                    // list.
                    infoBean.setRunupLoad(true);//标记已经完成图片上传
                    infoBean.setUploadAccessoryList(AppUtils2.toJson(accessoryMap.get(infoBean.getTimeStamp())));
                    infoBean.setUploadVideoPosterList(posterMap.get(infoBean.getTimeStamp()));
                    // A task with both an HId and an HcId edits an existing comment; otherwise a
                    // new comment is inserted.
                    if (!TextUtils.isEmpty(infoBean.getHId()) && !TextUtils.isEmpty(infoBean.getHcId())) {
                        postPointUpdate(infoBean);
                    } else {
                        postNewPoint(infoBean);

                    }
                }
            }

            @Override
            public void onTaskBack(OSSAsyncTask task) {
                addTask(infoBean.getTimeStamp(), task);
            }

            @Override
            public void onThreadBack(Thread thread) {
                threadMap.put(infoBean.getTimeStamp(), thread);
            }
        }, infoBean.getTimeStamp());
    }


    /**
     * Settles a task after its submission call or after any upload failure; shared maps are
     * cleared only when the overall count shows that nothing else is running.
     */
    private void onUploadFinished(AerialAddPointInfo infoBean, boolean isOk) {

        if (isOk) {
            //清理本地
            PointManager manager = new PointManager(this);
            // A successful task's saved record is deleted, since the comment is now submitted.
            manager.deleteById(infoBean.getTimeStamp());

            EventBus.getDefault().post(new UploadKeyEvent(""));
            EventBus.getDefault().post(new ReadEvent());//刷新详情
        }

        // A failed task leaves the running total and its own entries, so other tasks go on.
        if (!isOk && accessoryMap.remove(infoBean.getTimeStamp()) != null) {
            // The null check in the condition keeps a second failure callback for the same task
            // from subtracting its files again.
            posterMap.remove(infoBean.getTimeStamp());
            totalFileCount -= infoBean.getFileSize();
        }
        // Successful tasks keep their full lists in accessoryMap and still count here: with tasks
        // of 2 and 3 files, after the first succeeds the count is 2 of 5, and nothing is cleared
        // until the second also succeeds, or fails and drops the total to 2.
        int myCount = getUploadedCount();
        // Shared state is cleared only when every file of every task is counted.
        if (totalFileCount == myCount) {//全部上传完毕
            EventBus.getDefault().post(new CallFloatEvent(0, 0));
            totalFileCount = 0;
            posterMap.clear();
            accessoryMap.clear();
            httpResultMap.clear();
        }

        if (isOk) {
            AndroidUtils.showToast(DemoService.this, "点评发布成功");

        } else {
            AndroidUtils.showToast(DemoService.this, "任务失败，请重新点评");
        }
    }


    /**
     * Inserts the comment with its uploaded accessories; success and error both end in
     * onUploadFinished.
     */
    private void postNewPoint(final AerialAddPointInfo infoBean) {
        AerialApi.insertComment(infoBean)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel data) {
                        //成功
                        onUploadFinished(infoBean, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        onUploadFinished(infoBean, false);
                    }
                });
    }


    /**
     * 保存上传过程
     *
     * @param json
     * @param lids
     * @param editType
     * @param keyStr
     * @param totalSize
     * @param name
     */
    private void savePointRecord(String json, String lids, int editType, String keyStr, long totalSize, String name) {
        // Stores a new unfinished record keyed by the task timestamp, holding the submission JSON
        // and file list JSON that onUploadResumed later reads back; it is filed under the current
        // user's account name.
        Point point = new Point();
        point.setTime(name);
        point.setPointJson(json);//反应主体上传意向
        point.setImageStr(lids);//上传的图纸
        point.setType(editType);
        point.setSaveType("unfinish");
        point.setTimeStamp(keyStr);
        point.setSize(totalSize);
        PointManager manager = new PointManager(this);
        manager.insert(UCareApplication.getInstance().getUserInfo().AccountName, point);
    }


    /**
     * Same flow as postNewPoint, but edits the existing comment.
     */
    private void postPointUpdate(final AerialAddPointInfo infoBean) {
        AerialApi.editComment(infoBean)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel data) {
                        //成功
                        onUploadFinished(infoBean, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        onUploadFinished(infoBean, false);
                    }
                });
    }

    /**
     * Read from the saved config in onCreate.
     */
    double videoRate;

    /**
     * 上传开始的分流，是否需要视频的分流
     *
     * @param data     内容载体
     * @param json     上传内容的json
     * @param jsonImg  文件列表的json
     * @param isReload 为true时保存上传记录，否则重置已有记录的进度
     */
    private void startUpload(List<MRealNameInfo> data, String json, String jsonImg, boolean isReload) {

        // Counted before any upload starts, so callbacks from the uploads launched below already
        // divide by the new total.
        totalFileCount += data.size();
        List<String> list = new ArrayList<>();
        AerialAddPointInfo infoBean = AppUtils2.parseObject(AerialAddPointInfo.class, json);//反馈新建提交意向，以配置上传任务
        String mKey = infoBean.getTimeStamp();//无时间戳时以当前时间作为任务标识
        // Every map needs a task key; a JSON without a timestamp gets the current time, and
        // writing it back keeps the saved record and all callbacks on the same key.
        if (TextUtils.isEmpty(mKey)) {
            mKey = String.valueOf(DateUtils.currentTimeMillis());
        }
        infoBean.setTimeStamp(mKey);

        // The file count is what completion is measured against.
        infoBean.setFileSize(data.size());

        // Fresh lists replace any left for this key, so a resumed task starts counting from zero.
        accessoryMap.put(mKey, new ArrayList<AircraftImageBean>());
        posterMap.put(mKey, new ArrayList<AerialAddPointInfo.UploadVideoPosterListBean>());
        long totalSize = 0;
        boolean isHaveImg = false;
        boolean isHaveVideo = false;
        for (MRealNameInfo each : data) {
            if (each.contentType != null && "video".equals(each.contentType)) {
                isHaveVideo = true;
                // Every video path is also added to the task's compressed file list, and each
                // video starts its own upload at once, with one path per call.
                List<String> videoList = infoBean.getCompressFiles();
                if (videoList == null) {
                    videoList = new ArrayList<>();
                }
                videoList.add(each.FileUrl);
                infoBean.setCompressFiles(videoList);
                List<String> temps = new ArrayList<String>();
                temps.add(each.FileUrl);
                uploadVideoFiles(temps, each.ThumbnailUrl, infoBean);//先上传视频，再上传视频海报

            } else {
                isHaveImg = true;
                list.add(each.FileUrl);
            }

            // totalSize covers photos and videos alike and goes both to the photo batch and to the
            // stored record.
            totalSize += FileUtils.toFile(each.FileUrl).length();//计算文件的总容量
        }


        //无图纸处理
        if (data.size() == 0) {
            // With no files, an empty accessory list is sent and the comment is submitted right
            // away.
            infoBean.setUploadAccessoryList("[]");//反馈新建提交意向，以配置上传任务
            if (!TextUtils.isEmpty(infoBean.getHId()) && !TextUtils.isEmpty(infoBean.getHcId())) {
                postPointUpdate(infoBean);
            } else {
                postNewPoint(infoBean);
            }
        }//如果没图，就不用上传啦
        else {
            // For a task with only videos, the photo batch still starts, with an empty path list.
            EventBus.getDefault().post(new CallFloatEvent(1, 0));//提示上传开始
            uploadImageFiles(list, infoBean, totalSize);
        }

        int type;
        // The type records the mix of files: 1 for photos only, 2 for videos only, 3 for both, 0
        // for none.
        if (isHaveImg && isHaveVideo) {//图片加视频
            type = 3;
        } else {
            if (isHaveImg && !isHaveVideo) {
                type = 1;
            } else {
                if (!isHaveImg && isHaveVideo) {
                    type = 2;
                } else {
                    type = 0;
                }
            }
        }

        // New requests insert a record; resumed ones clear the stored byte count and file count so
        // updateProgressRecord counts again from zero.
        if (isReload) {
            savePointRecord(json, jsonImg, type, mKey, totalSize, infoBean.getHName());
        } else {//重置已有记录的进度
            PointManager pointManager = new PointManager(this);
            List<Point> points = pointManager.queryById(infoBean.getTimeStamp());
            if (points != null && points.size() > 0) {
                Point point = points.get(0);
                point.setCurrentSize(0L);
                point.setProgress(0);
                pointManager.update(point);
            }
        }

    }

    /**
     * 仅上传视频
     *
     * @param paths
     * @param posterPath 视频海报路径
     * @param infoBean
     */
    private void uploadVideoFiles(final List<String> paths, final String posterPath, final AerialAddPointInfo infoBean) {
        // Clears this task's byte figures so getUploadRatio does not mix in a previous run.
        totalSizeMap.remove(infoBean.getTimeStamp());//销毁之前的记录
        currentSizeMap.remove(infoBean.getTimeStamp());
        final String oldStorage = getPointStorage(infoBean.getTimeStamp());
        BaseOSSManager manager = new BaseOSSManager(this);
        manager.uploadImages(paths, oldStorage, new BaseOSSManager.UploadImgMonitor() {
            @Override
            public void onFailed() {
                onUploadFinished(infoBean, false);
            }


            @Override
            public void onHttpBack(String key, GenericGetRequest request) {
                httpResultMap.put(key, request);
            }

            @Override
            public void onObject(String obj) {
                updatePointStorage(infoBean.getTimeStamp(), obj);//更新storage链接
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                int myCount = getUploadedCount();
                // Skips when the shared total is 0, which happens after a full stop or reset, and
                // so never divides by zero below.
                if (totalFileCount == 0) {
                    return;
                }
                //针对视频单个任务
                totalSizeMap.put(infoBean.getTimeStamp(), totalSize);
                currentSizeMap.put(infoBean.getTimeStamp(), currentSize);
                EventBus.getDefault().post(new TaskUploadEvent(infoBean.getTimeStamp(), currentSize, totalSize));

                // Each completed file adds a whole share and the videos in flight add a fraction:
                // with 4 files, 1 done and half the video bytes sent, 25 * 1 + (int) (25 * 0.5) =
                // 37.
                int finishedProgress = 100 / totalFileCount * myCount;
                int videoProgress = (int) (100 / totalFileCount * getUploadRatio());
                EventBus.getDefault().post(new CallFloatEvent(2, finishedProgress + videoProgress));

            }

            @Override
            public void onResponse(String path, String resultJson, int status) {
                AircraftImageBean data = AppUtils2.parseObject(AircraftImageBean.class, resultJson);
                if (data == null) {
                    // A video result that cannot be parsed posts CallFloatEvent(0, 0), the same
                    // event posted when all uploads end.
                    EventBus.getDefault().post(new CallFloatEvent(0, 0));
                    return;
                }
                // The video counts toward the task only after its poster uploads, because the
                // poster callback adds both to the maps.
                uploadVideoPoster(path, data, resultJson, posterPath, infoBean);
            }

            @Override
            public void onTaskBack(OSSAsyncTask task) {
                addTask(infoBean.getTimeStamp(), task);
            }

            @Override
            public void onThreadBack(Thread thread) {
                threadMap.put(infoBean.getTimeStamp(), thread);
            }
        }, infoBean.getTimeStamp());
    }

    /**
     * Synchronized on the service so that concurrent reports for the same key share one list.
     */
    private synchronized void addTask(String key, OSSAsyncTask task) {
        List<OSSAsyncTask> tasks = taskListMap.get(key);
        if (tasks == null) {
            tasks = new ArrayList<>();
            taskListMap.put(key, tasks);
        }
        tasks.add(task);
    }

    /**
     * Sums the uploaded results of every task in accessoryMap, finished ones still kept there
     * included; onUploadFinished compares this with totalFileCount.
     */
    private int getUploadedCount() {
        int myCount = 0;
        for (String str : accessoryMap.keySet()) {
            ArrayList<AircraftImageBean> eachList = accessoryMap.get(str);
            myCount += eachList.size();
        }
        return myCount;
    }

    /**
     * Returns the storage link of the first record matching the key, or null when there is none.
     */
    private String getPointStorage(String timeStamp) {
        PointManager manager = new PointManager(this);

        List<Point> points = manager.queryById(timeStamp);
        if (points != null && points.size() > 0) {
            Point point = points.get(0);
            return point.getStorage();
        }
        return null;
    }

    /**
     * Byte ratio over all video entries: 30 of 100 bytes for one video and 50 of 100 for another
     * give 80 / 200 = 0.4. onProgress puts its own entry before calling this, so the sums are not
     * empty there.
     */
    private double getUploadRatio() {
        double total = 0;
        for (String key : totalSizeMap.keySet()) {
            total += totalSizeMap.get(key);
        }
        double current = 0;
        for (String key : currentSizeMap.keySet()) {
            current += currentSizeMap.get(key);
        }

        return current / total;
    }

    /**
     * 进度通知
     */
    private void notifyProgress() {
        // Reports whole finished files only, as 100 / totalFileCount times the count; for example,
        // 5 files with 2 done gives 20 * 2 = 40.
        int myCount = getUploadedCount();
        int progress = 100 / totalFileCount * myCount;
        EventBus.getDefault().post(new CallFloatEvent(2, progress));
    }

    /**
     * 保存上传进度，动态更新总进度
     *
     * @param infoBean
     * @param len
     */
    private void updateProgressRecord(AerialAddPointInfo infoBean, long len) {
        //更新进度记录
        PointManager pointManager = new PointManager(this);
        // Adds len to the stored byte count and one to the stored progress, which counts files
        // here rather than percent; with no record nothing changes.
        List<Point> points = pointManager.queryById(infoBean.getTimeStamp());
        if (points != null && points.size() > 0) {
            Point point = points.get(0);
            long current = point.getCurrentSize();
            current += len;
            int val = point.getProgress();
            val += 1;
            point.setCurrentSize(current);
            point.setProgress(val);
            pointManager.update(point);
        }


    }


    /**
     * 仅上传视频海报
     *
     * @param videoPath
     * @param videoData
     * @param videoResultJson 视频上传结果的json
     * @param posterPath      视频海报路径
     * @param infoBean
     */
    void uploadVideoPoster(final String videoPath, final AircraftImageBean videoData, final String videoResultJson, final String posterPath, final AerialAddPointInfo infoBean) {
        List<String> list = new ArrayList<>();
        list.add(posterPath);
        // The poster upload passes no storage link, unlike the photo and video uploads.
        final String oldStorage = null;
        BaseOSSManager manager = new BaseOSSManager(this);
        manager.uploadImages(list, oldStorage, new BaseOSSManager.UploadImgMonitor() {
            @Override
            public void onFailed() {
                onUploadFinished(infoBean, false);
            }


            @Override
            public void onHttpBack(String key, GenericGetRequest request) {
                httpResultMap.put(key, request);
            }

            @Override
            public void onObject(String obj) {
                updatePointStorage(infoBean.getTimeStamp(), obj);//更新storage链接
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onResponse(String posterPath, String posterResultJson, int status) {
                //传过来的都是视频海报
                AircraftImageBean data = AppUtils2.parseObject(AircraftImageBean.class, posterResultJson);
                if (data == null) {
                    return;
                }

                //数据整合
                AircraftImageBean newTemp = AppUtils2.parseObject(AircraftImageBean.class, videoResultJson);
                MRealNameInfo newInfo = new MRealNameInfo();
                newInfo.imageType = 1;
                newInfo.FileUrl = videoPath;
                newInfo.ThumbnailUrl = posterPath;
                newInfo.percent = 100;
                newInfo.Poster = posterResultJson;
                // VideoId comes from the video's own result, parsed again from the JSON that the
                // video callback passed in.
                newInfo.VideoId = newTemp.getAccessoryId();
                newInfo.contentType = "video";

                if (accessoryMap.get(infoBean.getTimeStamp()) == null) {
                    return;
                }
                // The video's result, not the poster's, goes into the accessory list, so each
                // video counts once toward the task's file count.
                newTemp.setNew(true);//标记为新上传
                accessoryMap.get(infoBean.getTimeStamp()).add(newTemp);


                AerialAddPointInfo.UploadVideoPosterListBean posterBean = new AerialAddPointInfo.UploadVideoPosterListBean();
                // Pairs the poster JSON with the video's accessory id for the submitted comment.
                posterBean.setVideoId(newTemp.getAccessoryId());
                posterBean.setPoster(posterResultJson);
                posterMap.get(infoBean.getTimeStamp()).add(posterBean);


                notifyProgress();

                // FileUrl holds the video path, so the stored byte count grows by the video's
                // length, not the poster's.
                long len = FileUtils.toFile(newInfo.FileUrl).length();
                updateProgressRecord(infoBean, len);


                //批量上传完毕
                if (accessoryMap.get(infoBean.getTimeStamp()).size() == infoBean.getFileSize() && !infoBean.isRunupLoad()) {
                    // Same completion check as the photo batch, so whichever photo or poster
                    // result fills the list submits the comment.
                    infoBean.setRunupLoad(true);//标记已经完成图片上传
                    infoBean.setUploadAccessoryList(AppUtils2.toJson(accessoryMap.get(infoBean.getTimeStamp())));
                    infoBean.setUploadVideoPosterList(posterMap.get(infoBean.getTimeStamp()));
                    if (!TextUtils.isEmpty(infoBean.getHId()) && !TextUtils.isEmpty(infoBean.getHcId())) {
                        postPointUpdate(infoBean);
                    } else {
                        postNewPoint(infoBean);

                    }
                }
            }

            @Override
            public void onTaskBack(OSSAsyncTask task) {
                addTask(infoBean.getTimeStamp(), task);
            }

            @Override
            public void onThreadBack(Thread thread) {
                threadMap.put(infoBean.getTimeStamp(), thread);
            }
        }, infoBean.getTimeStamp());
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields a plain Binder with no methods of its own; all work arrives through
        // EventBus.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets the @Subscribe methods below receive upload, resume, stop and
        // logout events.
        EventBus.getDefault().register(this);

        //读取进度配置
        final String config = SpUtils.get(DemoService.this, "aerial_point_config", null);
        if (!TextUtils.isEmpty(config)) {
            MNoFlyReason reason = AppUtils2.parseObject(MNoFlyReason.class, config);
            if (reason != null) {
                videoRate = reason.getVideoRate();
            }
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void stopUpload(UploadStopKeyEvent event) {
        // Only a key with a recorded request is stopped; other keys are ignored.
        if (httpResultMap.get(event.keyStr) != null) {
            httpResultMap.get(event.keyStr).cancelRequest();
            // All OSS tasks of the key are cancelled and dropped from the map.
            for (OSSAsyncTask each : taskListMap.remove(event.keyStr)) {
                each.cancel();
            }
            // Removing the list makes later callbacks for this key return early.
            accessoryMap.remove(event.getKeyStr());

            //停止的是全部任务
            if (totalFileCount == event.getSize()) {
                // When the stopped size equals the whole total, all shared state is reset as in
                // stopAllUploads.
                EventBus.getDefault().post(new CallFloatEvent(0, 0));
                totalFileCount = 0;
                posterMap.clear();
                accessoryMap.clear();
            } else {
                // Otherwise the stopped size is subtracted only when the total exceeds it, so the
                // total stays at 1 or more here.
                if (totalFileCount > event.size) {
                    totalFileCount = totalFileCount - event.getSize();
                }

            }
        }
    }

    @Subscribe
    public void onUploadRequested(UploadFileEvent event) {


        String json = event.getJsonStr();
        // The event's image string is a JSON list of files and is also kept as the record's file
        // list.
        final List<MRealNameInfo> data = AppUtils2.parseJsonList(MRealNameInfo.class, event.getImageStr());
        startUpload(data, json, event.getImageStr(), true);
    }

    @Subscribe
    public void onUploadResumed(Point event) {
        // A stored Point posted on the bus restarts its task from its saved JSON and file list;
        // false makes startUpload reset the existing record instead of inserting one.
        String json = event.getPointJson();
        final List<MRealNameInfo> data = AppUtils2.parseJsonList(MRealNameInfo.class, event.getImageStr());
        startUpload(data, json, event.getImageStr(), false);
    }

    @Subscribe
    public void stopAllUploads(LogoutToCloseMainPageEvent event) {
        // Cancels every recorded request and every OSS task of every key, then resets the overall
        // count, posts the end event and clears the lists.
        for (String key : httpResultMap.keySet()) {
            httpResultMap.get(key).cancelRequest();
        }
        for (String key : taskListMap.keySet()) {
            for (OSSAsyncTask each : taskListMap.get(key)) {
                each.cancel();
            }
        }
        taskListMap.clear();
        EventBus.getDefault().post(new CallFloatEvent(0, 0));
        totalFileCount = 0;
        posterMap.clear();
        accessoryMap.clear();
    }

}
