/*
 * Shows the insurance service page in a WebView. onCreate sets up the WebView, asks AppUrlRequest
 * for the "INSURANCE" address, and loads the URL that comes back, or shows a toast on failure.
 * Each link the page follows passes through UrlInterceptWebViewClient. Flagged links open in an
 * outside app, share-marked links become a screenshot handed to ShareActivity, and all others load
 * in place. Back goes to MainActivity when the screen was launched with an "adStr" extra;
 * otherwise it walks back through the page history before leaving.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.ImageUtils;
import com.velrerel.dronecontrolsys.utils.MediaScanner;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;

import java.io.File;
import java.io.IOException;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InsuranceActivity extends BaseActivity {

    /**
     * 界面跳转参数，传递网页地址
     */
    public static final String KEY_WEB_URL = "webUrl";
    /**
     * 界面跳转参数，传递标题
     */
    public static final String KEY_TITLE = "title";
    /**
     * url中打开标识，需要在app外打开的地址含有此标识
     */
    private static final String URL_QUERY_OPEN_FLAG = "?das7d89as7dasdasducareopen=das7d89as7dasdasducareopen";
    /**
     * The same flag when it follows other query parameters; either form triggers the outside-app
     * open.
     */
    private static final String URL_AMP_OPEN_FLAG = "&das7d89as7dasdasducareopen=das7d89as7dasdasducareopen";
    /**
     * url中分享标识，需要分享的地址含有此标识
     */
    private static final String SHARE_MARKER = "&bmV3c3NoYXJl+";
    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.pbProtocol)
    private ProgressBar progressBar;
    /**
     * Read from the "adStr" extra and only checked for emptiness, to choose the back behaviour.
     */
    private String adUrl;

    /**
     * 打开加载分享信息的Activity
     *
     * @param shareUrl       分享的网页链接
     * @param shareImagePath 分享图片的路径
     * @param shareTitle     分享标题
     * @param shareDescribe  分享描述
     */
    private void openShareActivity(String shareUrl, String shareImagePath, String shareTitle, String shareDescribe) {
        // The share data goes as Bundle string extras under the share_* keys, and the share screen
        // opens with its own enter and exit animations.
        Intent intent = new Intent(this, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_url", shareUrl);
        bundle.putString("share_title", shareTitle);
        bundle.putString("share_image_path", shareImagePath);
        bundle.putString("share_describe", shareDescribe);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    /**
     * 截图并生成图片，然后分享
     *
     * @param shareUrl      需要分享的url
     * @param shareDescribe 需要分享的内容描述
     */
    private void captureAndShare(String shareUrl, String shareDescribe) {
        // Screenshots the whole window to one fixed file, overwriting it on every share. A write
        // failure is logged, and the share screen is not opened.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap screenBitmap = view.getDrawingCache();
        //保存到文件
        String screenshotPath = FileUtils.getTempDir() + "/screenshot_share.png";
        File imgFile = new File(screenshotPath);
        try {
            if (!imgFile.exists()) {
                imgFile.createNewFile();
            }
            // Cuts off the status bar. With a 1080 x 1920 screen and a 72 px status bar, the saved
            // image starts at y = 72 and is 1080 x 1848.
            screenBitmap = Bitmap.createBitmap(screenBitmap, 0, AndroidUtils.getStatusBarHeight(this), AndroidUtils.getScreenWidth(this), AndroidUtils.getScreenHeight(this) - AndroidUtils.getStatusBarHeight(this));
            ImageUtils.saveBitmapToFile(screenBitmap, imgFile);
        } catch (IOException e) {
            e.printStackTrace();
            // The drawing cache is released on both the failure path and the success path.
            view.destroyDrawingCache();
            return;
        }
        view.destroyDrawingCache();

        String shareTitle = "无人机论坛最新资讯";
        // The share screen gets the file path, not the bitmap, so the file has to be written
        // before this call.
        openShareActivity(shareUrl, screenshotPath, shareTitle, shareDescribe);
        //刷新相册
        new MediaScanner(this).scanFile(screenshotPath, "image/jpeg");
    }

    /**
     * Called from onBackPressed when adUrl is set. It opens MainActivity with the right-to-left
     * slide and closes this screen instead of returning to the previous one.
     */
    private void backToMain() {
        startActivityWithAnim(this, MainActivity.class, null);
        finish();
    }

    @Event(value = {R.id.iv_back})
    private void onViewClick(View v) {
        onBackPressed();
    }

    @Override
    protected void startActivityWithAnim(Context context, Class<?> targetclass,
                                         Bundle bundle) {
        // The same as a plain start plus the right-to-left slide; a null bundle adds no extras.
        Intent intent = new Intent(context, targetclass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_righttoleft,
                R.anim.exit_righttoleft);
    }


    // 自定义progressBarWebView内容变化的监听
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is made INVISIBLE rather than GONE at 100, so it keeps its space in the
            // layout.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    // 自定义的WebViewClient类
    private class UrlInterceptWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the link itself. The whole flagged
            // link is handed to any app that handles ACTION_VIEW.
            if (url.contains(URL_QUERY_OPEN_FLAG) || url.contains(URL_AMP_OPEN_FLAG)) {   //含打开标识的地址交给外部应用打开
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);// 启动系统提供的一个动作，在这里是浏览网页
                intent.setData(Uri.parse(url));// 设置网址数据
                startActivity(intent);
                return true;
            }
            // 分享功能
            else if (url.contains(SHARE_MARKER)) {
                // For a link of page + SHARE_MARKER + hello, shareUrl is "page" and shareDescribe
                // is "hello". Only the first marker splits the link, and any later copies are
                // removed from the description.
                String shareUrl = url.substring(0, url.indexOf(SHARE_MARKER));
                String shareDescribe = url.substring(url.indexOf(SHARE_MARKER), url.length()).replace(SHARE_MARKER, "");
                // While storage permission is still needed, it is requested and this tap shares
                // nothing; the link is still consumed.
                if (PermissionUtils.needsStoragePermission(InsuranceActivity.this)) {
                    PermissionUtils.requestStoragePermission(InsuranceActivity.this);
                } else {
                    captureAndShare(shareUrl, shareDescribe);
                }
                return true;
            } else {
                // False lets the WebView load the link normally.
                return false;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // A launch with adUrl ignores the page history and always goes to the main screen.
        if (!TextUtils.isEmpty(adUrl)) {
            backToMain();
        } else if (webView.canGoBack()) {   //可以返回上一个地址
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_show);
        x.view().inject(this);  //InjectView
        titleView.setText("保险服务");
        // 读取跳转参数 adStr
        Intent intent = getIntent();
        // Null when the extra is absent, which keeps the normal back behaviour.
        adUrl = intent.getStringExtra("adStr");
        //设置 WebView 属性，能够执行 Javascript 脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);     //  Display the zoom controls
        webView.getSettings().setLoadWithOverviewMode(true);    //是否能够看见整个屏幕
        // Both clients are attached before the URL request, so the first page already gets link
        // interception and progress updates.
        webView.setWebViewClient(new UrlInterceptWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        final AppUrlRequest appUrlRequest = new AppUrlRequest();
        appUrlRequest.setListener(new AppUrlRequest.AppUrlCallback() {
            @Override
            public void onAppUrlError(String msg) {
                // On failure nothing is loaded, so the WebView stays empty behind the toast.
                Toast.makeText(InsuranceActivity.this, "获取保险服务失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAppUrl(String url) {
                webView.loadUrl(url);
            }
        });
        appUrlRequest.requestAppUrl("INSURANCE");
    }
}
