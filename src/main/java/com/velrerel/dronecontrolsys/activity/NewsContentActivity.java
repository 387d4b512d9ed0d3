/*
 * Shows one news article that arrives as JSON in the EXTRA_CONTENT intent extra. onCreate injects
 * the views, tints the share icon and calls showNews, which parses the entity into a field, fills
 * the title and date and renders the body in a WebView. The share click reads that same field, so
 * it relies on showNews having run first. Sharing hands the article's URL, title, thumbnail and
 * summary to ShareActivity.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MNewsEntity;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;

import java.text.ParseException;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻内容页面
 */
public class NewsContentActivity extends BaseActivity {
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.iv_share_news_content)
    private ImageView shareIcon;
    @ViewInject(R.id.tv_new_title)
    private TextView newsTitleView;
    @ViewInject(R.id.tv_new_time)
    private TextView newsTimeView;
    @ViewInject(R.id.wv_news_web)
    private WebView webView;

    /**
     * Set in showNews during onCreate; the share click reads its URL, title, thumbnail and
     * summary.
     */
    private MNewsEntity newsEntity;

    private void showNews() {
        titleView.setText("行业资讯");
        newsEntity = AppUtils2.parseObject(MNewsEntity.class, getIntent().getStringExtra(NewListActivity.EXTRA_CONTENT));
        newsTitleView.setText(newsEntity.getArticleTitle());
        try {
            // The article date is reformatted to yyyy-MM-dd; on a ParseException only the stack
            // trace is printed and the date view keeps its layout text.
            newsTimeView.setText(DateUtils.normalizeIsoDate(newsEntity.getArticleDate(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The article body is inserted as raw HTML so its markup renders, while the source text is
        // HTML-escaped so it shows literally, e.g. "A&B" becomes "A&amp;B".
        String htmlData="<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" /><div id=\"ArticleContent\" class=\" col-xs-12\" style=\"padding:0;\">" + newsEntity.getArticleContent() + "</div><div id=\"ArticleSource\">转自：" + htmlEncodeOrEmpty(newsEntity.getArticleSource()) + "</div>";
        // The assets base URL lets the relative style.css link load the stylesheet from the app's
        // assets.
        webView.loadDataWithBaseURL( "file:///android_asset/", htmlData,"text/html", "utf-8",null);
    }

    /**
     * A null source becomes an empty string, so the page shows nothing after the prefix rather
     * than "null".
     */
    private static String htmlEncodeOrEmpty(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }


    @Event({R.id.iv_back, R.id.iv_share_news_content})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share_news_content:
                // The four share fields go into one bundle under string keys, and the share screen
                // opens with a fade transition.
                Intent shareIntent = new Intent(NewsContentActivity.this, ShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("share_url", newsEntity.getArticleURL());
                bundle.putString("share_title", newsEntity.getArticleTitle());
                bundle.putString("share_image_path", newsEntity.getArticleThumbnailUrl());
                bundle.putString("share_describe", newsEntity.getArticleSummary());
                shareIntent.putExtras(bundle);
                startActivity(shareIntent);
                overridePendingTransition(R.anim.enter_share_alpha, R.anim.exit_share_alpha);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        x.view().inject(this);
        // Tints the share icon with the theme text color.
        shareIcon.setColorFilter(getResources().getColor(R.color.theme_text_color));
        showNews();
    }
}
