/*
 * Drives the settings, avatar, account-binding, member-course booking, membership payment and push
 * paths through nav. Each test checks the screens, the saved login from SpUtils and the server
 * data read through Probe. Before every test no user is signed in and the camera, storage and
 * phone-state permissions are granted; afterwards all open screens are destroyed top-down. Users
 * are loaded with LoadUserInfor and saved as the login. becomeStudent buys a membership through
 * the pages but pays for it through Probe, which the booking tests need first. Course times come
 * from soon(), so the course to book is today and not yet begun.
 */
package com.cyrorel.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;
import com.cyrorel.tea.model.User;
import com.cyrorel.tea.module.course.CourseNoteActivity;
import com.cyrorel.tea.module.course.EnjoyStudyActivity;
import com.cyrorel.tea.module.course.EnjoyTeaActivity;
import com.cyrorel.tea.module.course.VipCourseActivity;
import com.cyrorel.tea.module.pay.PayOrderActivity;
import com.cyrorel.tea.module.personal.UpdateAvatarActivity;
import com.cyrorel.tea.module.setting.SettingActivity;
import com.cyrorel.tea.module.web.RichTextWebViewActivity;
import com.cyrorel.tea.utils.SpUtils;
import com.cyrorel.tea.utils.net.RetrofitUtils;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Probe;

/** The OTHER version's settings, member courses, membership payment and push, against the stand-in server. */
public class OtherSettingTest extends AppTest {

    @Before
    public void signedOutWithPermissions() {
        TeaApplication.Companion.setMCurrentUser(new User());
        // Permissions are granted up front, so the screens that check them find them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void closeScreens() {
        // Tears down from the top. The two tests that restart part-way through call this and then
        // clear nav.stack themselves.
        for (int i = nav.stack.size() - 1; i >= 0; i--) nav.stack.get(i).pause().stop().destroy();
    }

    // ---- main flows ----

    // profile, gender, birthday, push switch, clear cache, log out
    @Test
    public void settingsEditProfileAndLogOut() {
        signInOther("1002");
        nav.start(SettingActivity.class, null);
        // User 1002 is the account with phone 13800000002, the one account() reads. The settings
        // open with that user's saved name and gender.
        assertEquals("品茶人阿梅", text("tv_username"));
        assertEquals("女", text("tv_gender"));
        assertEquals("修改密码", text("tv_update_pwd_phone"));

        nav.click("ll_gender");
        nav.click("男");
        nav.waitFor(800);
        assertEquals("男", text("tv_gender"));
        // Choosing 男 is stored as sex "1" on the server and as gender "1" in the saved login.
        assertEquals("1", Probe.account(server, "13800000002").get("sex").getAsString());
        assertEquals("1", SpUtils.INSTANCE.getLogin(context()).getGender());

        nav.click("ll_birthday");
        // Confirming the birthday picker without changes picks today, shown as yyyy-MM-dd on
        // screen, on the server and in the saved login.
        nav.click("确定");
        nav.waitFor(800);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text("tv_birthday"));
        assertEquals(today, account("birthday"));
        assertEquals(today, SpUtils.INSTANCE.getLogin(context()).getBirthday());

        nav.click("s_switch");
        // The switch turns push off, which is saved as pushMsg "0".
        assertEquals("0", SpUtils.INSTANCE.getLogin(context()).getPushMsg());

        nav.click("ll_clean_cache");
        nav.click("确定");
        assertEquals("已成功清除缓存", ShadowToast.getTextOfLatestToast());

        // Logging out closes settings and leaves the saved login with an empty users id.
        nav.click("tv_confirm");
        assertTrue(nav.screen(), nav.stack.isEmpty());
        assertEquals("", SpUtils.INSTANCE.getLogin(context()).getUsersId());
    }

    // the avatar from the camera, uploaded (Qiniu stand-in) and saved with EditHeadPic
    @Test
    public void settingsAvatarFromCameraOrGalleryIsUploadedAndSaved() throws Exception {
        signInOther("1002");
        nav.start(SettingActivity.class, null);
        // Writes a real 80 × 60 JPEG into the cache dir, for nav.photo to hand back as the taken
        // or picked picture.
        String picture = new File(context().getCacheDir(), "picture.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Runs the same upload twice, once from the camera and once from the gallery. Each pass
        // first records the old headerImg so it can wait for the server's value to change.
        for (String from : new String[] {"相机", "相册"}) {
            String before = account("headerImg");
            nav.click("ll_avatar");
            nav.click(from);
            nav.photo(picture);
            assertEquals(SettingActivity.class, nav.top().getClass());
            // Polls up to 50 × 100 ms for the upload to change headerImg. The URL must then point
            // at the server's upload path with the TeaTech_ prefix.
            for (int i = 0; i < 50 && account("headerImg").equals(before); i++) nav.waitFor(100);
            String url = account("headerImg");
            assertTrue(url, url.startsWith(server.baseUrl() + "upload/TeaTech_"));
            for (int i = 0; i < 50 && !url.equals(SpUtils.INSTANCE.getLogin(context()).getHeadPic()); i++) nav.waitFor(100); // the reply
            assertEquals(url, SpUtils.INSTANCE.getLogin(context()).getHeadPic());
        }
    }

    // bind QQ, Weibo and WeChat through the sign-in stand-in, then unbind QQ
    @Test
    public void settingsBindThreeAccountsThenUnbindQQ() {
        signInOther("1002");
        nav.start(SettingActivity.class, null);
        // Three bind taps in a row each go through third-party sign-in. The fixed nickname and uid
        // come back for all three, and the server stores the uid as the QQ and WeChat open ids.
        nav.click("ll_qq");
        nav.click("ll_sina");
        nav.click("ll_we_chat");
        nav.waitFor(1500);
        assertEquals("账号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Tea Friend", text("tv_QQ"));
        assertEquals("Tea Friend", text("tv_wb"));
        assertEquals("Tea Friend", text("tv_wx"));
        assertEquals("third-uid-1", account("qqOpenId"));
        assertEquals("third-uid-1", account("wxOpenId"));
        nav.back();

        // Until the user is reloaded from the server, the saved user lacks the new ids; with them,
        // settings see QQ as bound and offer to unbind.
        signInOther("1002"); // the user as LoadUserInfor now gives it
        nav.start(SettingActivity.class, null);
        nav.click("ll_qq");
        nav.view("您已经绑定QQ账号，是否解绑？");
        nav.click("确定");
        nav.waitFor(800);
        assertEquals("账号解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text("tv_QQ"));
        // Unbinding clears only the QQ id; the Weibo id stays.
        assertEquals("", account("qqOpenId"));
        assertEquals("third-uid-1", account("wbOpenId"));
    }

    // the week's courses, book and cancel one, then the booking records
    @Test
    public void vipCoursesBookCancelAndRecords() {
        signInOther("1002");
        becomeStudent();
        // The changes made to the record Probe returns show up in what the app loads. A start just
        // ahead of now and an end at 23:59 put course 907 in today's group, not yet begun.
        JsonObject course = Probe.studentCourse(server, "907");
        course.addProperty("start", soon());
        course.addProperty("end", LocalDate.now() + " 23:59:00");

        nav.start(VipCourseActivity.class, null);
        nav.waitFor(800);
        LocalDate today = LocalDate.now();
        // The header shows the current week as two ISO dates, Monday and Sunday, joined by ~.
        assertEquals(today.with(java.time.DayOfWeek.MONDAY) + "~" + today.with(java.time.DayOfWeek.SUNDAY), text("tv_vip_course_date"));
        nav.click("tv_vip_date_picker");
        android.support.v4.app.DialogFragment picker = (android.support.v4.app.DialogFragment)
                ((VipCourseActivity) nav.top()).getSupportFragmentManager().findFragmentByTag("DatePickerFragmentDialog");
        assertTrue(picker.getDialog().isShowing());
        nav.back(); // closes the picker, not the screen
        assertEquals(VipCourseActivity.class, nav.top().getClass());
        assertTrue(picker.getDialog() == null || !picker.getDialog().isShowing());
        // Builds today's tab label. The string holds seven two-character day names, so day value n
        // starts at offset 2n − 2; Wednesday (3) takes the pair at offset 4, and " MM-dd" is
        // appended.
        nav.click("周一周二周三周四周五周六周日".substring(today.getDayOfWeek().getValue() * 2 - 2).substring(0, 2)
                + today.format(java.time.format.DateTimeFormatter.ofPattern(" MM-dd")));
        nav.click("茶艺基础·宋代点茶");
        assertEquals(nav.screen(), EnjoyTeaActivity.class, nav.top().getClass());
        nav.waitFor(800);
        // The button text follows the booking: book, then cancel, then back to book with a success
        // toast.
        assertEquals("我要约课", text("tv_course_result"));
        nav.click("tv_course_result");
        nav.waitFor(1000);
        assertEquals("取消预约", text("tv_course_result"));
        nav.click("tv_course_result");
        nav.waitFor(1000);
        assertEquals("取消预约课程成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我要约课", text("tv_course_result"));
        nav.back();

        nav.click("tv_course_note");
        assertEquals(CourseNoteActivity.class, nav.top().getClass());
        // The records screen must show the booked course's entry once it has loaded.
        nav.waitFor(800);
        nav.view("茶艺基础");
    }

    // the membership page, then its order: amount, order made, Alipay and WeChat both answer unpaid
    @Test
    public void membershipOrderIsMadeButStaysUnpaid() {
        signInOther("1002");
        nav.start(VipCourseActivity.class, null);
        // A non-student sees the offer to become one. The page leads to PayOrderActivity, and
        // opening that screen creates exactly one order.
        assertEquals("我要成为学员", text("tv_vip"));
        nav.click("tv_vip");
        assertEquals(RichTextWebViewActivity.class, nav.top().getClass());
        nav.waitFor(800);
        assertEquals("购买学员课程", text("tv_show_txt"));
        nav.click("tv_show_txt");
        assertEquals(PayOrderActivity.class, nav.top().getClass());
        nav.waitFor(1000);
        // The amount 3980.0 and a validity from today to one year later, less one day, are shown
        // before paying.
        assertEquals("RMB 3980.0元", text("tv_money"));
        LocalDate today = LocalDate.now();
        assertEquals(today + "~" + today.plusYears(1).minusDays(1), text("tv_date"));
        assertEquals(1, Probe.orders(server).size());

        // Both payment ways are tried and neither reports paid. The order therefore keeps status 1
        // and the user's classification stays "1", where a student has "2".
        nav.click("ll_ali");
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        nav.click("ll_we_chat");
        // The WeChat failure toast is checked without waiting, so the record is cleared first to
        // be sure the toast read is the new one.
        ShadowToast.reset();
        nav.click("tv_confirm");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(PayOrderActivity.class, nav.top().getClass());
        assertEquals("1", Probe.orders(server).get(0).get("status").getAsString());
        assertEquals("1", apiUser("1002").getClassification());
    }

    // a tapped push opens the main screen
    @Test
    public void tappedPushOpensMain() {
        Context app = RuntimeEnvironment.getApplication();
        // Exactly one receiver must be declared for the push message action. The
        // opened-notification broadcast, addressed to the app's package with its package name as
        // category, must then bring MainActivity to the top.
        List<?> message = app.getPackageManager().queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName()), 0);
        assertEquals(1, message.size());
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        nav.settle();
        assertNotNull(nav.screen(), nav.top());
        assertEquals(MainActivity.class, nav.top().getClass());
    }

    // the empty screens open
    @Test
    public void emptyScreensOpen() {
        // Both screens open with no user signed in; only the title and the top screen are checked.
        nav.start(EnjoyStudyActivity.class, null);
        assertEquals("赏学", text("toolbar_title"));
        nav.start(UpdateAvatarActivity.class, null);
        assertEquals(UpdateAvatarActivity.class, nav.top().getClass());
    }

    // ---- rules, branches, error paths ----

    // the membership page by student type: a student may only renew; a non-student's renewal order is refused
    @Test
    public void membershipPageFollowsTheStudentType() {
        signInOther("1002");
        // A non-student on the renewal page is refused at the button. Confirming payment then
        // reports that no order id was obtained, and the server holds no order.
        nav.start(RichTextWebViewActivity.class, new Intent().putExtra("type", "renewal").putExtra("title", "续约学习"));
        nav.click("tv_show_txt");
        nav.waitFor(1000);
        assertEquals("请先成为学员", ShadowToast.getTextOfLatestToast());
        nav.click("tv_confirm");
        assertEquals("支付订单ID获取失败，请重新进入本页面", ShadowToast.getTextOfLatestToast());
        assertTrue(Probe.orders(server).isEmpty());
        // Tearing down and clearing the stack here let the second half start with no open screens.
        closeScreens();
        nav.stack.clear();

        becomeStudent();
        nav.start(VipCourseActivity.class, null);
        // Once a student, the course page offers renewal and shows the validity end the server
        // returns. The renewal button is enabled, while the become button is disabled.
        assertEquals("我要续约学习", text("tv_vip"));
        assertEquals(apiUser("1002").getValidityEnd(), text("tv_vip_date"));
        nav.click("tv_vip");
        assertEquals("我要续约学习", text("tv_show_txt"));
        assertTrue(nav.view("tv_show_txt").isEnabled());
        nav.start(RichTextWebViewActivity.class, new Intent().putExtra("type", "become").putExtra("title", "成为学员"));
        assertFalse(nav.view("tv_show_txt").isEnabled());
    }

    // a paid payment (the test switches the Alipay stand-in to paid) closes the order and the membership page
    @Test
    public void paidMembershipClosesOrderAndPage() throws Exception {
        signInOther("1002");
        nav.start(RichTextWebViewActivity.class, new Intent().putExtra("type", "become").putExtra("title", "成为学员"));
        nav.click("tv_show_txt");
        nav.waitFor(1000);
        nav.click("ll_ali");
        // The static paid flag is on only around the click. The finally block switches it off even
        // if the click throws, so later tests stay unpaid.
        java.lang.reflect.Field paid = com.alipay.sdk.app.PayTask.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.setBoolean(null, true);
        try {
            nav.click("tv_confirm");
            nav.waitFor(1000);
        } finally {
            paid.setBoolean(null, false);
        }
        // A paid answer shows success and closes both the pay screen and the membership page.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.screen(), nav.stack.isEmpty());
    }

    // booking is refused to a non-student; a full course cannot be booked
    @Test
    public void bookingClosedWhenFull() {
        JsonObject course = Probe.studentCourse(server, "907");
        course.addProperty("start", soon());
        // maxCount 1 lets a single booking fill course 907.
        course.addProperty("maxCount", "1");
        // Only the id is set; every other field is an empty string or an empty list.
        com.cyrorel.tea.model.VipCourse vip = new com.cyrorel.tea.model.VipCourse("907", "", "", "", "", "", "", "", "", "",
                new java.util.ArrayList<>(), "");
        // User 1001 becomes a student and takes the only seat.
        signInOther("1001");
        becomeStudent();
        nav.start(EnjoyTeaActivity.class, new Intent().putExtra("data", vip));
        nav.waitFor(800);
        nav.click("tv_course_result");
        nav.waitFor(800);
        assertEquals("取消预约", text("tv_course_result"));
        closeScreens();
        nav.stack.clear();

        // The second user then sees the course full, and tapping the button shows no toast at all.
        signInOther("1002");
        nav.start(EnjoyTeaActivity.class, new Intent().putExtra("data", vip));
        nav.waitFor(800);
        assertEquals("已约满", text("tv_course_result"));
        ShadowToast.reset();
        nav.click("tv_course_result");
        nav.waitFor(500);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** A little ahead of now, and today (at most 23:59): a course not begun yet, in today's group. */
    private static String soon() {
        // Five minutes ahead keeps the course not yet begun. If that crosses midnight, 23:59 today
        // is used instead; at 23:57, for example, the sum is 00:02 the next day, so 23:59 today is
        // returned.
        java.time.LocalDateTime t = java.time.LocalDateTime.now().plusMinutes(5);
        if (!t.toLocalDate().equals(LocalDate.now())) t = LocalDate.now().atTime(23, 59);
        return t.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private String text(String id) {
        return ((TextView) nav.view(id)).getText().toString();
    }

    private String account(String field) {
        JsonObject a = Probe.account(server, "13800000002");
        // A field the account lacks reads as an empty string, so unset and cleared ids both
        // compare equal to "".
        return a.has(field) ? a.get(field).getAsString() : "";
    }

    private static Map<String, String> signed(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Signs the same way as the account tests: the pairs first, then TimeStamp, then Sign
        // computed from the map that holds both.
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        map.put("TimeStamp", String.valueOf(System.currentTimeMillis()));
        map.put("Sign", RetrofitUtils.sign(map));
        return map;
    }

    private static User apiUser(String id) {
        // Reads a user by id from the server and waits for the first reply.
        return RetrofitUtils.getInstance().getService().moduleUser("LoadUserInfor", signed("UserKey", id)).blockingFirst().getDatas();
    }

    /** Signs in as the OTHER login does: the user saved as the current one. */
    private static void signInOther(String id) {
        User user = apiUser(id);
        // A null user fails the test here instead of saving an empty login.
        assertNotNull(user);
        SpUtils.INSTANCE.saveLogin(context(), user);
    }

    /** The membership bought in the app (the page, then the order it makes), and the order paid by the test. */
    private void becomeStudent() {
        // The page's button creates the membership order. The newest order is then paid through
        // Probe, the screens are closed and the stack emptied. Last, the user is reloaded so that
        // the saved login carries classification "2".
        nav.start(RichTextWebViewActivity.class, new Intent().putExtra("type", "become").putExtra("title", "成为学员"));
        nav.click("tv_show_txt");
        nav.waitFor(1000);
        List<JsonObject> orders = Probe.orders(server);
        Probe.payOrder(server, orders.get(orders.size() - 1).get("id").getAsString());
        closeScreens();
        nav.stack.clear();
        signInOther(TeaApplication.Companion.getMCurrentUser().getUsersId());
        assertEquals("2", TeaApplication.Companion.getMCurrentUser().getClassification());
    }
}
