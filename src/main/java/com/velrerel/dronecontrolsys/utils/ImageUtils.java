/*
 * Wraps the xUtils image loader and Android's BitmapFactory for the app's image handling. The bind
 * methods hand a URL or a prefixed path to x.image() with one of three shared static ImageOptions
 * presets. Crop-centred binding, the default used by most bind and load calls, shows a placeholder
 * while loading and an avatar on failure. The decode methods read a file twice: first for its
 * bounds only, then with an inSampleSize. The save methods write PNG data into fixed-name files
 * under FileUtils.getTempDir(), so each call overwrites the file the previous call returned.
 * Base64, video-frame, URI and plain HTTP helpers return a Bitmap, or null when decoding fails.
 */
package com.velrerel.dronecontrolsys.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.velrerel.dronecontrolsys.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片操作相关工具类
 */
public class ImageUtils {
    //裁剪图片至中心
    private static ImageOptions cropOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.img_placeholder)
            .setFailureDrawableId(R.drawable.avatar_bitmap).build();
    //原始图片分辨率
    private static ImageOptions matrixOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    //裁剪图片
    private static ImageOptions fallbackOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.moren)
            .setFailureDrawableId(R.mipmap.moren).build();

    /**
     * base64字符串转为位图
     *
     * @param base64String 图片的base64字符串
     * @return
     */
    public static Bitmap decodeBase64Bitmap(String base64String) {
        // Base64.DEFAULT also accepts the line breaks that encodeBase64 inserts. Malformed Base64
        // makes decode throw IllegalArgumentException, and bytes that are not an image make
        // decodeByteArray return null.
        byte[] base64Image = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(base64Image, 0, base64Image.length);
    }

    /**
     * 绑定assets下的图片
     *
     * @param imageView binding op
     * @param pathName  picture path include filename
     */
    public static void bindAssetImage(ImageView imageView, String pathName) {
        x.image().bind(imageView, "assets://" + pathName, cropOptions);
    }

    /**
     * 绑定图片
     *
     * @param imageView
     * @param url
     */
    public static void bindImage(ImageView imageView, String url) {
        // cropOptions centre-crops the image and shows the placeholder while loading and the
        // avatar drawable on failure.
        x.image().bind(imageView, url, cropOptions);
    }

    /**
     * 使用默认配置绑定图片，并回调加载结果
     *
     * @param imageView
     * @param url
     * @param callback 加载回调
     */
    public static void bindImageWithCallback(ImageView imageView, String url, Callback.CommonCallback<Drawable> callback) {
        // ImageOptions.DEFAULT sets none of this class's crop or placeholder settings. The
        // caller's callback gets the success, error, cancel and finish events.
        x.image().bind(imageView, url, ImageOptions.DEFAULT, callback);
    }

    /**
     * matrixOptions draws the placeholder with MATRIX scaling and the loaded image centre-cropped.
     * It sets no loading or failure drawable.
     */
    public static void bindMatrixImage(ImageView imageView, String url) {
        x.image().bind(imageView, url, matrixOptions);
    }

    /**
     * 加载一个固定比例的图片
     *
     * @param imageView
     * @param url
     */
    public static void bindFallbackImage(ImageView imageView, String url) {
        // fallbackOptions uses the same drawable while loading and on failure, so the view never
        // stays empty.
        x.image().bind(imageView, url, fallbackOptions);
    }


    /**
     * 绑定图片
     *
     * @param imageView
     * @param filePath  图片所在的文件路径
     */
    public static void bindFileImage(ImageView imageView, String filePath) {
        //物理文件路径需要加“file:”前缀
        x.image().bind(imageView, "file:" + filePath, cropOptions);
    }

    /**
     * 通过配置加载图片
     *
     * @param imageView
     * @param filePath
     * @param imageOptions
     */
    public static void bindFileImageWithOptions(ImageView imageView, String filePath, ImageOptions imageOptions) {
        // With null options, bindFileImage applies cropOptions. Both branches add the "file:"
        // prefix.
        if (imageOptions == null) {
            bindFileImage(imageView, filePath);
        } else {
            x.image().bind(imageView, "file:" + filePath, imageOptions);
        }
    }

    /**
     * 将图片转换为Base64编码的字符串
     *
     * @param bitmap 图片实体
     */
    public static String encodeBase64(Bitmap bitmap) {
        // A null bitmap gives null, not an empty string.
        if (bitmap == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // DEFAULT breaks the output into lines; decodeBase64Bitmap reads it back with the same
        // flag.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 计算位图嵌入比例
     *
     * @param options   位图的选项例子
     * @param reqWidth  请求的宽度
     * @param reqHeight 请求的高度
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        // These are only meaningful after a decode with inJustDecodeBounds set to true has filled
        // in outWidth and outHeight.
        final int width = options.outWidth;

        int inSampleSize = 1;

        // An image already within both requested sizes keeps sample size 1, i.e. full resolution.
        if (height > reqHeight || width > reqWidth) {

            // 计算实际高宽和请求高宽的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // The smaller ratio is used, so the side that needs less shrinking decides. Example:
            // width 4000 and height 3000 against a 1000x1000 request gives widthRatio 4 and
            // heightRatio 3, so 3 is returned.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 清空和释放内存
     */
    public static void clearImageCache() {
        // Only the loader's in-memory cache is cleared.
        x.image().clearMemCache();
    }


    /**
     * 保存缩放后的图片到临时文件
     *
     * @param imagePath 图片的绝对路径
     * @param width     请求的宽度
     * @param height    请求的高度
     * @throws IOException
     */
    public static final File saveScaledUserIcon(String imagePath, int width, int height) throws IOException {

        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // 当inJustDecodeBounds设为true时，不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;

        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeFile(imagePath, options);

        // 计算压缩比例,如大于1,则按比例进行压缩
        options.inSampleSize = calculateInSampleSize(options, width, height);

        // 当inJustDecodeBounds设为false时,BitmapFactory.decode...就会返回图片对象了
        options.inJustDecodeBounds = false;
        // If this decode fails, bitmap is null and saveBitmapToFile writes nothing, so the
        // returned file keeps its earlier content, or stays empty if it was just created.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // The file name is fixed, so every call writes to the same file. Callers must finish with
        // it before the next call.
        File temp = new File(FileUtils.getTempDir() + "/user_icon_temp.png");
        if (!temp.exists()) {
            temp.createNewFile();
        }
        saveBitmapToFile(bitmap, temp);
        return temp;
    }

    /**
     * 根据文件大小压缩图片
     *
     * @param path
     * @return
     */
    public static Bitmap decodeBitmapByFileSize(String path) {
        // An empty or null path gives null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        //首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //当inJustDecodeBounds设为true时，不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        //按文件大小决定采样率
        long fileSize = new File(path).length();
        // The sample size comes from the file's byte length alone, not from pixel dimensions.
        // Example: a 3 MiB file falls in the 2–4 MiB band and decodes at 1/4 width and height.
        if (fileSize < (1024 * 1024 * 2)) {
            //小于2M
            options.inSampleSize = 2;
        } else if (fileSize < (1024 * 1024 * 4)) {
            //2M-4M
            options.inSampleSize = 4;
        } else if (fileSize < (1024 * 1024 * 8)) {
            //4M-8M
            options.inSampleSize = 8;
        } else {
            //8M以上
            options.inSampleSize = 16;
        }
        //当inJustDecodeBounds设为false时,BitmapFactory.decode...就会返回图片对象了
        options.inJustDecodeBounds = false;
        // The flag is cleared before this single decode, so this call returns pixels at the chosen
        // sample size.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按照指定的宽高缩放加载图片
     *
     * @param filePath
     * @param width
     * @param height
     * @return
     */
    public static Bitmap decodeScaledBitmap(String filePath, int width, int height) {
        // This uses the same two-pass decode as saveScaledUserIcon but returns the bitmap instead
        // of writing it.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时，不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeFile(filePath, options);
        // 计算压缩比例,如大于1,则按比例进行压缩
        options.inSampleSize = calculateInSampleSize(options, width, height);
        // 当inJustDecodeBounds设为false时,BitmapFactory.decode...就会返回图片对象了
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 压缩上传图片
     *
     * @param filePath 图片路径
     * @return
     * @throws IOException
     */
    public static File compressUploadImage(String filePath) throws IOException {
        // An empty or null path gives null instead of a file.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        //小于1M直接返回
        if (file.length() <= (1024 * 1024)) {
            // Files up to 1 MiB are returned as they are; the original is not copied.
            return file;
        }
        Bitmap bitmap = decodeBitmapByFileSize(filePath);
        if (bitmap == null) {
            // A file that cannot be decoded raises IOException here. In saveScaledUserIcon a
            // failed decode goes unreported.
            throw new IOException("Failed to decode image: " + filePath);
        }
        // The upload file has its own name, so it does not overwrite the user-icon temp file.
        File temp = new File(FileUtils.getTempDir() + "/upload_temp.png");
        if (!temp.exists()) {
            temp.createNewFile();
        }
        saveBitmapToFile(bitmap, temp);
        return temp;
    }

    /**
     * RGBA转ARGB
     *
     * @param rgba RGBA值
     * @return
     */
    public static String toArgbColor(String rgba) {
        // This expects "#RRGGBBAA" and moves the last two characters to the front. Example:
        // "#11223344" gives "#44112233".
        String rgbPart = rgba.substring(1, 7);
        String alphaPart = rgba.substring(rgba.length() - 2, rgba.length());
        return "#" + alphaPart + rgbPart;
    }

    /**
     * 获取视频文件截图
     *
     * @param path 视频文件的路径
     * @return 截图
     */
    public static Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A path that cannot be opened throws IllegalArgumentException. It is caught below and
            // null is returned.
            retriever.setDataSource(path);
            // 取得视频的一帧图片
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                // release() runs in finally on both success and failure. It declares IOException,
                // so it has to be caught here.
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 异步加载图片
     *
     * @param url 加载图片的URL
     */
    public static void loadDrawableAsync(String url) {
        final Drawable[] drawable = {null};
        // The load is asynchronous with cropOptions. The method returns at once and the callbacks
        // run later.
        x.image().loadDrawable(url, cropOptions, new Callback.CommonCallback<Drawable>() {

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(Drawable d) {
                drawable[0] = d;
            }

        });
    }

    /**
     * 将文件直接加载到内存中，有缓存的时候直接返回缓存
     *
     * @param filePath 文件完整路径
     */
    public static void loadFileWithCache(String filePath) {
        // Loads the file through the image loader with cropOptions; the callbacks run after the
        // method returns.
        x.image().loadFile(filePath, cropOptions, new Callback.CacheCallback<File>() {
            @Override
            public boolean onCache(File file) {
                // Returning true accepts the cached file as the result.
                return true;
            }

            @Override
            public void onSuccess(File file) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * 下载图片。非UI级线程下使用，需要自己加入Thread
     *
     * @param urlString 图片资源的地址
     */
    public static Bitmap downloadBitmap(String urlString) {
        URL url = null;
        Bitmap bitmap = null;
        try {
            // A malformed URL string is only logged; url stays null and the method returns null.
            url = new URL(urlString);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        if (url == null) {
            return bitmap;
        }
        HttpURLConnection con = null;
        try {
            // The cast assumes an http or https URL. connect() and the reads block, which is why
            // this must not run on the UI thread.
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            InputStream is = con.getInputStream();
            // decodeStream returns null when the response body is not an image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            // Network and HTTP I/O errors are logged and the bitmap stays null.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将图片写到指定路径
     *
     * @param bitmap 源位图
     * @param file   要写至的文件路径
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file)
            throws IOException {
        // If either argument is null, the method does nothing and throws nothing.
        if (bitmap != null && file != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG ignores the quality value, so 90 writes the same bytes as 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos); // 将此图片输出到baos流中
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                // The stream is closed in finally even when the write throws.
                fos.close();
            }
        }
    }

    /**
     * 根据图片的Uri获取Bitmap
     *
     * @param uri 图片的Uri
     * @return
     */
    public static Bitmap getBitmapFromUri(ContentResolver contentResolver, Uri uri) throws IOException {
        // The full-size image at the URI is decoded with no sampling. Failures reading the stream
        // surface as IOException.
        return MediaStore.Images.Media.getBitmap(contentResolver, uri);
    }
}
