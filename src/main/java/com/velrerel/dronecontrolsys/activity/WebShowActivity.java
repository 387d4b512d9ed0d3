/*
 * Hosts a WebView page named by intent extras and turns certain URLs that the page navigates to
 * into app actions. UrlInterceptClient tests each URL in a fixed order. Open-flag URLs and the
 * ucare webview link go to the system VIEW intent, the share marker triggers a screenshot and the
 * share screen, navigation/back closes this screen, and poipost/create opens the spot editor with
 * the stored location. Any other URL loads in the WebView. ProgressChromeClient drives the
 * progress bar. Back goes to the main screen when an "adStr" extra was given, and otherwise walks
 * the WebView history first.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.ImageUtils;
import com.velrerel.dronecontrolsys.utils.MediaScanner;
import com.velrerel.dronecontrolsys.utils.PermissionUtils;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import java.io.File;
import java.io.IOException;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebShowActivity extends BaseActivity {

    /**
     * All these markers are matched with contains, so each can appear anywhere in a URL, not only
     * as a prefix.
     */
    private static final String SCHEME_WEBVIEW_OPEN = "ucare://webview/open";
    private static final String QUERY_OPEN_FLAG = "?das7d89as7dasdasducareopen=das7d89as7dasdasducareopen";
    private static final String PARAM_OPEN_FLAG = "&das7d89as7dasdasducareopen=das7d89as7dasdasducareopen";
    private static final String SHARE_MARKER = "&bmV3c3NoYXJl+";

    private static final String PATH_NAVIGATION_BACK = "navigation/back";
    private static final String PATH_POI_CREATE = "poipost/create";

    public static final String EXTRA_WEB_URL = "webUrl";
    public static final String EXTRA_TITLE = "title";

    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.top_layout)
    private LinearLayout topLayout;
    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.pbProtocol)
    private ProgressBar progressBar;
    /**
     * A non-empty value switches the back action to opening the main screen.
     */
    private String adString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_show);
        x.view().inject(this);

        String webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        adString=getIntent().getStringExtra("adStr");
        String unusetitle=getIntent().getStringExtra("usetitle");
        // Any non-null "usetitle" extra, whatever its value, hides the title bar.
        if(unusetitle!=null) {
            topLayout.setVisibility(View.GONE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        //自定义点击事件
        webView.setWebViewClient(new UrlInterceptClient());
        webView.setWebChromeClient(new ProgressChromeClient());

        webView.loadUrl(webUrl);
    }

    /**
     * 拦截点击事件
     */
    private class UrlInterceptClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading the URL; only the final fall-through
         * returns false and lets the URL load. The first matching branch wins, so a URL that holds
         * both an open flag and navigation/back is opened externally rather than closing the
         * screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.contains(QUERY_OPEN_FLAG) || url.contains(PARAM_OPEN_FLAG)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains(SCHEME_WEBVIEW_OPEN)) {
                Uri uri = Uri.parse(url);
                String target = uri.getQueryParameter("url");
                // Without a url query parameter the link is consumed and nothing opens.
                if (target == null) return true;

                Uri targetUri = Uri.parse(target);
                Intent targetIntent = new Intent();
                targetIntent.setAction("android.intent.action.VIEW");
                targetIntent.setData(targetUri);
                startActivity(targetIntent);

                return true;
            }
            else if (url.contains(SHARE_MARKER)) {
                // The URL is split at the first marker. For P + marker + D, shareUrl is P and the
                // description is D, with any further markers in D removed.
                String shareUrl = url.substring(0, url.indexOf(SHARE_MARKER));
                String shareJson = url.substring(url.indexOf(SHARE_MARKER), url.length()).replace(SHARE_MARKER, "");
                // When storage permission is missing, this tap only requests it and shares
                // nothing. A later tap, after permission is granted, does the sharing.
                if (PermissionUtils.needsStoragePermission(WebShowActivity.this)) {
                    PermissionUtils.requestStoragePermission(WebShowActivity.this);
                } else {
                    shareScreenshot(shareUrl, shareJson);
                }
                return true;
            }
            else if (url.contains(PATH_NAVIGATION_BACK)) {
                finish();
                return true;
            }
            else if (url.contains(PATH_POI_CREATE)) {
                openAerialSpotAdd();
                return true;
            }
            return false;
        }
    }

    /**
     * Coordinates are read as strings from shared preferences. If either one is missing, nothing
     * opens.
     */
    private void openAerialSpotAdd() {
        //SP中获取定位坐标
        String longitude = SpUtils.getString(this, "location_longitude", null);
        String latitude = SpUtils.getString(this, "location_latitude", null);

        if (longitude != null && latitude != null) {
            Intent intent = new Intent(this, AerialSpotAddActivity.class);
            intent.putExtra("lat", Double.valueOf(latitude));
            intent.putExtra("lng", Double.valueOf(longitude));

            startActivity(intent);
        }
    }

    /**
     * 打开分享界面
     */
    private void openShare(String shareUrl, String imagePath, String title, String describe) {
        // The values travel as a Bundle under fixed keys that ShareActivity reads.
        Intent intent = new Intent(this, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_url", shareUrl);
        bundle.putString("share_title", title);
        bundle.putString("share_image_path", imagePath);
        bundle.putString("share_describe", describe);
        intent.putExtras(bundle);
        startActivity(intent);
        // Calling this right after startActivity applies the alpha animations to this transition.
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    /**
     * 截屏，保存本地，分享
     */
    private void shareScreenshot(String shareUrl, String describe) {
        //获得当前屏幕内容对应的Bitmap对象
        View decorView = getWindow().getDecorView();
        //打开Cache开关
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        //通过getDrawingCache()得到Bitmap对象
        Bitmap bitmap = decorView.getDrawingCache();

        //保存bitmap到本地
        String imagePath = FileUtils.getTempDir() + "/screenshot_share.png";
        File tempFile = new File(imagePath);
        try {
            if (!tempFile.exists())
                tempFile.createNewFile();
            //去掉状态栏，保存成有效果的bitmap
            Bitmap effectBitmap = Bitmap.createBitmap(bitmap, 0,
                    AndroidUtils.getStatusBarHeight(this),
                    AndroidUtils.getScreenWidth(this),
                    AndroidUtils.getScreenHeight(this) - AndroidUtils.getStatusBarHeight(this));
            ImageUtils.saveBitmapToFile(effectBitmap, tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //关闭Cache
        decorView.destroyDrawingCache();

        //打开分享界面
        String title = "无人机论坛最新资讯";
        openShare(shareUrl, imagePath, title, describe);
        //将图片添加至相册
        new MediaScanner(this).scanFile(imagePath, "image/jpeg");
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden once the page is complete; while loading it stays visible and
            // shows the percentage.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Event(R.id.btnBack)
    private void onViewClick(View view) {
        onBackPressed();
    }

    /**
     * navigateTo from BaseActivity opens the main screen, and finish removes this page from the
     * back stack.
     */
    private void goToMain() {
        // 跳转到首页
        navigateTo(this, MainActivity.class, null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 带有 adStr 参数时返回首页
        if(!TextUtils.isEmpty(adString)){
            goToMain();
        }else{
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }

    }
}
