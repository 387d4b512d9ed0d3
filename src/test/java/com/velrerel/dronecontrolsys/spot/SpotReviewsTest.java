/*
 * Drives a spot's review screens through Robolectric against a local server, then reads the
 * server's recorded state back to check what the screens sent. A spot's review list opens a detail
 * screen, where replies, likes and reports are made and checked both on screen and in the records.
 * Each test signs in first. The helpers openDialog and idle run queued main-looper work, so that
 * dialogs, toasts and started activities exist before the test reads them.
 */
package com.velrerel.dronecontrolsys.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.CommentDetailActivity;
import com.velrerel.dronecontrolsys.activity.CommentListInfoActivity;
import com.velrerel.dronecontrolsys.activity.LoginPasswordActivity;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.AerialAddPointInfo;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.support.StandIn;
import com.velrerel.dronecontrolsys.support.StandInFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.google.gson.JsonObject;

import standin.SpotRoutes;

@RunWith(RobolectricTestRunner.class)
public class SpotReviewsTest extends StandInFixture {

    /** The spot's reviews, one opened; reply (an empty one is not sent), delete own reply, like, report. */
    @Test
    public void reviewsAndReplies() {
        StandIn.signIn("13911000003");
        Activity list = Robolectric.buildActivity(CommentListInfoActivity.class, new Intent().putExtra("hId", "h-olympic")).setup().get();
        RecyclerView reviews = ((PullToRefreshRecyclerView) list.findViewById(R.id.recycler_aerail_point_info)).getRefreshableView();
        StandIn.await("reviews", () -> reviews.getChildCount() == 1);
        reviews.getChildAt(0).performClick();
        Activity detail = StandIn.next(list);
        assertTrue(detail instanceof CommentDetailActivity);
        RecyclerView review = detail.findViewById(R.id.recycler_aerail_point_info);
        StandIn.await("review", () -> review.getChildCount() == 1);
        assertEquals("湖面开阔，傍晚光线很好。", text(review.getChildAt(0), R.id.tv_comment));

        // The test reads this same list again after posting and after deleting, so it relies on
        // the list following the server's later changes.
        List<JsonObject> replies = StandIn.server().state.records(SpotRoutes.REPLIES);
        // This request count is taken before the reply text is filled in, so the check below can
        // show that posting an empty reply sends nothing.
        int sent = StandIn.server().requests("/api/AerialReply/AddAerialReply");
        detail.findViewById(R.id.card_view_show_post_dialog).performClick();
        View dialog = openDialog(detail);
        dialog.findViewById(R.id.tv_post).performClick();
        // Running the looper first lets any request the click would queue go out before the count
        // is compared.
        idle();
        assertEquals(sent, StandIn.server().requests("/api/AerialReply/AddAerialReply"));
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("傍晚去过，确实不错");
        dialog.findViewById(R.id.tv_post).performClick();
        // The success toast is the signal that the post finished; the stored reply is checked only
        // after it appears.
        StandIn.await("reply posted", () -> "评论提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("傍晚去过，确实不错", replies.get(0).get("ReplyContent").getAsString());
        RecyclerView replyList = detail.findViewById(R.id.recycler_reply_list);
        StandIn.await("reply shown", () -> replyList.getChildCount() == 1);
        replyList.getChildAt(0).performClick();
        // In the dialog that a tap on the test's own reply opens, the first item deletes the
        // reply; the test then waits for the record list to empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first_item).performClick();
        StandIn.await("reply deleted", replies::isEmpty);

        review.getChildAt(0).findViewById(R.id.iv_like).performClick();
        StandIn.await("liked", () -> "1".equals(text(review.getChildAt(0), R.id.tv_like_num_view)));
        review.getChildAt(0).findViewById(R.id.iv_modify).performClick();
        // In the dialog opened from the review's modify icon, the first item reports the review,
        // and the report record's RelId must be that review's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first_item).performClick();
        StandIn.await("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c-olympic-1", StandIn.server().state.records(SpotRoutes.REPORTS).get(0).get("RelId").getAsString());
    }

    /** A like toggles (the count and the stand-in follow); logged out, liking, replying and reporting ask for a login. */
    @Test
    public void likeTogglesAndLoginGate() {
        String me = StandIn.signIn("13911000013").AccountId;
        // Opens the detail screen directly from the HCID and STYLE extras, without going through
        // the list.
        Activity detail = Robolectric.buildActivity(CommentDetailActivity.class, new Intent().putExtra("HCID", "c-olympic-1").putExtra("STYLE", 1)).setup().get();
        RecyclerView review = detail.findViewById(R.id.recycler_aerail_point_info);
        StandIn.await("review", () -> review.getChildCount() == 1);
        TextView count = review.getChildAt(0).findViewById(R.id.tv_like_num_view);
        // The starting count comes from the screen, so the test holds whatever like count the
        // review had before.
        int before = Integer.parseInt(count.getText().toString());
        JsonObject stored = StandIn.server().state.records(SpotRoutes.COMMENTS).get(0);
        review.getChildAt(0).findViewById(R.id.iv_like).performClick();
        StandIn.await("liked", () -> count.getText().toString().equals(String.valueOf(before + 1)));
        // The account id is wrapped in quotes so that a longer id containing it cannot match by
        // accident.
        assertTrue(stored.getAsJsonArray("likes").toString().contains("\"" + me + "\""));
        review.getChildAt(0).findViewById(R.id.iv_like).performClick();
        StandIn.await("unliked", () -> count.getText().toString().equals(String.valueOf(before)));
        assertTrue(!stored.getAsJsonArray("likes").toString().contains("\"" + me + "\""));

        // Clearing the user info logs the app out for the rest of the test.
        UCareApplication.getInstance().setUserInfo(null);
        for (View control : new View[]{review.getChildAt(0).findViewById(R.id.iv_like), review.getChildAt(0).findViewById(R.id.iv_modify),
                detail.findViewById(R.id.card_view_show_post_dialog)}) {
            control.performClick();
            idle();
            // getNextStartedActivity takes each started activity off the queue, so every pass of
            // the loop checks only its own click's login screen.
            assertEquals(LoginPasswordActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        // The like count is unchanged, which shows that a logged-out like changed nothing.
        assertEquals(before, Integer.parseInt(count.getText().toString()));
    }

    /** A review of an area type with no label (3) is listed with a blank state. */
    @Test
    public void aReviewOfAnUnlabelledAreaTypeIsListed() {
        StandIn.signIn("13911000023");
        AerialAddPointInfo info = new AerialAddPointInfo();
        info.setHId("h-yanqi");
        info.setCommentContent("湖边空域待查");
        info.setTotalScore(3);
        // Area type 3 has no label, so its state text is expected to be blank.
        info.setAreaType(3);
        // A one-element array lets the subscriber lambda store the result, which the await then
        // polls.
        BaseModel[] done = new BaseModel[1];
        AerialApi.insertComment(info).subscribe(m -> done[0] = m);
        StandIn.await("reviewed", () -> done[0] != null);
        Activity list = Robolectric.buildActivity(CommentListInfoActivity.class, new Intent().putExtra("hId", "h-yanqi")).setup().get();
        RecyclerView reviews = ((PullToRefreshRecyclerView) list.findViewById(R.id.recycler_aerail_point_info)).getRefreshableView();
        StandIn.await("reviews", () -> reviews.getChildCount() == 1);
        assertEquals("", text(reviews.getChildAt(0), R.id.tv_state));
    }

    /**
     * Runs the looper so that the dialog fragment is attached, takes the last fragment as the
     * newest one, and returns its window's decor view for view lookups.
     */
    static View openDialog(Activity screen) {
        idle();
        List<android.support.v4.app.Fragment> fragments = ((AppCompatActivity) screen).getSupportFragmentManager().getFragments();
        return ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog().getWindow().getDecorView();
    }

    /**
     * Runs every task queued on the main looper at this moment, including posted callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
