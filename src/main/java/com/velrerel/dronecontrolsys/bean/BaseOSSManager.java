/*
 * Uploads a list of local images or videos to Alibaba Cloud OSS and reports each stage to an
 * UploadImgMonitor. uploadImages or upBaseInfo stores the monitor and paths and fetches upload
 * settings into ossConfig. getSTS then fetches temporary credentials into mStsBean and calls
 * startUploadImgs. That method builds the OSS client in mOss and starts one thread per path, and
 * each thread shrinks large pictures before a resumable upload. ossConfig, mStsBean and mOss must
 * be set in that order before an upload runs, and a new upload call replaces the monitor and paths
 * of the previous one.
 */
package com.velrerel.dronecontrolsys.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.utils.StorageUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 封装一个基本的阿里OSS上传功能
 */

public class BaseOSSManager {
    private Context mContext;
    /**
     * Client built by initOss; it stays null until the first startUploadImgs call.
     */
    private OSS mOss;
    private String mCachePath;//缓存路径
    private List<String> mPaths;//上传的文件路径集合
    /**
     * Upload settings parsed from the server reply; they supply the bucket, endpoint, object key
     * prefix and callback URL and body.
     */
    private OssConfig ossConfig;
    /**
     * Temporary credentials, read by the credential provider in initOss each time the OSS client
     * asks for a token.
     */
    private StsBean mStsBean;

    /**
     * 传入的上传监听
     */
    private UploadImgMonitor mMonitor;


    public BaseOSSManager(Context context) {
        this.mContext = context;
        // The cache directory receives the resized copies written by saveBitmap.
        mCachePath = StorageUtils.getCacheDirectory(context);
    }


    /**
     * Fetches upload settings with a GET request. On success the reply is parsed into ossConfig
     * and the chain continues with getSTS; on failure the monitor's onFailed fires.
     */
    private void getUploadInfo(final String tag,
                               final String dic) {

        final GenericGetRequest request = new GenericGetRequest();
        request.setListener(new GenericGetRequest.GenericGetListener() {
            @Override
            public void onHttpGetFailure(String result) {
                onFailed();

            }

            @Override
            public void onHttpGetSuccess(String result) {

                ossConfig = AppUtils2.parseObject(OssConfig.class, result);
                getSTS(dic);
            }
        });
        request.executeGet("http://api.upload-service.example/api/AerialPoint/GetUpBaseInfo");

        // The request is handed to the monitor once executeGet returns, so the caller can keep
        // hold of it.
        if (mMonitor != null) {
            mMonitor.onHttpBack(tag, request);
        }

    }

    /**
     * Does the same job as getUploadInfo but takes the settings from the ResultExt of the
     * AerialApi reply. A reply with isSuccess false and an error both end in onFailed.
     */
    private void getAccountUploadInfo(final String tag,
                                final String dic) {
        AerialApi
                .getUpAccountImg()
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {

                        if (baseModel.isSuccess()) {


                            ossConfig = AppUtils2.parseObject(OssConfig.class, baseModel.ResultExt);
                            getSTS(dic);
                        } else {
                            onFailed();
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFailed();
                    }
                });

        // There is no GenericGetRequest on this path, so the monitor receives null as the request.
        if (mMonitor != null) {
            mMonitor.onHttpBack(tag, null);
        }

    }


    /**
     * Reports only setup failures, which are settings or credentials; per-file failures go through
     * onResponse with -1.
     */
    private void onFailed() {
        if (mMonitor != null) {
            mMonitor.onFailed();
        }
    }

    //在新线程中上传一个对象
    public void asyncPutImage(String objectKey, String localFile) {
        // Any exception thrown while preparing the upload, such as a null object name or a missing
        // ossConfig, is reported for this file as onResponse with code -1.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    asyncPutImageInner(objectKey, localFile);
                } catch (Exception e) {
                    if (mMonitor != null) {
                        mMonitor.onResponse(localFile, null, -1);
                    }
                }
            }
        };

        // Each call starts its own thread, so startUploadImgs runs one thread per path; the thread
        // is passed to the monitor through onThreadBack.
        Thread curThread = new Thread(runnable);
        curThread.start();
        if (mMonitor != null) {
            mMonitor.onThreadBack(curThread);
        }


    }

    /**
     * 内部调用，不用单独加try
     *
     * @param objectName
     * @param localFile
     */
    private void asyncPutImageInner(String objectName, final String localFile) {
        final long beginTime = System.currentTimeMillis();
        //对象名为空时直接返回失败
        if (objectName.equals("")) {
            if (mMonitor != null) {
                mMonitor.onResponse(localFile, null, -1);
            }
            return;
        }
        // onObject is reported before the local file is checked, so the monitor can see a key for
        // a file that then fails.
        if (mMonitor != null) {
            mMonitor.onObject(objectName);
        }

        //本地文件不存在时返回失败
        File localF = new File(localFile);
        if (!localF.exists()) {
            if (mMonitor != null) {
                mMonitor.onResponse(localFile, null, -1);
            }
            return;
        }
        // A picture at least 2000 wide or at least 1024 high is replaced by a scaled JPEG copy.
        // Other files, and .mp4 files, keep their path.
        String resizeImage = getResizeImage(localFile);
        // 构造上传请求 这里构造一个断点上传的请求。
        final ResumableUploadRequest request = new ResumableUploadRequest(
                ossConfig.getBucketName(),
                objectName, resizeImage);
        // CRC64 verification compares the checksum of the sent data with the one OSS computes.
        request.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置取消时不删除断点记录文件
        request.setDeleteUploadOnCancelling(false);
        // 设置上传进度回调
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request,
                                   final long currentSize, final long totalSize) {

                if (mMonitor != null) {
                    mMonitor.onProgress(currentSize, totalSize);
                }

            }
        });
        // When a callback URL is set, OSS calls it after the upload, and its reply body becomes
        // result.getServerCallbackReturnBody in onSuccess.
        if (ossConfig.getCallbackUrl() != null) {
            request.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", ossConfig.getCallbackUrl());
                    put("callbackBody", ossConfig.getCallbackBody());
                }
            });
            // Custom callback variables must carry the x: prefix; these three are fixed strings
            // sent with every upload.
            request.setCallbackVars(new HashMap<String, String>() {
                {
                    put("x:phone", "HUAWEI");
                    put("x:system", "7.0");
                    put("x:version", "2.0.0");
                }
            });
        }
        // asyncResumableUpload returns at once; success or failure arrives later through the
        // callback below.
        OSSAsyncTask<ResumableUploadResult> task = mOss.asyncResumableUpload(request,
                new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        // The callback reply is parsed as BaseModel, and its ResultExt is passed
                        // to onResponse as the object id with code 0.
                        BaseModel baseModel = AppUtils2.parseObject(BaseModel.class, result.getServerCallbackReturnBody());
                        String resultExt = baseModel.getResultExt();
                        if (mMonitor != null) {
                            mMonitor.onResponse(localFile, resultExt, 0);
                        }
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, final ClientException clientException,
                                          final ServiceException serviceException) {
                        // 请求异常
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            clientException.printStackTrace();
                            clientException.toString();
                        }

                        if (serviceException != null) {
                            serviceException.toString();
                        }

                        // Client errors, such as network errors, and service errors both end here
                        // as code -1 for this file.
                        if (mMonitor != null) {
                            mMonitor.onResponse(localFile, null, -1);
                        }
                    }
                });


        // The task goes to the monitor through onTaskBack so the caller can keep it while the
        // upload runs.
        if (mMonitor != null) {
            mMonitor.onTaskBack(task);
        }
    }

    /**
     * Requires ossConfig and mPaths to be set already, as uploadImages and upBaseInfo do. On
     * success the credentials are stored before startUploadImgs runs, because the client built
     * there reads mStsBean.
     */
    public void getSTS(final String dic) {
        AerialApi
                .getAliStsInfo()
                .subscribe(new Action1<StsBean>() {
                    @Override
                    public void call(StsBean stsBean) {
                        mStsBean = stsBean;
                        startUploadImgs(dic);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFailed();
                    }
                });
    }


    /**
     * Returns the path to upload. That is the original path for .mp4 files, small pictures or any
     * error, and otherwise the path of a scaled JPEG copy in the cache directory.
     */
    private String getResizeImage(String path) {
        try {     //如果是视频直接返回
            // The suffix check is case-sensitive, so a .MP4 file goes on to the bitmap decode.
            if (path.endsWith(".mp4")) {
                return path;
            }
            String result = path;
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the size. If the file cannot be decoded, outWidth and
            // outHeight are -1, so the size check below returns the original path.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);


            // Calculate inSampleSize
            options.inJustDecodeBounds = false;

            int width = options.outWidth;
            int height = options.outHeight;


            int expectWidth = 2000;
            int expectHeight = 1024;
            //小于期望尺寸的不需要压缩
            if (width < expectWidth && height < expectHeight) {
                return path;
            }

            // Examples: 4000x3000 gives 2, 1000x2048 gives 2, and 2100x1100 gives 1, so it is only
            // re-encoded. Square images follow the height rule.
            int inSampleSize = 1;
            if (width > height && width > expectWidth) {
                inSampleSize = (int) (width / (float) expectWidth);
            } else if (width <= height && height > expectHeight) {
                inSampleSize = (int) (height / (float) expectHeight);
            }
            // The decoder rounds inSampleSize down to a power of two, so a ratio of 3 decodes at
            // half size.
            options.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            Bitmap bmNew = BitmapFactory.decodeFile(path, options);
            // The copy is named resize_ plus the file name, so two sources with the same file name
            // write to the same cache file.
            String localUrl = saveBitmap(bmNew, "resize_" + getFileName(path));
            if (localUrl != null) {
                result = localUrl;
            }

            return result;
        } catch
                (Exception e) {
            // A failed decode or write falls back to uploading the original file. This includes a
            // null bitmap from the second decode, which makes saveBitmap throw.
            return path;
        }
    }


    /**
     * Returns the text after the last slash, so /sdcard/DCIM/a.jpg gives a.jpg. A path without a
     * slash is returned whole, and null gives null.
     */
    public String getFileName(String pathandname) {
        if (pathandname == null) {
            return null;
        }
        return pathandname.substring(pathandname.lastIndexOf("/") + 1, pathandname.length());
    }

    //初始化oss，开始每个文件上传
    void initOss(String endPoint) {

        // The provider reads mStsBean when the SDK asks for a token, not when the client is built.
        // If reading it throws, the provider returns null.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {

                try {
                    String accessKeyId = mStsBean.getAccessKeyId();
                    String accessKeySecret = mStsBean.getAccessKeySecret();

                    String securityToken = mStsBean.getSecurityToken();
                    String expiration = mStsBean.getExpiration();

                    return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        // These settings apply to all uploads sent through mOss.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // Socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(1); // 失败后最大重试次数

        // The client is built with the application instance rather than mContext.
        mOss = new OSSClient(UCareApplication.getInstance(), endPoint,
                credentialProvider, conf);
    }

    //保存位图
    public String saveBitmap(Bitmap bitmap, String localName) {
        // Returns null when there is no cache path. Write errors are printed and null is
        // returned.
        if (mCachePath == null) {
            return null;
        }
        File f = new File(mCachePath, localName);
        // Any older file with the same name is deleted first so that the new JPEG replaces it.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                // A null bitmap throws here; this method does not catch that exception, so it
                // reaches the caller.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                out.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The returned path joins the cache directory and the name with a slash.
        return mCachePath + "/" + localName;
    }

    //开始上传图片


    void startUploadImgs(String
                                 dic) {
        // The client is rebuilt for every batch from the endpoint in ossConfig.
        initOss(ossConfig.getEndPoint());
        for (int i = 0, len = mPaths.size(); i < len; i++) {
            String path = mPaths.get(i);
            if (path != null) {
                // With no dic, a key is built for each file; with a dic, every path is uploaded
                // under that same key.
                if (TextUtils.isEmpty(dic)) {
                    // 将long转换成Date
                    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                    Date date = new Date(System.currentTimeMillis());

                    String time = sdf.format(date);
                    // The extension is the text after the last dot; a path with no dot yields the
                    // whole path.
                    String name = path.substring(path.lastIndexOf(".") + 1);
                    // Example: prefix P, time 140309, account name U, index 0 and a.jpg give
                    // P140309U0.jpg. The index keeps the keys apart for files started in the same
                    // second.
                    String objectKey = ossConfig.getObjectKey() + time + UCareApplication.getInstance().getUserInfo().AccountName
                            + i + "." + name;

                    asyncPutImage(objectKey, path);
                } else {
                    asyncPutImage(dic, path);
                }

            }
        }

    }


    /**
     * Stores the monitor and paths, then starts the chain with the account upload settings from
     * AerialApi.
     */
    public void upBaseInfo(List<String> paths, String dic,
                           UploadImgMonitor monitor, String tag, boolean b) {
        this.mMonitor = monitor;
        this.mPaths = paths;
        getAccountUploadInfo(tag, dic);
    }

    /**
     * Stores the monitor and paths, then starts the chain with the settings from the GET request;
     * the dic rules of startUploadImgs apply.
     */
    public void uploadImages(List<String> paths, final String dic, UploadImgMonitor monitor
            , String tag) {
        this.mMonitor = monitor;
        this.mPaths = paths;
        getUploadInfo(tag, dic);

    }

    /**
     * Callbacks for one batch: per-file results come through onResponse, and setup failures come
     * through onFailed.
     */
    public interface UploadImgMonitor {
        void onObject(String objectKey);

        void onProgress(long curSize, long totalSize);

        /**
         * success is 0 with objectId set to the callback's ResultExt, or -1 with objectId null.
         */
        void onResponse(String localFile, String objectId, int success);

        void onFailed();

        void onHttpBack(String tag, GenericGetRequest request);//上传信息获取

        void onTaskBack(OSSAsyncTask task);//获取到上传任务

        void onThreadBack(Thread thread);//获取到上传线程
    }


}
