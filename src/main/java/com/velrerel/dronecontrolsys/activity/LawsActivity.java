/*
 * Shows a laws-and-regulations web page in a WebView whose URL is fetched from the server under
 * the key "LAW". Every link the page follows passes through LinkWebViewClient. URLs that carry
 * either open marker go to an external viewer. URLs that carry the share marker are split into a
 * share URL and a description, and a cropped screenshot of the window is handed to ShareActivity.
 * Any other URL loads in place, while ProgressChromeClient drives the progress bar. Back presses
 * lead to MainActivity when the screen was opened with a non-empty "adStr" extra; otherwise they
 * step back through the WebView history first.
 */
package com.velrerel.dronecontrolsys.activity;

import android.app.Activity;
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

public class LawsActivity extends Activity {
    /**
     * A clicked URL that contains either marker is sent to an external viewer instead of the
     * WebView. queryMarker matches when it begins the query string, paramMarker when it follows
     * other parameters.
     */
    private final static String queryMarker = "?das7d89as7dasdasducareopen=das7d89as7dasdasducareopen";
    private final static String paramMarker = "&das7d89as7dasdasducareopen=das7d89as7dasdasducareopen";
    /**
     * Splits a clicked link: the text before it becomes the share URL and the text after it
     * becomes the share description.
     */
    private final static String shareMarker = "&bmV3c3NoYXJl+";
    public static final String EXTRA_WEB_URL = "webUrl";
    public static final String EXTRA_TITLE = "title";

    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.pbProtocol)
    private ProgressBar progressBar;
    /**
     * Non-empty only when the launching intent carries an "adStr" extra; in that case back
     * navigation goes to MainActivity.
     */
    private String adStr;


    /**
     * Starts ShareActivity with the share details in a Bundle and applies the share enter and exit
     * animations.
     */
    private void startShareActivity(String shareUrl, String imgPath, String shareTitle,
                                    String shareDesc) {
        Intent intent = new Intent(this, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_url", shareUrl);
        bundle.putString("share_title", shareTitle);
        bundle.putString("share_image_path", imgPath);
        bundle.putString("share_describe", shareDesc);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    /**
     * Captures the decor view's drawing cache, crops off the status bar, writes the image to one
     * fixed temp file and opens the share screen with that path. Each call overwrites the same
     * file.
     */
    private void shareScreenshot(String shareUrl, String shareDesc) {
        View v = getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = v.getDrawingCache();
        String sharePicPath = FileUtils.getTempDir() + "/screenshot_share.png";
        File screenshotFile = new File(sharePicPath);
        try {
            if (!screenshotFile.exists()) {
                screenshotFile.createNewFile();
            }
            // The crop starts at the status bar height and spans the full screen width. For
            // example, on a 1080x1920 screen with a 72 px status bar it saves a 1080x1848 image
            // taken from y=72.
            Bitmap resultBitmap = Bitmap.createBitmap(bmp, 0, AndroidUtils.getStatusBarHeight(this),
                    AndroidUtils.getScreenWidth(this),
                    AndroidUtils.getScreenHeight(this) - AndroidUtils.getStatusBarHeight(this));
            ImageUtils.saveBitmapToFile(resultBitmap, screenshotFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Releases the cached bitmap after the cropped copy has been written.
        v.destroyDrawingCache();
        String title = "无人机论坛最新资讯";
        startShareActivity(shareUrl, sharePicPath, title, shareDesc);
        new MediaScanner(this).scanFile(sharePicPath, "image/jpeg");
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden but keeps its layout space (INVISIBLE, not GONE); any lower
            // value shows the bar at that percentage.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Finishing after starting MainActivity keeps this screen out of the back stack.
     */
    private void backToMain() {
        startActivityWithTransition(this, MainActivity.class, null);
        this.finish();
    }

    @Event(R.id.iv_back)
    private void onViewClick(View view) {
        onBackPressed();
    }

    protected void startActivityWithTransition(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
    }

    @Override
    public void onBackPressed() {
        // A launch with "adStr" always returns to MainActivity and ignores the WebView history.
        if (!TextUtils.isEmpty(adStr)) {
            backToMain();
        } else {
            // Otherwise back walks the WebView history first and closes the activity only when no
            // history is left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laws);
        // The second call replaces the first layout, so activity_web_show must hold every view id
        // that the injection below binds.
        setContentView(R.layout.activity_web_show);
        //绑定框架
        x.view().inject(this);
        titleView.setText("法律法规");
        adStr = getIntent().getStringExtra("adStr");
        //支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //支持缩放功能
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Both clients are set before the asynchronous URL arrives, so the first load already
        // reports progress and routes its links.
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // The page URL comes from the "LAW" request; on error only a toast appears and the WebView
        // stays empty.
        AppUrlRequest request = new AppUrlRequest();
        request.setListener(new AppUrlRequest.AppUrlCallback() {
            @Override
            public void onAppUrlError(String error) {
                Toast.makeText(LawsActivity.this, "获取保险服务失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAppUrl(String url) {
                webView.loadUrl(url);
            }
        });
        request.requestAppUrl("LAW");
    }

    private class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(queryMarker) || url.contains(paramMarker)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // For a URL of the form P + shareMarker + D, shareUrl is P and shareDesc is D; the
            // replace also strips any later copy of the marker from D.
            if (url.contains(shareMarker)) {
                String shareUrl = url.substring(0, url.indexOf(shareMarker));
                String shareDesc = url.substring(url.indexOf(shareMarker), url.length());
                shareDesc = shareDesc.replace(shareMarker, "");
                // When storage permission is missing, only the request is made and the share is
                // dropped, so the link must be tapped again after granting.
                if (PermissionUtils.needsStoragePermission(LawsActivity.this)) {
                    PermissionUtils.requestStoragePermission(LawsActivity.this);
                } else {
                    shareScreenshot(shareUrl, shareDesc);
                }
                return true;
            }
            // Returning false lets the WebView load the URL itself.
            return false;
        }
    }
}
