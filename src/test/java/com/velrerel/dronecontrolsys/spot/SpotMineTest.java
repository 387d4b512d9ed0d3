/*
 * Checks the user's own collections and reviews pages reached from UserActivity. The test first
 * seeds one collection and one review through AerialApi directly. It then drives the UI to
 * uncollect, edit and delete, and checks each change against the server's records. mine does that
 * lookup and is shared with the other spot tests.
 */
package com.velrerel.dronecontrolsys.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.AerialSpotAddActivity;
import com.velrerel.dronecontrolsys.activity.CommentDetailActivity;
import com.velrerel.dronecontrolsys.activity.MyCollectionPointActivity;
import com.velrerel.dronecontrolsys.activity.MyCommentAerialActivity;
import com.velrerel.dronecontrolsys.activity.UserActivity;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.bean.AerialAddPointInfo;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.service.DemoService;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.support.StandInFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.SpotRoutes;

@RunWith(RobolectricTestRunner.class)
public class SpotMineTest extends StandInFixture {
    /** My collections (uncollect from the list), my reviews (open, edit, delete). */
    @Test
    public void myCollectionsAndReviews() {
        // Reviews are matched by CreateAccount, which holds the name; collections by AccountId,
        // which the uncollect check looks up from the name.
        String me = StandIn.signIn("13911000007").AccountName;
        upload = Robolectric.buildService(DemoService.class).create();
        // One slot per call; the await below needs both replies before the UI opens, so the lists
        // have something to show.
        BaseModel[] done = new BaseModel[2];
        AerialApi.collectPoint("h-capital").subscribe(m -> done[0] = m);
        AerialAddPointInfo info = new AerialAddPointInfo();
        info.setHId("h-capital");
        info.setCommentContent("机场附近禁飞，仅作提醒");
        info.setTotalScore(2);
        AerialApi.insertComment(info).subscribe(m -> done[1] = m);
        StandIn.await("collected and reviewed", () -> done[0] != null && done[1] != null);

        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.mycollection).performClick();
        Activity collections = StandIn.next(user);
        assertTrue(collections instanceof MyCollectionPointActivity);
        RecyclerView spots = list(collections);
        StandIn.await("my collection", () -> spots.getChildCount() == 1);
        spots.getChildAt(0).findViewById(R.id.iv_love).performClick();
        // Uncollecting from the list is checked on the server: the state maps the name back to the
        // account id whose collections must be empty.
        StandIn.await("uncollected", () -> mine(SpotRoutes.COLLECTIONS, "AccountId", StandIn.server().state.byName(me).AccountId).isEmpty());

        // Runs pending main-thread work before the next click on the user screen.
        shadowOf(Looper.getMainLooper()).idle();
        user.findViewById(R.id.myshare).performClick();
        Activity reviews = StandIn.next(user);
        assertTrue(reviews instanceof MyCommentAerialActivity);
        RecyclerView rows = list(reviews);
        StandIn.await("my review", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Activity detail = StandIn.next(reviews);
        assertTrue(detail instanceof CommentDetailActivity);
        RecyclerView review = detail.findViewById(R.id.recycler_aerail_point_info);
        StandIn.await("review", () -> review.getChildCount() == 1);
        review.getChildAt(0).findViewById(R.id.iv_modify).performClick();
        // tv_first_item of the modify dialog opens the edit screen, which must be titled 编辑.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first_item).performClick();
        Activity edit = StandIn.next(detail);
        assertTrue(edit instanceof AerialSpotAddActivity);
        assertEquals("编辑", text(edit, R.id.tvTitle));
        ((EditText) edit.findViewById(R.id.id_poin_content)).setText("机场附近禁飞，起飞前请查询空域");
        SpotPostTest.submit(edit);
        List<JsonObject> own = mine(SpotRoutes.COMMENTS, "CreateAccount", me);
        // The edit is confirmed by the new ending of CommentContent on the account's first server
        // record.
        StandIn.await("edited", () -> own.get(0).get("CommentContent").getAsString().endsWith("请查询空域"));

        shadowOf(Looper.getMainLooper()).idle();
        review.getChildAt(0).findViewById(R.id.iv_modify).performClick();
        // tv_second_item deletes the review; afterwards no review of this account remains and the
        // detail screen must finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_item).performClick();
        StandIn.await("deleted", () -> mine(SpotRoutes.COMMENTS, "CreateAccount", me).isEmpty());
        StandIn.await("detail closed", detail::isFinishing);
    }

    /**
     * Both the collections and the reviews screens keep their list under
     * recycler_aerail_point_list.
     */
    static RecyclerView list(Activity screen) {
        return ((PullToRefreshRecyclerView) screen.findViewById(R.id.recycler_aerail_point_list)).getRefreshableView();
    }

    /**
     * Filters the server's records of one kind by one string field, in the server's order. For
     * example, mine(COMMENTS, "CreateAccount", me) returns me's reviews. A record without that key
     * makes o.get(key) null and getAsString throw a NullPointerException.
     */
    static List<JsonObject> mine(String kind, String key, String value) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject o : StandIn.server().state.records(kind)) {
            if (value.equals(o.get(key).getAsString())) {
                out.add(o);
            }
        }
        return out;
    }
}
