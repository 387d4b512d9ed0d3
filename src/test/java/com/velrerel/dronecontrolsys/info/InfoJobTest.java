/*
 * Tests the information screens. The drawer's bottom grid opens the laws page, the news list with
 * its articles and the customer service dial. The complaints button on the main screen opens the
 * feedback page for the signed-in user. Grid taps go through a DrawerContentView built on a plain
 * host activity. The feedback page's POST is captured by the PostingWebView shadow in static
 * fields and checked from them.
 */
package com.velrerel.dronecontrolsys.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.LawsActivity;
import com.velrerel.dronecontrolsys.activity.MakeComplaintsActivity;
import com.velrerel.dronecontrolsys.activity.NewListActivity;
import com.velrerel.dronecontrolsys.activity.NewsContentActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.widget.custom.DrawerContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InfoJobTest {

    /** Taps the item of the drawer's bottom grid (法律法规, 行业资讯, Agent购买, 客服). */
    static void tapGridItem(Activity host, int position) {
        // A fresh DrawerContentView is built on the host and never shown. The grid item is taken
        // straight from the adapter and clicked, and whatever it starts is read back from the
        // host.
        GridView grid = new DrawerContentView(host).findViewById(R.id.drawer_bottom_grid_view);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void drawerGridOpensLawsNewsAndCustomerService() {
        MessageJobTest.start();
        StandIn.signIn("13921200010");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Position 0 opens the laws page. The page loads asynchronously, so the test waits for a
        // URL before comparing it.
        tapGridItem(host, 0);
        LawsActivity laws = (LawsActivity) StandIn.next(host);
        WebView page = laws.findViewById(R.id.web_view);
        StandIn.await("the law page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(StandIn.server().baseUrl() + "/pages/LAW.html", shadowOf(page).getLastLoadedUrl());

        tapGridItem(host, 1);
        NewListActivity news = (NewListActivity) StandIn.next(host);
        RecyclerView list = ((PullToRefreshRecyclerView) news.findViewById(R.id.rv_new_list)).getRefreshableView();
        // Layout is repeated on each poll, because rows only appear after the articles arrive and
        // the list is laid out again.
        StandIn.await("the articles", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 3;
        });
        assertEquals("低空空域分类管理试点扩大", text(list.getChildAt(0), R.id.tv_new_title));
        // The third article is opened, and its title and time must match that row's data.
        list.getChildAt(2).performClick();
        NewsContentActivity article = (NewsContentActivity) StandIn.next(news);
        assertEquals("夏季飞行安全提示", text(article, R.id.tv_new_title));
        assertEquals("2024-05-01 09:00:00", text(article, R.id.tv_new_time));

        // Asks for the next page directly. With no more articles, the list answers with the
        // all-loaded toast.
        news.onPullUpToRefresh(null);
        StandIn.await("the end of the list", () -> "已全部加载".equals(ShadowToast.getTextOfLatestToast()));

        // Position 2 is not tapped. Position 3 must start a dial intent for the service number.
        tapGridItem(host, 3);
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100000", dial.getDataString());
    }

    /** Records what a WebView posts (Robolectric's WebView loads nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both fields are static, so the last post from any WebView is kept until the test reads
         * it.
         */
        static String url;
        static String form;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // The class name qualifies the field because the url parameter hides it. The body is
            // decoded as UTF-8 to compare it with the expected form text.
            PostingWebView.url = url;
            form = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void complaintsButtonOpensTheFeedbackPageAsTheUser() {
        MessageJobTest.start();
        MUserInfo user = StandIn.signIn("13921200011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fl_complaints).performClick();
        Activity feedback = StandIn.next(main);
        assertEquals(MakeComplaintsActivity.class, feedback.getClass());
        assertEquals("反馈社区", text(feedback, R.id.tvTitle));
        assertEquals("https://support.qq.com/product/PRODUCT_ID", PostingWebView.url);
        // The form is the failure message, so a mismatch shows what was posted. startsWith allows
        // further fields after os=Android. The nickname is "u" followed by the phone number, and
        // the openid is the user's AccountId.
        assertTrue(PostingWebView.form, PostingWebView.form.startsWith("nickname=u13921200011&avatar="
                + Uri.encode("https://avatars.example/feedback/DefaultAvatar.png") + "&openid=" + user.AccountId + "&os=Android"));
    }
}
