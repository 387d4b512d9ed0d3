/*
 * Shows a feedback web page in a WebView and, when the page opens, posts the signed-in user's
 * nickname, avatar, account id, app version and OS version as a URL-encoded form body. onCreate
 * reads the user from the application, builds that body and loads it; the two inner clients keep
 * every link inside the WebView and drive the progress bar. Back, whether from the system key or
 * the iv_back icon, steps back through the page history before it leaves the screen.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MakeComplaintsActivity extends BaseActivity {
    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.pbProtocol)
    private ProgressBar progressBar;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    private void startShareActivity(String webUrl, String safeUrl, String title, String desc) {
        Intent intent = new Intent(this, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_url", webUrl);
        bundle.putString("share_title", title);
        bundle.putString("share_image_path", safeUrl);
        bundle.putString("share_describe", desc);
        intent.putExtras(bundle);
        startActivity(intent);
        // 添加动画切换
        overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
    }

    private void returnToMain() {
        navigateTo(this, MainActivity.class, null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the pages opened inside the WebView; only on the first page
        // does it fall through to the normal activity back behaviour.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Event(value = {R.id.iv_back})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Sends the toolbar icon through onBackPressed so it follows the same history rule
                // as the system back key.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_show);
        // Injection must come after setContentView, because the annotated fields are looked up in
        // the layout it sets; titleView and webView are still unset before this line.
        x.view().inject(this);
        titleView.setText("反馈社区");

        MUserInfo userInfo = UCareApplication.getInstance().getUserInfo();

        String nickname = userInfo.Nickname;
        // Only a null nickname falls back to the account name; an empty nickname is sent as it is.
        if (nickname == null){
            nickname = userInfo.AccountName;
        }

        String avatar;
        // The photo URL is used only when it is non-empty and AppUtils2.isHttps accepts it;
        // otherwise the fixed default avatar is sent.
        if (!TextUtils.isEmpty(userInfo.PhotoUrl) && AppUtils2.isHttps(userInfo.PhotoUrl)){
            avatar = userInfo.PhotoUrl;
        }else {
            avatar = "https://avatars.example/feedback/DefaultAvatar.png";
        }

        String openid = userInfo.AccountId;
        String versionName = "";
        // If the package lookup fails, versionName stays empty and clientVersion is sent blank,
        // and the page still loads.
        try {
            versionName = "V " + AndroidUtils.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // SDK_INT is a plain integer, so it needs no encoding; an SDK level of 28, for example,
        // goes out as osVersion=28.
        String osVersion = "" + Build.VERSION.SDK_INT;
        // 参数值需编码，避免昵称等内容中的特殊字符改写其它参数
        String postData = "nickname=" + Uri.encode(nickname) + "&avatar=" + Uri.encode(avatar) + "&openid=" + Uri.encode(openid)
                + "&os=Android&clientVersion=" + Uri.encode(versionName) + "&osVersion=" + osVersion;

        // JavaScript and DOM storage are turned on for the page; setSupportZoom is on but
        // setBuiltInZoomControls is off, so the WebView adds no zoom controls of its own.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new FeedbackWebViewClient());

        String url = "https://support.qq.com/product/PRODUCT_ID";
        // postUrl sends postData as the body of a POST, so the user fields reach the page without
        // appearing in the URL; getBytes uses the default charset, which is enough here because
        // every value has been percent-encoded to ASCII.
        webView.postUrl(url, postData.getBytes());
    }

    // 不拦截链接，全部在当前WebView中加载
    private class FeedbackWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the link itself rather than handing it to
            // another app.
            return false;
        }
    }

    // 自定义WebChromeClient用于接收网页的进度变化
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden but keeps its space (INVISIBLE, not GONE); any other value
            // shows the bar set to that value, so 40, for example, draws it 40 percent full.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
