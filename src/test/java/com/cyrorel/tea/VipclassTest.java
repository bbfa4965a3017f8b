/*
 * Drives the member-class tab and its screens through Nav against the test server, checking views,
 * the stored shop id and server records read through Probe. Before each test the login state is
 * reset and the tab's permissions are granted. After each test the tea.location property is
 * cleared, so a location set by one test does not reach the next. The helpers build on each other:
 * openTab shows the tab, becomeMember creates an order in the app and pays it on the server, book
 * reserves a course as a member, and scan types a code into the capture screen. The tests that
 * call becomeMember sign in and open the tab first.
 */
package com.cyrorel.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.cyrorel.tea.ui.mine.ContactShop1Activity;
import com.cyrorel.tea.ui.mine.OpenVipActivity;
import com.cyrorel.tea.ui.mine.VipShopSelectActivity;
import com.cyrorel.tea.ui.mine.YKJLActivity;
import com.cyrorel.tea.ui.vipclass.ContactShopActivity;
import com.cyrorel.tea.ui.vipclass.SelectCityActivity;
import com.cyrorel.tea.ui.vipclass.SelectShopActivity;
import com.cyrorel.tea.ui.vipclass.SubscribeSuccessActivity;
import com.cyrorel.tea.ui.vipclass.VipClassDetailActivity;
import com.cyrorel.tea.ui.vipclass.VipCourseListActivity;
import com.cyrorel.tea.utils.Utility;
import com.cyrorel.tea.utils.mLoginStatus;
import com.google.gson.JsonObject;
import com.king.zxing.CaptureActivity;
import java.time.LocalDate;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.Probe;

/** The member-class tab, shops and cities, QR check-in, course detail and booking, contact, bookings, member shops (a tall screen, so the whole course list is laid out). */
@Config(qualifiers = "h2000dp")
public class VipclassTest extends AppTest {
    private static final String PHONE = "13800000002";
    /**
     * One list serves both the grant in grantPermissions and the denial in the last test, so the
     * two stay in step.
     */
    private static final String[] TAB_PERMISSIONS = {"android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void grantPermissions() {
        // Each test starts signed out, with getShopId() returning "" until the tab locates a shop.
        mLoginStatus.INSTANCE.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TAB_PERMISSIONS);
    }

    @After
    public void resetLocation() {
        // Tests that do not set the property get the default location again.
        System.clearProperty("tea.location");
    }

    /** Opens the main screen on the member-class tab and waits for the located shop's courses. */
    private void openTab(String courseShown) {
        nav.start(MainActivity.class, null);
        nav.click("main_tab_vipclass");
        nav.waitForText(courseShown);
    }

    private String text(String id) {
        // Throws ClassCastException if the named view is not a TextView.
        return ((TextView) nav.view(id)).getText().toString();
    }

    /** Buys the current shop's first membership plan in the app (payment answers unpaid), then the order is paid on the server. */
    private void becomeMember() {
        // The new order is found by counting, so this assumes no other order appears during the
        // purchase.
        int before = Probe.orders(server).size();
        nav.start(OpenVipActivity.class, new Intent().putExtra("title", "开通会员"));
        // Fixed waits give the plan list time to load and the order request time to reach the
        // server.
        nav.waitFor(800);
        nav.click("btn_pay");
        nav.waitFor(1500);
        List<JsonObject> orders = Probe.orders(server);
        assertEquals(nav.screen(), before + 1, orders.size());
        // The order is taken to be the last one listed. It is paid on the server because in-app
        // payment returns unpaid.
        Probe.payOrder(server, orders.get(orders.size() - 1).get("id").getAsString());
        // Closes OpenVipActivity so the calling screen is on top again.
        nav.back();
    }

    /** Books a course through its detail screen as a member; ends on SubscribeSuccessActivity. */
    private void book(String courseId) {
        // nav.start returns the activity itself, which lets the loop below poll its loaded data.
        VipClassDetailActivity detail = nav.start(VipClassDetailActivity.class, new Intent().putExtra("title", "会员课").putExtra("id", courseId));
        // Polls for at most 200 × 50 ms = 10 s of app time and stops as soon as the course data
        // arrives.
        for (int i = 0; i < 200 && detail.getMData() == null; i++) nav.waitFor(50);
        // The booking label appears only for a member; on failure the screen dump becomes the
        // message.
        assertEquals(nav.screen(), "我要约课", text("btn_make_class"));
        nav.click("btn_make_class");
        nav.click("txt_makeclass");
        nav.waitFor(1000);
        // The second click confirms the booking, and the wait covers the server reply.
        assertTrue(nav.screen(), nav.top() instanceof SubscribeSuccessActivity);
    }

    /** The scanner stand-in: types the code and confirms. */
    private void scan(String code) {
        nav.click("btn_right");
        assertTrue(nav.top() instanceof CaptureActivity);
        // Takes the first child of the content frame as the scanner's root layout and expects an
        // EditText as that layout's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) nav.top().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(code);
        nav.click("确定");
    }

    /** Lets the drawer's slide run: nothing draws under Robolectric, so its scroll is stepped here. */
    private void slide(DrawerLayout drawer) {
        // 30 steps of 30 ms give 900 ms of looper time. Each computeScroll call advances the
        // drawer's scroller, which no frame drawing triggers here.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            drawer.computeScroll();
        }
        // Runs whatever the finished slide posted.
        nav.settle();
    }

    private View byId(String name) {
        Activity a = nav.top();
        // getIdentifier returns 0 for an unknown name, and findViewById then returns null instead
        // of throwing.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    /** The Back key on the top popup or dialog. */
    private void backOnPopup() {
        // The last window in the list is taken to be the topmost one.
        List<View> windows = Nav.windows();
        View top = windows.get(windows.size() - 1);
        // Both the down and the up event are sent, as a real key press would send them.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        nav.settle();
    }

    private void allowCalls(String phone) {
        // Registers an activity for ACTION_DIAL on exactly "tel:" + phone, so a dial intent for
        // that number resolves. For example "0571-88000002" matches "tel:0571-88000002"; any other
        // number finds no handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "dialer";
        info.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), info);
    }

    // ---- main flows ----

    @Test
    public void tabLocatesNearestShopShowsBannersAndCoursesByDate() {
        // Set before the tab opens so that locating reads it; resetLocation clears it.
        System.setProperty("tea.location", "30.2590,120.1300,179,杭州市");
        openTab("夜话茶会");
        assertEquals("茶空间·西湖店", text("tv_shopname_vip"));
        assertEquals("601", mLoginStatus.INSTANCE.getShopId());
        assertEquals(View.VISIBLE, nav.view("banner_vipclass").getVisibility());
        ExpandableListView list = (ExpandableListView) nav.view("expanLv_class");
        // Three date groups come from the server for this shop.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        String day1 = LocalDate.now().plusDays(1).toString();
        // The header for tomorrow is built with the same Utility formatting the app uses, so it
        // matches whatever date the test runs on.
        nav.view(Utility.formatDate2(day1) + " " + Utility.getWeek(day1));
        nav.view("点茶体验");
        nav.view("白茶品鉴会");

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) nav.view("refresh_vipclass");
        // After the pull and a second of replies, the spinner must be off and the list must still
        // hold the same three groups.
        nav.pull("refresh_vipclass");
        nav.waitFor(1000);
        assertFalse(refresh.isRefreshing());
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void switchShopSearchCityAndPick() {
        openTab("冷泡茶工作坊");
        nav.click("layout_switch_shop");
        assertTrue(nav.top() instanceof SelectShopActivity);
        nav.waitForText("茶空间·西湖店");
        // The existing comment explains why this wait is needed.
        nav.waitFor(1000); // every reply of the screen's loads is in (a later one shows the whole list again)
        assertEquals("杭州市", text("tv_selectcity"));
        nav.type("search_tv_search", "武林");
        nav.waitForText("茶空间·武林店");
        // The search text filters the list down to matching shops only.
        assertNull(nav.screen(), nav.find("茶空间·西湖店"));
        nav.type("search_tv_search", "");
        nav.view("茶空间·西湖店");

        nav.click("tv_selectcity");
        assertTrue(nav.top() instanceof SelectCityActivity);
        nav.waitFor(300);
        assertEquals("杭州市", text("tv_cur_city"));
        // A pinyin search, "shang", finds the Chinese city name.
        nav.type("search_tv_search", "shang");
        nav.click("上海市");
        assertTrue(nav.top() instanceof SelectShopActivity);
        nav.waitForText("茶空间·静安店");
        assertEquals("上海市", text("tv_selectcity"));
        nav.click("茶空间·静安店");
        nav.waitForText("红茶下午茶");
        assertEquals("茶空间·静安店", text("tv_shopname_vip"));
        // Picking a shop returns to the tab, stores shop id 603 and shows that shop's course.
        assertEquals("603", mLoginStatus.INSTANCE.getShopId());
    }

    @Test
    public void qrCheckInSignsIntoTodaysBookedCourse() {
        System.setProperty("tea.location", "30.2590,120.1300,179,杭州市");
        signIn(PHONE);
        openTab("夜话茶会");
        becomeMember();
        book("6101");
        // The two backs leave the success and detail screens, returning to the tab whose scan
        // button is used next.
        nav.back();
        nav.back();
        // The scanned sign-in code carries shop id 601, the located shop.
        scan("http://shop.example/vip.sign?id=601");
        assertTrue(nav.screen(), nav.top() instanceof VipCourseListActivity);
        nav.waitForText("签到");
        assertEquals("茶空间·西湖店", text("tv_shopname"));
        // R.id.tv_name is looked up directly on the top activity, not through nav.
        assertEquals("夜话茶会", ((TextView) nav.top().findViewById(R.id.tv_name)).getText().toString());
        nav.click("签到");
        nav.waitForText("已签");
    }

    @Test
    public void courseDetailMemberBooksNonMemberSentToJoin() {
        System.setProperty("tea.location", "30.2590,120.1300,179,杭州市");
        signIn(PHONE);
        openTab("夜话茶会");
        nav.click("夜话茶会");
        VipClassDetailActivity detail = (VipClassDetailActivity) nav.top();
        nav.waitForText("开通会员");
        assertEquals("夜话茶会", text("tv_desc"));
        assertEquals(2, detail.getMImgList().size());
        // The message names the view that must not be null.
        assertNotNull("the video page's player", detail.getMJzvdStd());
        nav.click("layout_teacher");
        DrawerLayout drawer = (DrawerLayout) nav.view("drawer");
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertEquals("林清", text("tv_teacher_name"));
        // Back goes to the activity, which closes the open drawer instead of finishing.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        nav.click("tv_saled");
        nav.view("暂无购买记录");
        backOnPopup();
        nav.click("btn_right");
        nav.click("txt_copy_link");
        ClipboardManager cb = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with the course id 6101.
        assertTrue(cb.getPrimaryClip().getItemAt(0).getUri().toString().endsWith("id=6101"));

        // Without a membership, the button opens the shop contact screen instead of booking.
        nav.click("btn_make_class");
        assertTrue(nav.top() instanceof ContactShopActivity);
        nav.back();
        // becomeMember ends with back, so the detail screen is on top again and must show the
        // booking label.
        becomeMember();
        nav.waitForText("我要约课");
        nav.click("btn_make_class");
        nav.click("确认预约");
        nav.waitFor(1000);
        assertTrue(nav.screen(), nav.top() instanceof SubscribeSuccessActivity);
        nav.waitFor(1000);
        // More than one recommended course is laid out on the success screen.
        assertTrue(nav.screen(), ((android.support.v7.widget.RecyclerView) nav.view("rv_hot_vipcourse")).getChildCount() > 1);
    }

    @Test
    public void contactShopCallAndMap() {
        // Registered before the tab opens, so the later tel click resolves to the registered
        // handler.
        allowCalls("0571-88000002");
        openTab("冷泡茶工作坊");
        nav.click("iv_vip_join");
        assertTrue(nav.top() instanceof ContactShopActivity);
        assertEquals("杭州市拱墅区武林广场8号", text("tv_addr"));
        assertEquals("营业时间: 10:00-22:00", text("tv_opentime"));
        nav.click("layout_tel");
        // nav.outside holds intents that leave the app; the last one must be the dial for the
        // shop's number.
        assertEquals("tel:0571-88000002", nav.outside.get(nav.outside.size() - 1).getDataString());
        nav.click("layout_addr");
        assertTrue(nav.top() instanceof MapActivity);
        assertEquals("杭州市拱墅区武林广场8号", text("tv_map_addr"));
        assertEquals("纬度 30.287000，经度 120.164000", text("tv_map_location"));
    }

    @Test
    public void bookingsListAndCancel() {
        signIn(PHONE);
        openTab("冷泡茶工作坊");
        becomeMember();
        book("6111");
        nav.click("查看约课记录");
        assertTrue(nav.top() instanceof YKJLActivity);
        nav.waitForText("取消预约");
        assertEquals("冷泡茶工作坊", text("txt_name"));
        nav.click("取消预约");
        assertEquals("是否确定取消此预约", text("txt_tip"));
        nav.click("txt_ok");
        nav.waitFor(1000);
        assertEquals(nav.screen(), 0, ((android.support.v7.widget.RecyclerView) nav.view("rv_ykjl")).getChildCount());
    }

    @Test
    public void memberShopsToShopCard() {
        allowCalls("0571-88000002");
        signIn(PHONE);
        openTab("冷泡茶工作坊");
        becomeMember();
        nav.click("main_tab_mine");
        nav.click("layout_vip");
        assertTrue(nav.top() instanceof VipShopSelectActivity);
        nav.waitForText("茶空间·武林店(杭州市拱墅区武林广场8号)");
        // Part of the membership expiry text on the shop row.
        nav.view("将于");
        nav.click("茶空间·武林店(杭州市拱墅区武林广场8号)");
        assertTrue(nav.top() instanceof ContactShop1Activity);
        assertTrue(text("tv_user_level").startsWith("您的会员总时长将于"));
        nav.click("layout_tel");
        assertEquals("tel:0571-88000002", nav.outside.get(nav.outside.size() - 1).getDataString());
        nav.click("layout_addr");
        assertTrue(nav.top() instanceof MapActivity);
        assertEquals("纬度 30.287000，经度 120.164000", text("tv_map_location"));
    }

    // ---- rules, branches, error paths ----

    @Test
    public void tabWithoutShopNearbyKeepsLocatingOnRefresh() {
        // Located where no shop is near, so no shop id is stored and the join button is absent.
        System.setProperty("tea.location", "39.9042,116.4074,131,北京市");
        nav.start(MainActivity.class, null);
        nav.click("main_tab_vipclass");
        nav.waitFor(1000);
        assertEquals("", mLoginStatus.INSTANCE.getShopId());
        assertNull(nav.screen(), nav.find("iv_vip_join"));
        // Changed before the pull, so the refresh locates again and now finds shop 601.
        System.setProperty("tea.location", "30.2590,120.1300,179,杭州市");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) nav.view("refresh_vipclass");
        nav.pull("refresh_vipclass");
        // The spinner is already off right after the pull; the courses arrive later.
        assertFalse(refresh.isRefreshing());
        nav.waitForText("夜话茶会");
        assertEquals("601", mLoginStatus.INSTANCE.getShopId());
    }

    @Test
    public void cityListInPinyinOrderWithSideBarAndEmptyCity() {
        openTab("冷泡茶工作坊");
        nav.click("layout_switch_shop");
        nav.waitForText("茶空间·西湖店");
        nav.waitFor(500);
        assertEquals(View.VISIBLE, byId("layout_shop_recommend").getVisibility());
        nav.click("tv_selectcity");
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) nav.view("rv_city");
        // last starts as "", so the first row always passes the order check and must show its
        // letter.
        String last = "";
        int headers = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView letter = row.findViewById(R.id.tv_letter);
            String name = ((TextView) row.findViewById(R.id.tv_city_name)).getText().toString();
            String first = com.cyrorel.tea.utils.PinyinUtils.getPingYin(name).substring(0, 1).toUpperCase();
            assertTrue(name + " after " + last, first.compareTo(last) >= 0);
            // A letter header shows exactly when a row's initial differs from the row before it.
            assertEquals(name, !first.equals(last), letter.getVisibility() == View.VISIBLE);
            if (letter.getVisibility() == View.VISIBLE) headers++;
            last = first;
        }
        // All 14 cities are laid out. Fewer headers than rows means at least two cities share an
        // initial.
        assertEquals(14, rv.getChildCount());
        assertTrue(headers < 14);
        View side = nav.view("sideBar");
        // The touch point is 37/54 of the bar's height; for a 540 px bar, y = 370.
        int y = side.getHeight() * 37 / 54;
        side.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        nav.settle();
        // The dialog view shows the letter under the touch.
        assertEquals("S", text("dialog"));

        nav.click("北京市");
        nav.waitFor(1000);
        nav.view("附近暂无门店");
        // With no shop in the picked city, the recommendation block is hidden but keeps its space.
        assertEquals(View.INVISIBLE, byId("layout_shop_recommend").getVisibility());
        // Relocating goes back to the located city and its shops.
        nav.click("tv_relocate");
        nav.waitForText("茶空间·西湖店");
        assertEquals("杭州市", text("tv_selectcity"));
    }

    @Test
    public void scanIgnoresOtherCodes() {
        signIn(PHONE);
        openTab("冷泡茶工作坊");
        Activity main = nav.top();
        scan("http://shop.example/other?id=601");
        // Compared by identity: a code that is not a sign-in code leaves the same main activity on
        // top.
        assertTrue(nav.top() == main);
    }

    @Test
    public void detailSendsSignedOutUserToLogin() {
        // Signed out, because grantPermissions reset the login state.
        nav.start(VipClassDetailActivity.class, new Intent().putExtra("title", "会员课").putExtra("id", "6102"));
        nav.waitForText("点茶体验");
        assertEquals("开通会员", text("btn_make_class"));
        nav.click("btn_make_class");
        assertTrue(nav.screen(), nav.top() instanceof Login1Activity);
        nav.back();
        nav.click("tv_open_vip");
        assertTrue(nav.top() instanceof Login1Activity);
    }

    @Test
    public void deniedLocationOnlyWarnsThenSwitchShopAsksAgainAndOpensPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(TAB_PERMISSIONS);
        nav.start(MainActivity.class, null);
        nav.click("main_tab_vipclass");
        // Answers the pending permission request with a denial.
        nav.permissions(false);
        nav.waitFor(500);
        assertEquals("请授予应用所需权限,否则无法获取数据", ShadowToast.getTextOfLatestToast());
        assertEquals("", mLoginStatus.INSTANCE.getShopId());
        nav.click("layout_switch_shop");
        // The second request is granted, and the shop picker opens.
        nav.permissions(true);
        assertTrue(nav.screen(), nav.top() instanceof SelectShopActivity);
    }
}
