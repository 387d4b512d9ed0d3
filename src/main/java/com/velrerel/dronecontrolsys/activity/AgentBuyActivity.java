/*
 * Fetches the agent shop address from the server and passes it to whatever app handles
 * ACTION_VIEW, closing this screen in every case. onCreate sets the layout, binds the views, sets
 * the title and configures a WebView with JavaScript and zoom. It then calls loadBuyUrl, whose
 * success and error callbacks both end in finish.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.MapSearchApi;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.SysParamBean;
import com.velrerel.dronecontrolsys.utils.AppUtils2;

import rx.functions.Action1;

public class AgentBuyActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * 接口获取商城地址。
     */
    private void loadBuyUrl() {
        // On success the address opens in whatever app handles ACTION_VIEW and this screen
        // finishes. On error a message is shown and this screen finishes.
        MapSearchApi.getAgentShopUrl().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                // resultExt is parsed into a SysParamBean. Its parameterValue is taken as the shop
                // address, and Uri.parse turns that into the intent's data.
                SysParamBean paramBean = AppUtils2.parseObject(SysParamBean.class, baseModel.getResultExt());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(paramBean.getParameterValue());
                intent.setData(contentUrl);
                // The viewer is started before finish, so pressing back from it returns to the
                // screen before this one rather than to this one.
                startActivity(intent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(AgentBuyActivity.this, "获取商城地址失败，请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_buy);
        ButterKnife.bind(this);
        initTitleBar("Agent购买");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load a clicked link itself instead of passing
                // it to another app.
                return false;
            }
        });
        // 设置web可多点触控缩放
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);//显示放大缩小按钮
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Called after the WebView is set up, because either reply finishes the screen.
        loadBuyUrl();

    }
}
