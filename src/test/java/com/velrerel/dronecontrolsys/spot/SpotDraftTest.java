package com.velrerel.dronecontrolsys.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialPointInfoActivity;
import com.velrerel.dronecontrolsys.activity.AerialSpotAddActivity;
import com.velrerel.dronecontrolsys.activity.TaskUploadActivity;
import com.velrerel.dronecontrolsys.activity.UserActivity;
import com.velrerel.dronecontrolsys.greendao.control.PointManager;
import com.velrerel.dronecontrolsys.service.DemoService;
import com.velrerel.dronecontrolsys.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpotDraftTest {

    /** Job 5: a review left through 保存到草稿箱 is listed under 任务发布's drafts; continued, it is posted; another is deleted. */
    @Test
    public void drafts() {
        String me = StandIn.signIn("13911000005").AccountName;
        Robolectric.buildService(DemoService.class).create();
        PointManager points = new PointManager(org.robolectric.RuntimeEnvironment.getApplication());
        saveDraft("雁栖湖边草稿一");
        saveDraft("雁栖湖边草稿二");
        assertEquals(2, points.queryDraftsByOwner(me).size());

        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.id_task_issue).performClick();
        Activity tasks = StandIn.next(user);
        assertTrue(tasks instanceof TaskUploadActivity);
        ((TabLayout) tasks.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tasks.findViewById(R.id.pager_view);
        Fragment drafts = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView rows = ((PullToRefreshRecyclerView) drafts.getView().findViewById(R.id.recyclerView_fly_plan)).getRefreshableView();
        StandIn.await("drafts listed", () -> rows.getChildCount() == 2);

        rows.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals(1, points.queryDraftsByOwner(me).size());
        String left = points.queryDraftsByOwner(me).get(0).getImageBeanJson();
        int row = left.contains("草稿一") ? 0 : 1;
        rows.getChildAt(row).findViewById(R.id.id_continue_editing).performClick();
        Activity add = StandIn.next(tasks);
        assertTrue(add instanceof AerialSpotAddActivity);
        assertTrue(points.queryDraftsByOwner(me).isEmpty());
        String text = ((EditText) add.findViewById(R.id.id_poin_content)).getText().toString();
        assertTrue(text.startsWith("雁栖湖边草稿"));
        add.findViewById(R.id.tvAction).performClick();
        StandIn.await("posted", () -> "点评发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, SpotMineTest.mine(standin.SpotRoutes.COMMENTS, "CreateAccount", me).size());
    }

    /** From the spot's detail: stars and text, then back and 保存到草稿箱. */
    static void saveDraft(String text) {
        Activity detail = Robolectric.buildActivity(AerialPointInfoActivity.class, new Intent().putExtra("hId", "h-yanqi")).setup().get();
        StandIn.await("detail", () -> ReflectionHelpers.getField(detail, "detail") != null);
        detail.findViewById(R.id.tv_write_comment).performClick();
        Activity add = StandIn.next(detail);
        SpotPostTest.rate(add, R.id.id_total_bar, R.id.id_signal_bar, R.id.id_scenery_bar, R.id.id_view_bar);
        ((EditText) add.findViewById(R.id.id_poin_content)).setText(text);
        add.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first_item).performClick();
        assertTrue(add.isFinishing());
    }
}
