package com.velrerel.dronecontrolsys.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.activity.UserActivity;
import com.velrerel.dronecontrolsys.activity.UserInfoEditActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.finalteam.galleryfinal.PickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.ProfileRoutes;
import standin.State;

/** The profile jobs of issue 6, each from the screen it starts at, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        StandIn.server();
        SpUtils.putBoolean(UCareApplication.getInstance(), "user_agreement", true);
        UCareApplication.getInstance().initSdks();
        shadowOf(UCareApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static State state() {
        return StandIn.server().state;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The map's avatar opens the left drawer; its header opens the user centre. */
    static Activity userCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_user).performClick();
        main.findViewById(R.id.drawer_person_img_view).performClick();
        Activity user = StandIn.next(main);
        assertEquals(UserActivity.class, user.getClass());
        return user;
    }

    @Test
    public void userCentreShowsAccountAndCounts() {
        MUserInfo me = StandIn.signIn("13960000001");
        JsonObject licence = new JsonObject();
        licence.addProperty("AccountId", me.AccountId);
        licence.addProperty("LicenseId", "L-seed");
        synchronized (state()) {
            state().byPhone("13960000001").Nickname = "飞手小周";
            state().records(ProfileRoutes.LICENCES).add(licence);
        }
        Activity user = userCentre();
        StandIn.await("the account", () -> text(user, R.id.user_name_view).equals("飞手小周"));
        StandIn.await("the licence count", () -> text(user, R.id.tvlicense).equals("1"));
        assertEquals("0", text(user, R.id.tvcollection));
        assertEquals("0", text(user, R.id.id_unfinish_num));
        ListView ops = user.findViewById(R.id.user_operation_list_view);
        assertEquals(5, ops.getAdapter().getCount());
    }

    /** Answers the gallery the GalleryFinal stand-in opened with this file, as the user's pick. */
    static void pick(File file) {
        Intent[] open = new Intent[1];
        StandIn.await("the gallery", () -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && open[0].getComponent().getClassName().equals(PickerActivity.class.getName()));
        Activity picker = Robolectric.buildActivity(PickerActivity.class, open[0]).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void editProfileNicknameRegionAndAvatar() throws IOException {
        StandIn.signIn("13960000002");
        State.Account account = state().byPhone("13960000002");
        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.user_edit).performClick();
        Intent editIntent = shadowOf(user).getNextStartedActivity();
        ActivityController<UserInfoEditActivity> editScreen = Robolectric.buildActivity(UserInfoEditActivity.class, editIntent).setup();
        Activity edit = editScreen.get();

        edit.findViewById(R.id.user_nick_layout).performClick();
        Activity input = StandIn.next(edit);
        ((EditText) input.findViewById(R.id.editContent)).setText("  云端飞手 ");
        input.findViewById(R.id.tvAction).performClick();
        StandIn.await("the nickname saved", () -> input.isFinishing());
        assertEquals("云端飞手", account.Nickname);

        edit.findViewById(R.id.user_region_layout).performClick();
        Activity region = StandIn.next(edit);
        ListView list = region.findViewById(R.id.listview);
        StandIn.await("the provinces", () -> list.getCount() == 3);
        shadowOf(list).performItemClick(2);
        StandIn.await("the cities of 广东省", () -> list.getCount() == 2);
        shadowOf(list).performItemClick(1);
        StandIn.await("the region saved", () -> region.isFinishing());
        assertEquals("深圳市", account.City);

        edit.findViewById(R.id.user_img_layout).performClick();
        Activity avatar = StandIn.next(edit);
        avatar.findViewById(R.id.btn_takepho).performClick();
        pick(photo("me.png"));
        try { java.lang.reflect.Field f = avatar.getClass().getDeclaredField("selectedPath"); f.setAccessible(true); System.out.println("SEL " + f.get(avatar)); } catch (Exception e) { throw new RuntimeException(e); }
        StandIn.server().verbose = true; org.robolectric.shadows.ShadowLog.stream = System.out;
        avatar.findViewById(R.id.btn_commit).performClick();
        try { StandIn.await("x", () -> avatar.isFinishing()); } catch (AssertionError e) { System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }
        StandIn.await("the avatar saved", () -> avatar.isFinishing());
        assertTrue(account.PhotoUrl.endsWith(".png"));

        editScreen.pause().resume();
        StandIn.await("the profile shown", () -> text(edit, R.id.user_nick_view).equals("云端飞手"));
        assertEquals("广东省 深圳市", text(edit, R.id.user_region_view));
        assertEquals(account.PhotoUrl, UCareApplication.getInstance().getUserInfo().PhotoUrl);
    }
}
