/*
 * Drives the app's profile screens under Robolectric and checks each job's effect both on screen
 * and in the StandIn server's State. Every test signs in a distinct phone number, builds the
 * screen it starts from, taps views, and follows the screens that open with StandIn.next. Screen
 * updates that wait on the server are polled with StandIn.await, and taps are spaced with pause().
 * Results between separately built activities are handed back by hand with receiveResult. Tests
 * seed or read the shared State only inside synchronized blocks on that object.
 */
package com.velrerel.dronecontrolsys.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static com.velrerel.dronecontrolsys.support.StandIn.text;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PickerActivity;

import com.google.gson.JsonObject;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.utils.SpUtils;
import com.velrerel.dronecontrolsys.activity.InputTextActivity;
import com.velrerel.dronecontrolsys.activity.MePaperActivity;
import com.velrerel.dronecontrolsys.activity.MePersonalDetailActivity;
import com.velrerel.dronecontrolsys.activity.SettingsActivity;
import com.velrerel.dronecontrolsys.adapter.AircraftImageAdapter;
import com.velrerel.dronecontrolsys.activity.UserActivity;
import com.velrerel.dronecontrolsys.activity.UserInfoEditActivity;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.bean.MUserInfo;
import com.velrerel.dronecontrolsys.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import standin.ProfileRoutes;
import standin.SpotRoutes;
import standin.State;

/** The profile jobs, each from the screen it starts at, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        // Called only for its side of getting the StandIn server up before the application uses
        // it; the return value is dropped here.
        StandIn.server();
        // Stores the agreement flag before initSdks runs, so the SDK start-up sees it already set.
        SpUtils.putBoolean(UCareApplication.getInstance(), "user_agreement", true);
        UCareApplication.getInstance().initSdks();
        // The camera and storage permissions are granted up front, so the avatar, licence and
        // real-name photo steps run with them already held.
        shadowOf(UCareApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * The same State object the server mutates; callers lock on it while seeding records or
     * reading several fields together.
     */
    static State state() {
        return StandIn.server().state;
    }



    /** The map's avatar opens the left drawer; its header opens the user centre. */
    static Activity userCentre() {
        // Builds MainActivity through setup, so it is created, started and resumed before the
        // avatar is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_user).performClick();
        main.findViewById(R.id.drawer_person_img_view).performClick();
        // Fails the test here if the drawer header opened any screen other than the user centre.
        Activity user = StandIn.next(main);
        assertEquals(UserActivity.class, user.getClass());
        return user;
    }

    @Test
    public void userCentreShowsAccountAndCounts() {
        // One licence and one collection are seeded for this account, so both counters should read
        // "1".
        MUserInfo me = StandIn.signIn("13960000001");
        JsonObject licence = new JsonObject(), collection = new JsonObject();
        licence.addProperty("AccountId", me.AccountId);
        licence.addProperty("LicenseId", "L-seed");
        collection.addProperty("AccountId", me.AccountId);
        collection.addProperty("HId", "H-seed");
        // The nickname and both records are written under one lock, so the user centre never loads
        // a half-seeded account.
        synchronized (state()) {
            state().byPhone("13960000001").Nickname = "飞手小周";
            state().records(ProfileRoutes.LICENCES).add(licence);
            state().records(SpotRoutes.COLLECTIONS).add(collection);
        }
        Activity user = userCentre();
        StandIn.await("the account", () -> text(user, R.id.user_name_view).equals("飞手小周"));
        StandIn.await("the licence count", () -> text(user, R.id.tvlicense).equals("1"));
        StandIn.await("the collection count", () -> text(user, R.id.tvcollection).equals("1"));
        // Read without waiting, because by the time the collection count has arrived the
        // unfinished count should already show.
        assertEquals("0", text(user, R.id.id_unfinish_num));
        ListView ops = user.findViewById(R.id.user_operation_list_view);
        // The user centre's operation list has five entries; the address-book and real-name tests
        // rely on rows 4 and 1 of it.
        assertEquals(5, ops.getAdapter().getCount());
    }

    /**
     * Sleeps 350 ms between taps; an interrupt is turned into an AssertionError, so it fails the
     * test instead of being swallowed.
     */
    static void pause() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void editProfileNicknameRegionAndAvatar() throws IOException {
        StandIn.signIn("13960000002");
        State.Account account = state().byPhone("13960000002");
        // Built straight from UserActivity, so the route through the map and drawer is not
        // repeated here.
        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.user_edit).performClick();
        // The edit screen's intent is taken from the user centre and built with it, so it gets the
        // same extras the app would pass.
        Intent editIntent = shadowOf(user).getNextStartedActivity();
        ActivityController<UserInfoEditActivity> editScreen = Robolectric.buildActivity(UserInfoEditActivity.class, editIntent).setup();
        Activity edit = editScreen.get();

        edit.findViewById(R.id.user_nick_layout).performClick();
        Activity input = StandIn.next(edit);
        ((EditText) input.findViewById(R.id.editContent)).setText("  云端飞手 ");
        pause();
        input.findViewById(R.id.tvAction).performClick();
        StandIn.await("the nickname saved", () -> input.isFinishing());
        assertEquals("云端飞手", account.Nickname);

        edit.findViewById(R.id.user_region_layout).performClick();
        Activity region = StandIn.next(edit);
        ListView list = region.findViewById(R.id.listview);
        // Three provinces load first; item 2 leads to a list of two cities, and item 1 of those is
        // saved as the city.
        StandIn.await("the provinces", () -> list.getCount() == 3);
        shadowOf(list).performItemClick(2);
        StandIn.await("the cities of 广东省", () -> list.getCount() == 2);
        shadowOf(list).performItemClick(1);
        StandIn.await("the region saved", () -> region.isFinishing());
        assertEquals("深圳市", account.City);

        edit.findViewById(R.id.user_img_layout).performClick();
        Activity avatar = StandIn.next(edit);
        pause();
        // The take-photo button starts a PickerActivity intent on the application; building that
        // picker must in turn start an image-capture intent.
        avatar.findViewById(R.id.btn_takepho).performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PickerActivity.class, camera).setup().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivity().getAction());
        pause();
        avatar.findViewById(R.id.btn_openAl).performClick();
        File picked = StandIn.photo("me.png");
        StandIn.pick(picked);
        pause(); // xUtils drops a click that comes within 300 ms of the last one
        // The picked file is deleted before the first commit, so the upload fails and the failure
        // toast must appear while the avatar screen stays open.
        assertTrue(picked.delete());
        avatar.findViewById(R.id.btn_commit).performClick();
        StandIn.await("the failed upload", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The photo is written again under the same name, so the second commit can upload it and
        // close the screen.
        picked = StandIn.photo("me.png");
        pause();
        avatar.findViewById(R.id.btn_commit).performClick();
        StandIn.await("the avatar saved", () -> avatar.isFinishing());
        // Fetches the saved PhotoUrl and compares its bytes with the local file, proving the
        // upload stored the exact image.
        try (java.io.InputStream served = new java.net.URL(account.PhotoUrl).openStream()) {
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(picked.toPath()), served.readAllBytes()));
        }

        // Pausing and resuming the edit screen makes it show the saved profile, which the checks
        // below read from its views.
        editScreen.pause().resume();
        StandIn.await("the profile shown", () -> text(edit, R.id.user_nick_view).equals("云端飞手"));
        assertEquals("广东省 深圳市", text(edit, R.id.user_region_view));
        // The application's cached user info must carry the same photo URL the server stored.
        assertEquals(account.PhotoUrl, UCareApplication.getInstance().getUserInfo().PhotoUrl);
    }

    /** Lays a recycler view out so its rows exist, and returns row i. */
    static View row(RecyclerView list, int i) {
        // Measures at exactly 1080 by 1920 pixels and lays out, so the recycler view creates child
        // views; getChildAt returns null when fewer than i+1 rows are attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    @Test
    public void nicknameEmptyOrTooLongIsRefused() {
        StandIn.signIn("13960000009");
        // Builds the nickname input screen directly, with the old nickname passed as "uniqueInfo"
        // and a request result code of 30021.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputTextActivity.class)
                .putExtra("key", "Nickname").putExtra("result", 30021).putExtra("uniqueInfo", "旧昵称");
        Activity input = Robolectric.buildActivity(InputTextActivity.class, intent).setup().get();
        EditText field = input.findViewById(R.id.editContent);
        // Three spaces count as empty, so the empty-content toast is expected rather than a save.
        field.setText("   ");
        pause();
        input.findViewById(R.id.tvAction).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // A sixteen-character nickname is refused with the too-long message.
        field.setText("一二三四五六七八九十一二三四五六");
        pause();
        input.findViewById(R.id.tvAction).performClick();
        assertEquals(input.getString(R.string.Nickname_not_be_too_long), ShadowToast.getTextOfLatestToast());
        // After both refusals the screen is still open and the server still holds the nickname
        // signIn gave the account.
        assertFalse(input.isFinishing());
        assertEquals("u13960000009", state().byPhone("13960000009").Nickname);
    }

    @Test
    public void flyServiceCentreChosenAndSaved() {
        StandIn.signIn("13960000003");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_service_center).performClick();
        Activity centres = StandIn.next(settings);
        RecyclerView list = centres.findViewById(R.id.recyclerView_fly_service);
        // Three centres load; row 1 is chosen and tvAction saves it.
        StandIn.await("the centres", () -> list.getAdapter().getItemCount() == 3);
        row(list, 1).performClick();
        pause();
        centres.findViewById(R.id.tvAction).performClick();
        StandIn.await("the centre saved", () -> centres.isFinishing());
        // The save shows up both on the server account and in the application's cached user info.
        assertEquals("华北飞行服务中心", state().byPhone("13960000003").FlyCenterName);
        assertEquals("FC02", UCareApplication.getInstance().getUserInfo().FlyCenterId);
    }

    @Test
    public void deliveryAddressAddedSetDefaultAndDeleted() {
        StandIn.signIn("13960000004");
        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView ops = user.findViewById(R.id.user_operation_list_view);
        StandIn.await("the operations", () -> ops.getCount() == 5);
        // populateItems creates the list's child views, so getChildAt(4) returns the address-book
        // row.
        shadowOf(ops).populateItems();
        ops.getChildAt(4).performClick();
        Activity book = StandIn.next(user);
        RecyclerView list = book.findViewById(R.id.rv_edit_express_address);
        // Each pass adds one address; running it twice gives two rows to make a default and to
        // delete.
        for (String name : new String[]{"周航", "林一"}) {
            pause();
            book.findViewById(R.id.ivExtAction).performClick();
            Activity add = StandIn.next(book);
            ((EditText) add.findViewById(R.id.et_recipients)).setText(name);
            pause();
            add.findViewById(R.id.tvAction).performClick();
            // With only a name entered, saving stops at the phone toast; with a phone added, it
            // stops at the region toast.
            assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.et_phone_number)).setText("13960000004");
            pause();
            add.findViewById(R.id.tvAction).performClick();
            assertEquals("请填写地区", ShadowToast.getTextOfLatestToast());
            pause();
            add.findViewById(R.id.ll_address).performClick();
            Activity region = StandIn.next(add);
            RecyclerView regions = region.findViewById(R.id.rv_choose_delivery_region);
            // Each level of the region picker loads after the previous tap, so every row is
            // awaited before it is clicked.
            for (String place : new String[]{"广东省", "深圳市", "南山区"}) {
                StandIn.await(place, () -> rowWith(regions, R.id.tv_region, place) != null);
                rowWith(regions, R.id.tv_region, place).performClick();
            }
            // The region screen's result is passed back to the add form by hand, which is what
            // fills its region.
            shadowOf(add).receiveResult(region.getIntent(), shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
            ((EditText) add.findViewById(R.id.et_detailed_address)).setText("科技园1号");
            pause();
            add.findViewById(R.id.tvAction).performClick();
            StandIn.await("the address saved", () -> add.isFinishing());
            // The add form's result is passed back to the address book, which then lists the new
            // name.
            shadowOf(book).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            StandIn.await("the list with " + name, () -> rowWith(list, R.id.tv_recipients, name) != null);
        }
        // The list row joins province, city, district and detailed address with no separators.
        assertEquals("广东省深圳市南山区科技园1号", text(rowWith(list, R.id.tv_recipients, "周航"), R.id.tv_address));
        // Making 林一 the default must also clear the default on 周航.
        rowWith(list, R.id.tv_recipients, "林一").findViewById(R.id.ll_set_address_default).performClick();
        StandIn.await("林一 the default", () -> ProfileRoutes.isDefault(state(), "林一"));
        assertFalse(ProfileRoutes.isDefault(state(), "周航"));
        rowWith(list, R.id.tv_recipients, "周航").findViewById(R.id.ll_delete_address).performClick();
        // Deleting asks for confirmation in a dialog; tvConfirm is tapped to go ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        StandIn.await("周航 gone", () -> rowWith(list, R.id.tv_recipients, "周航") == null);
        assertTrue(rowWith(list, R.id.tv_recipients, "林一") != null);
    }

    @Test
    public void growthLevelFromRecordsAndPointsMall() {
        MUserInfo me = StandIn.signIn("13960000005");
        // Three licence records are seeded for this account; the growth screen's expected
        // contribution of 60, level Lv2 and 90 still needed all rest on them.
        for (int i = 0; i < 3; i++) {
            JsonObject licence = new JsonObject();
            licence.addProperty("AccountId", me.AccountId);
            synchronized (state()) {
                state().records(ProfileRoutes.LICENCES).add(licence);
            }
        }
        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.id_membership_level).performClick();
        Activity growth = StandIn.next(user);
        StandIn.await("the level", () -> text(growth, R.id.tv_exp).equals("当前贡献值60"));
        assertEquals("Lv2", text(growth, R.id.tv_growth_level));
        assertEquals("90", text(growth, R.id.tv_need_experience));
        RecyclerView rules = growth.findViewById(R.id.customRecyclerView);
        StandIn.await("the rules", () -> rules.getAdapter().getItemCount() == 3);
        growth.findViewById(R.id.btn_massive_integration).performClick();
        // The points dialog's mall entry opens a WebShowActivity whose URL must end with the
        // session token as a query parameter.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_integral_mall).performClick();
        Activity mall = StandIn.next(growth);
        assertEquals(WebShowActivity.class, mall.getClass());
        assertTrue(mall.getIntent().getStringExtra("webUrl").endsWith("?token=" + UCareApplication.getInstance().getToken()));
    }

    /** Taps a field of the licence form, turns the picker's wheels by (wheel, rows) pairs and confirms it. */
    static void pickField(Activity form, int field, int... turns) {
        // Pauses before the tap, so a picker opened right after another tap is not dropped.
        pause();
        form.findViewById(field).performClick();
        // Waits until the newest dialog is showing and has a confirm button, so an earlier dialog
        // is not mistaken for this picker.
        StandIn.await("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Turns come as pairs: an even index holds the wheel id and the next holds the row count.
        for (int i = 0; i < turns.length; i += 2) {
            View wheel = picker.findViewById(turns[i]);
            // The drag runs from y 100 to 100 minus rows times 36 times density; at density 1, a
            // turn of 2 rows ends at y 28, and a negative count drags downward.
            float y = 100, to = y - turns[i + 1] * 36 * wheel.getResources().getDisplayMetrics().density;
            // Down, move and up are sent at times 0, 10 and 20 ms, one straight drag per turn.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
        }
        // Confirming with no turns given accepts whatever the wheels show first.
        picker.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void pilotLicenceAddedWithPhotoAndListed() throws IOException {
        StandIn.signIn("13960000006");
        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.mylicense).performClick();
        Activity papers = StandIn.next(user);
        pause();
        papers.findViewById(R.id.iv_add).performClick();
        Activity form = StandIn.next(papers);
        pause();
        // Finishing an empty form must stop at the licence-type toast.
        form.findViewById(R.id.tvFinish).performClick();
        assertEquals(form.getString(R.string.select_license_type_name), ShadowToast.getTextOfLatestToast());

        pickField(form, R.id.tvCerfificateType);
        // Picking the type fills the issuing authority by itself.
        assertEquals("中国民用航空局", text(form, R.id.etIssauthor));
        ((EditText) form.findViewById(R.id.etIdcardno)).setText("UAV-2024-0001");
        pickField(form, R.id.tvChsex);
        // The 31st of January last year, then April: the day is taken back to the 30th.
        Calendar now = Calendar.getInstance();
        int m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
        // For a date of 15 June, m is 6 and d is 15, so the turns are year 1, month 5, day 15,
        // then month -3; before April the last month turn is 9, and on the 31st the day turn is 0.
        pickField(form, R.id.tvBrithTime, R.id.tp_year, 1, R.id.tp_month, m - 1, R.id.tp_day, d % 31, R.id.tp_month, (m >= 4 ? -3 : 9));
        assertEquals((now.get(Calendar.YEAR) - 1) + "-04-30", text(form, R.id.tvBrithTime));
        pickField(form, R.id.tvIssueTime);
        pickField(form, R.id.tvBeginTime);
        ((TextView) form.findViewById(R.id.etName)).setText("周航");
        ((TextView) form.findViewById(R.id.etLevel)).setText("视距内驾驶员");
        addPhoto(form.findViewById(R.id.image_view), "licence.png");
        pause();
        form.findViewById(R.id.tvFinish).performClick();
        StandIn.await("the licence saved", () -> form.isFinishing());
        shadowOf(papers).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The list sits inside a PullToRefreshRecyclerView, so the inner recycler view is fetched
        // for row lookups.
        RecyclerView list = ((PullToRefreshRecyclerView) papers.findViewById(R.id.recyclerviewPaper)).getRefreshableView();
        StandIn.await("the listed licence", () -> rowWith(list, R.id.tv_paper_id, "执照编号：UAV-2024-0001") != null);
        assertEquals("民用无人机驾驶员执照", text(rowWith(list, R.id.tv_paper_id, "执照编号：UAV-2024-0001"), R.id.tv_paper_name));
        synchronized (state()) {
            // The newest licence record is the one just saved; its UploadImageList must hold
            // exactly one comma-separated image id.
            JsonObject saved = state().records(ProfileRoutes.LICENCES).get(state().records(ProfileRoutes.LICENCES).size() - 1);
            assertEquals(1, saved.get("UploadImageList").getAsString().split(",").length);
        }
    }

    @Test
    public void rejectedLicenceToggledEditedAndDeleted() {
        MUserInfo me = StandIn.signIn("13960000008");
        JsonObject image = new JsonObject(), licence = new JsonObject();
        image.addProperty("ImageId", "I-seed-8");
        image.addProperty("FileUrl", StandIn.server().baseUrl() + "/img/licence-64x64.png");
        // The seeded licence already refers to upload I-seed-8, which is added to the "uploads"
        // records next to it.
        String[][] fields = {{"AccountId", me.AccountId}, {"LicenseId", "L-seed-8"}, {"LicenseType", "2"},
                {"LicenseName", "无人机驾驶员合格证"}, {"LicenseNo", "AOPA-001"}, {"IssuingAuthority", "中国航空器拥有者及驾驶员协会"},
                {"Birthday", "1990-01-01"}, {"IssueDate", "2020-01-01"}, {"NewValidityTime", "2030-01-01"},
                {"AccountRealName", "周航"}, {"LicenseLevel", "机长"}, {"UploadImageList", "I-seed-8"}};
        for (String[] f : fields) {
            licence.addProperty(f[0], f[1]);
        }
        // Seeded with approval status 2 and IsRecTime false; the use button must flip IsRecTime to
        // true on the server.
        licence.addProperty("ApprovalStatus", 2);
        licence.addProperty("IsRecTime", false);
        synchronized (state()) {
            state().records("uploads").add(image);
            state().records(ProfileRoutes.LICENCES).add(licence);
        }
        Activity papers = Robolectric.buildActivity(MePaperActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) papers.findViewById(R.id.recyclerviewPaper)).getRefreshableView();
        StandIn.await("the licence", () -> rowWith(list, R.id.tv_paper_id, "执照编号：AOPA-001") != null);
        rowWith(list, R.id.tv_paper_id, "执照编号：AOPA-001").findViewById(R.id.paper_use_button).performClick();
        StandIn.await("in use", () -> ProfileRoutes.field(state(), licence, "IsRecTime").equals("true"));

        rowWith(list, R.id.tv_paper_id, "执照编号：AOPA-001").performClick();
        Activity form = StandIn.next(papers);
        pause();
        // tvAction is tapped on the opened form before the number field is changed and the form is
        // finished.
        form.findViewById(R.id.tvAction).performClick();
        ((EditText) form.findViewById(R.id.etIdcardno)).setText("AOPA-002");
        pause();
        form.findViewById(R.id.tvFinish).performClick();
        StandIn.await("the licence saved", () -> form.isFinishing());
        assertEquals("AOPA-002", ProfileRoutes.field(state(), licence, "LicenseNo"));
        // Editing only the number must keep the stored image list unchanged.
        assertEquals("I-seed-8", ProfileRoutes.field(state(), licence, "UploadImageList"));

        shadowOf(papers).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        StandIn.await("the edited licence", () -> rowWith(list, R.id.tv_paper_id, "执照编号：AOPA-002") != null);
        rowWith(list, R.id.tv_paper_id, "执照编号：AOPA-002").findViewById(R.id.paper_del_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        StandIn.await("the licence gone", () -> rowWith(list, R.id.tv_paper_id, "执照编号：AOPA-002") == null);
        // After the delete, this account has no licence records left on the server.
        assertTrue(ProfileRoutes.mineOf(state(), me.AccountId, ProfileRoutes.LICENCES).isEmpty());
    }

    /** Adds a photo to a form's image list: its add cell, the album, the gallery's pick, the upload. */
    static void addPhoto(RecyclerView images, String name) throws IOException {
        // The last cell of the image list is the add cell, so it is tapped at index before-1.
        int before = images.getAdapter().getItemCount();
        row(images, before - 1).performClick();
        // The chooser dialog's album entry is found by its text in the dialog's view tree.
        StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        StandIn.pick(StandIn.photo(name));
        // Done once the list grows, or once the cell that held the add button reports view type 0,
        // which covers a list that does not grow.
        StandIn.await("the photo uploaded", () -> images.getAdapter().getItemCount() > before
                || ((AircraftImageAdapter) images.getAdapter()).getItemViewType(before - 1) == 0);
    }

    @Test
    public void realNameSubmittedWithPhotosThenShownMasked() throws IOException {
        StandIn.signIn("13960000007");
        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView ops = user.findViewById(R.id.user_operation_list_view);
        StandIn.await("the operations", () -> ops.getCount() == 5);
        shadowOf(ops).populateItems();
        // Row 1 of the operations opens the real-name form while the account is not yet certified.
        ops.getChildAt(1).performClick();
        Activity auth = StandIn.next(user);
        ((EditText) auth.findViewById(R.id.etPersonalName)).setText("周小航");
        ((EditText) auth.findViewById(R.id.etIdcardno)).setText("11010519491231002X");
        RecyclerView images = auth.findViewById(R.id.image_view);
        addPhoto(images, "front.png");
        pause();
        auth.findViewById(R.id.tvFinish).performClick();
        // With one photo the submit is refused with the two-pictures message, and the form stays
        // open for a second photo.
        assertEquals(auth.getString(R.string.please_int_two_picture), ShadowToast.getTextOfLatestToast());
        addPhoto(images, "back.png");
        pause();
        auth.findViewById(R.id.tvFinish).performClick();
        // The submit asks for confirmation; only after tvConfirm does the form send and close.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        StandIn.await("the submission", () -> auth.isFinishing());
        State.Account account = state().byPhone("13960000007");
        // The server now holds certification status "1" and the entered real name.
        assertEquals("1", account.CertificationStatus);
        assertEquals("周小航", account.AccountRealName);

        Activity again = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView rows = again.findViewById(R.id.user_operation_list_view);
        StandIn.await("the operations", () -> rows.getCount() == 5);
        shadowOf(rows).populateItems();
        // The same row now opens the detail screen, which shows the name masked as "**航" and the
        // in-progress text.
        rows.getChildAt(1).performClick();
        Activity detail = StandIn.next(again);
        assertEquals(MePersonalDetailActivity.class, detail.getClass());
        assertEquals("**航", text(detail, R.id.tvPersonalName));
        assertEquals("正在实名认证中", text(detail, R.id.info_view));
    }

    /** The row whose text view id shows the text, or null. */
    static View rowWith(RecyclerView list, int id, String name) {
        // Lays the list out again for each index, so rows are looked up afresh after each refresh.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i);
            // A row counts only if it is attached, has the given view and shows exactly that text;
            // the first match is returned.
            if (v != null && v.findViewById(id) != null && name.equals(text(v, id))) {
                return v;
            }
        }
        return null;
    }
}
