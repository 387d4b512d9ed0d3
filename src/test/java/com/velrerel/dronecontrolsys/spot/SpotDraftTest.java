/*
 * Covers the two local queues behind the 任务发布 screen, both kept through PointManager: drafts saved
 * from the review screen, and uploads left unfinished. drafts saves two drafts through saveDraft,
 * deletes one from tab 1 and continues the other into a posted review. resumeUpload inserts an
 * unfinished Point by hand and resumes it from tab 0. Both tests assign a DemoService to upload
 * before posting. Both reach their lists through rows, which selects a tab and takes the
 * RecyclerView out of that tab's fragment.
 */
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialPointInfoActivity;
import com.velrerel.dronecontrolsys.activity.AerialSpotAddActivity;
import com.velrerel.dronecontrolsys.activity.TaskUploadActivity;
import com.velrerel.dronecontrolsys.activity.UserActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.AerialAddPointInfo;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.greendao.control.PointManager;
import com.velrerel.dronecontrolsys.greendao.entity.Point;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.service.DemoService;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.support.StandInFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpotDraftTest extends StandInFixture {
    /** A review left through 保存到草稿箱 is listed under 任务发布's drafts; continued, it is posted; another is deleted. */
    @Test
    public void drafts() {
        // Drafts, unfinished uploads and posted reviews are all matched by account name here, so
        // AccountName is kept rather than the id.
        String me = StandIn.signIn("13911000005").AccountName;
        upload = Robolectric.buildService(DemoService.class).create();
        PointManager points = new PointManager(RuntimeEnvironment.getApplication());
        saveDraft("雁栖湖边草稿一");
        saveDraft("雁栖湖边草稿二");
        // The later counts, one after the deletion and none after continuing, rely on starting
        // from exactly two stored drafts for this owner.
        assertEquals(2, points.queryDraftsByOwner(me).size());

        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.id_task_issue).performClick();
        Activity tasks = StandIn.next(user);
        assertTrue(tasks instanceof TaskUploadActivity);
        // Tab 1 of the task screen lists drafts; tab 0 lists the upload queue used in
        // resumeUpload.
        RecyclerView rows = rows(tasks, 1);
        StandIn.await("drafts listed", () -> rows.getChildCount() == 2);

        // A long press opens a confirm dialog, and its tvConfirm deletes the draft from the store
        // at once: the count is checked before the list is awaited.
        rows.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals(1, points.queryDraftsByOwner(me).size());
        StandIn.await("the deleted row gone", () -> rows.getChildCount() == 1);
        // Continue editing removes the remaining draft from the store as the edit screen opens, so
        // the store is empty while AerialSpotAddActivity still holds the draft's text.
        rows.getChildAt(0).findViewById(R.id.id_continue_editing).performClick();
        Activity add = StandIn.next(tasks);
        assertTrue(add instanceof AerialSpotAddActivity);
        assertTrue(points.queryDraftsByOwner(me).isEmpty());
        String text = ((EditText) add.findViewById(R.id.id_poin_content)).getText().toString();
        // Only the shared prefix is checked, since which of the two drafts is left depends on the
        // row order at the deletion.
        assertTrue(text.startsWith("雁栖湖边草稿"));
        SpotPostTest.submit(add);
        StandIn.await("posted", () -> "点评发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The posted review is found by CreateAccount, which holds the account name.
        assertEquals(1, SpotMineTest.mine(standin.SpotRoutes.COMMENTS, "CreateAccount", me).size());
    }

    /**
     * The drafts' upload queue: an upload cut off (its record left "unfinish", as the upload service stores it) is listed under
     * 任务发布; stopped and resumed there, its photo uploads, the review is posted and the record goes.
     */
    @Test
    public void resumeUpload() throws Exception {
        String me = StandIn.signIn("13911000015").AccountName;
        UCareApplication.getInstance().initSdks();
        upload = Robolectric.buildService(DemoService.class).create();
        PointManager points = new PointManager(RuntimeEnvironment.getApplication());
        // The Point is assembled as the service would store it: pointJson is the review bean as
        // JSON, imageStr a JSON list of photo records with local file paths, and saveType marks it
        // unfinished.
        AerialAddPointInfo info = new AerialAddPointInfo();
        info.setHId("h-yanqi");
        info.setHName("雁栖湖");
        info.setCommentContent("上次没传完的点评");
        info.setTotalScore(4);
        info.setTimeStamp("1700000000000");
        MRealNameInfo photo = new MRealNameInfo();
        // FileUrl is the path of a real file, so the resumed upload has a photo to send.
        photo.FileUrl = StandIn.photo("c.jpg").getPath();
        Point cut = new Point();
        cut.setPointJson(AppUtils2.toJson(info));
        cut.setImageStr(AppUtils2.toJson(Collections.singletonList(photo)));
        cut.setSaveType("unfinish");
        // The Point's timestamp is copied from the bean, so the two carry the same value.
        cut.setTimeStamp(info.getTimeStamp());
        cut.setType(1);
        cut.setTime("雁栖湖");
        points.insert(me, cut);

        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.id_task_issue).performClick();
        Activity tasks = StandIn.next(user);
        RecyclerView rows = rows(tasks, 0);
        StandIn.await("queued", () -> rows.getChildCount() == 1);
        TextView state = rows.getChildAt(0).findViewById(R.id.tv_continue);
        // The label depends on whether the service has already started this upload; if it is not
        // 继续, one tap on the progress bar stops it, so the assertion after this always sees the
        // stopped state.
        if (!"继续".equals(state.getText().toString())) {
            rows.getChildAt(0).findViewById(R.id.progressbar_continue).performClick();
        }
        assertEquals("继续", state.getText().toString());
        // Tapping the progress bar from 继续 resumes the upload; the photo is sent and then the
        // review is posted.
        rows.getChildAt(0).findViewById(R.id.progressbar_continue).performClick();
        StandIn.await("resumed and posted", () -> "点评发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one PicVideoList entry shows the photo from imageStr was sent with the review.
        assertEquals(1, SpotMineTest.mine(standin.SpotRoutes.COMMENTS, "CreateAccount", me).get(0).getAsJsonArray("PicVideoList").size());
        // Once posted, the unfinished record for this owner must be gone.
        assertTrue(points.queryUnfinishedByOwner(me).isEmpty());
    }

    /**
     * Selecting the tab does not build its page by itself; idling the main looper lets the pager
     * create the fragment's view. getItem must then return a fragment whose view exists, or
     * getView returns null and this throws a NullPointerException.
     */
    static RecyclerView rows(Activity tasks, int tab) {
        ((TabLayout) tasks.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tasks.findViewById(R.id.pager_view);
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // PullToRefreshRecyclerView wraps the list; getRefreshableView gives the inner
        // RecyclerView whose children are the rows.
        return ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.recyclerView_fly_plan)).getRefreshableView();
    }

    /** From the spot's detail: stars and text, then back and 保存到草稿箱. */
    static void saveDraft(String text) {
        // Each draft is started from h-yanqi's detail, so the review screen opens with that spot
        // set.
        Activity detail = Robolectric.buildActivity(AerialPointInfoActivity.class, new Intent().putExtra("hId", "h-yanqi")).setup().get();
        // The write button is clicked only after the private detail field is set, that is, once
        // the spot has loaded.
        StandIn.await("detail", () -> ReflectionHelpers.getField(detail, "detail") != null);
        detail.findViewById(R.id.tv_write_comment).performClick();
        Activity add = StandIn.next(detail);
        // All four bars are rated the same way the posting tests rate them.
        SpotPostTest.rate(add, R.id.id_total_bar, R.id.id_signal_bar, R.id.id_scenery_bar, R.id.id_view_bar);
        ((EditText) add.findViewById(R.id.id_poin_content)).setText(text);
        add.findViewById(R.id.iv_back).performClick();
        // tv_first_item of the dialog shown on back is the save-to-drafts choice, and the review
        // screen must finish after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first_item).performClick();
        assertTrue(add.isFinishing());
    }
}
