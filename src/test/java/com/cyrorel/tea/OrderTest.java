/*
 * Drives the ordering, payment, order-list, VIP, course and distribution screens through nav as a
 * user would, then checks both the screen and the orders the server records through Probe. Payment
 * outcomes are forced from the test side: Alipay through the static paid flag that setPaid
 * switches, and WeChat by calling onResp on the pay-entry screen with a chosen code. The helpers
 * tap, reach and until poll a condition instead of sleeping a fixed time, and lastOrder reads the
 * newest server order. Each test ends with setPaid(false) and all open screens destroyed, so no
 * payment state or screen carries into the next test.
 */
package com.cyrorel.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.cyrorel.tea.bean.WeiXinParams;
import com.cyrorel.tea.ui.home.BuyJpszkSuccessActivity;
import com.cyrorel.tea.ui.home.BuySpkSuccessActivity;
import com.cyrorel.tea.ui.home.BuyYtfjSuccessActivity;
import com.cyrorel.tea.ui.home.ConfirmOrderActivity;
import com.cyrorel.tea.ui.home.JPSZKDetailActivity;
import com.cyrorel.tea.ui.home.SPKDetailActivity;
import com.cyrorel.tea.ui.home.YTFJDetailActivity;
import com.cyrorel.tea.ui.mine.MyFenxiao2Activity;
import com.cyrorel.tea.ui.mine.MyFenxiaoActivity;
import com.cyrorel.tea.ui.mine.MyKechengActivity;
import com.cyrorel.tea.ui.mine.MyOrderActivity;
import com.cyrorel.tea.ui.mine.OpenVipActivity;
import com.cyrorel.tea.ui.mine.VipUserActivity;
import com.cyrorel.tea.ui.vipclass.OpenVipSuccessActivity;
import com.cyrorel.tea.ui.vipclass.RenewVipUserActivity;
import com.cyrorel.tea.utils.mLoginStatus;
import com.cyrorel.tea.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.Probe;

/** Ordering and paying, my orders, VIP purchase, my courses and distribution. */
@Config(qualifiers = "h2000dp")
public class OrderTest extends AppTest {

    /**
     * The paid flag is reset before tearing down, so a test that switched it on cannot make the
     * next test's Alipay calls succeed. Screens are destroyed from the top of nav.stack down, each
     * going through pause, stop and destroy in lifecycle order.
     */
    @After
    public void closeScreens() throws Exception {
        setPaid(false);
        for (int i = nav.stack.size() - 1; i >= 0; i--) nav.stack.get(i).pause().stop().destroy();
    }

    /** Only tests switch the Alipay stand-in to paid. */
    private static void setPaid(boolean paid) throws Exception {
        // The class is looked up by name at run time. Passing null as the target to setBoolean
        // only works because paid is a static field.
        Field f = Class.forName("com.alipay.sdk.app.PayTask").getDeclaredField("paid");
        f.setAccessible(true);
        f.setBoolean(null, paid);
    }

    private JsonObject lastOrder() {
        // Assumes the server lists orders oldest first and that at least one order exists; an
        // empty list makes get(-1) throw.
        List<JsonObject> orders = Probe.orders(server);
        return orders.get(orders.size() - 1);
    }

    private static String s(JsonObject o, String key) {
        // Gson's get returns null for a missing key, so asking for an absent field fails with a
        // NullPointerException instead of giving a default.
        return o.get(key).getAsString();
    }

    private Activity confirm(String type, String id, String title, String price) {
        // Every extra feeds the order the confirm screen submits. The tests pass prices as
        // two-decimal strings, and "0" for a free course.
        Intent i = new Intent().putExtra("ordertype", type).putExtra("id", id).putExtra("title", title)
                .putExtra("price", price).putExtra("img", "");
        return nav.start(ConfirmOrderActivity.class, i);
    }

    /** Orders by the confirm screen, left unpaid, then leaves it. */
    private void order(String type, String id, String title, String price) {
        // tv_ok submits with the default payment. While paid is off, that payment is answered as
        // failed, so the order stays unpaid before nav.back leaves the screen.
        confirm(type, id, title, price);
        tap("tv_ok");
        nav.back();
    }

    /** Taps and returns the toast that follows (null when none comes within 10 s). */
    private String tap(String key) {
        // Clearing the toast record first makes sure the text read afterwards comes from this tap,
        // not from an earlier toast in the same test.
        ShadowToast.reset();
        nav.click(key);
        // If no toast appears within the limit, the loop just ends and null is returned, which
        // leaves it to the caller's assertion to fail.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits (up to 10 s) until this screen is on top. */
    private void reach(Class<? extends Activity> screen) {
        // until gives up silently on timeout; the assertion then fails with the current screen
        // dump as its message.
        until(() -> nav.top().getClass() == screen);
        assertEquals(nav.screen(), screen, nav.top().getClass());
    }

    private void until(java.util.function.BooleanSupplier done) {
        // Runs up to 200 checks with nav.waitFor(50) between them, giving the 10 s limit (200 × 50
        // ms) the callers rely on. The condition is checked before each wait, so a condition that
        // is already true costs no wait.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) nav.waitFor(50);
    }

    /** WeChat answers the pay request with this code. */
    private void wechatAnswers(int errCode) {
        // Builds the reply and hands it straight to onResp on the top screen, which must be a
        // WXPayEntryActivity or the cast throws. settle then lets the resulting navigation and
        // toast run before the caller checks them.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        ((WXPayEntryActivity) nav.top()).onResp(resp);
        nav.settle();
    }

    // ---- main flows ----

    @Test
    public void tripOrderWithQuantityIsToldUnpaidAndStaysUnpaid() {
        signIn("13900000001");
        nav.start(YTFJDetailActivity.class, new Intent().putExtra("id", "302").putExtra("title", "西湖龙井采茶行"));
        // The detail screen must have loaded its price before btn_signup is tapped.
        nav.waitForText("¥298.00");
        nav.click("btn_signup");
        assertEquals(nav.screen(), ConfirmOrderActivity.class, nav.top().getClass());
        // Two tv_add taps raise the quantity to 3, so the expected payPrice is 3 × 298.00 =
        // 894.00. No payment is chosen, so the default one is used and recorded as payType 2, and
        // status 1 shows the order stayed unpaid.
        nav.click("tv_add");
        nav.click("tv_add");
        assertTrue(nav.screen(), tap("tv_ok").startsWith("支付失败"));
        assertEquals(ConfirmOrderActivity.class, nav.top().getClass());
        JsonObject o = lastOrder();
        assertEquals("2", s(o, "type"));
        assertEquals("3", s(o, "num"));
        assertEquals("894.00", s(o, "payPrice"));
        assertEquals("1", s(o, "status"));
        assertEquals("2", s(o, "payType"));
    }

    @Test
    public void myOrdersCancelDeleteAndPayUnpaid() {
        signIn("13900000001");
        order("1", "101", "宋代点茶入门", "99.00");
        order("5", "201", "中国茶基础十讲", "129.00");
        nav.start(MyOrderActivity.class, null);
        nav.waitForText("中国茶基础十讲");
        nav.waitForText("宋代点茶入门");
        // the newest order is listed first: pay it by WeChat, then by Alipay
        nav.click("立即付款");
        nav.click("cb_wx");
        nav.click("txt_pay");
        reach(WXPayEntryActivity.class);
        WeiXinParams wx = (WeiXinParams) nav.top().getIntent().getSerializableExtra("weixinParams");
        assertTrue(wx.getPrepayid().startsWith("wx"));
        // The -2 answer returns to the order list and is echoed in the toast checked below.
        wechatAnswers(-2);
        assertEquals(MyOrderActivity.class, nav.top().getClass());
        assertEquals("支付失败，错误码-2", ShadowToast.getTextOfLatestToast());
        // Index 1 in Probe.orders is the second order placed (course 201), although the list
        // screen shows it first. payType records the last method tried, 1 after WeChat and 2 after
        // Alipay, and status goes from 1 to 3 once the order is cancelled.
        assertEquals("1", s(Probe.orders(server).get(1), "payType"));
        nav.click("立即付款");
        assertTrue(nav.screen(), tap("txt_pay").startsWith("支付失败"));
        assertEquals("2", s(Probe.orders(server).get(1), "payType"));
        assertEquals("1", s(Probe.orders(server).get(1), "status"));
        // cancel it, then delete it
        nav.click("取消订单");
        nav.waitForText("已关闭");
        assertEquals("3", s(Probe.orders(server).get(1), "status"));
        nav.click("删除订单");
        nav.click("txt_ok");
        // Deletion finishes asynchronously, so the test waits for the row to vanish before
        // checking the server's deleted flag.
        until(() -> nav.find("中国茶基础十讲") == null);
        assertEquals("1", s(Probe.orders(server).get(1), "deleted"));
        assertTrue(nav.screen(), nav.find("中国茶基础十讲") == null);
        assertNotNull(nav.find("宋代点茶入门"));
    }

    @Test
    public void vipPlansPayIsToldUnpaid() {
        signIn("13900000001");
        // The shop is set on the login state before OpenVipActivity starts, and the order made
        // there must then carry productId 6201 with status 1.
        mLoginStatus.INSTANCE.setShopId("601");
        mLoginStatus.INSTANCE.setShopName("茶空间·西湖店");
        nav.start(OpenVipActivity.class, new Intent().putExtra("title", "开通会员"));
        nav.waitForText("终身会员");
        assertNotNull(nav.find("1999.00"));
        assertTrue(nav.screen(), tap("btn_pay").startsWith("支付失败"));
        JsonObject o = lastOrder();
        assertEquals("4", s(o, "type"));
        assertEquals("6201", s(o, "productId"));
        assertEquals("1", s(o, "status"));
        assertEquals(OpenVipActivity.class, nav.top().getClass());
    }

    @Test
    public void vipMemberPageAndRenewalListPlans() {
        signIn("13900000001");
        mLoginStatus.INSTANCE.setShopName("茶空间·武林店");
        // vipType "1" with an end date gives the renewable member view. The last start below uses
        // vipType "2" and no date.
        Intent i = new Intent().putExtra("vipType", "1").putExtra("shopId", "602").putExtra("vipEndDate", "2027-03-01 00:00:00");
        nav.start(VipUserActivity.class, i);
        nav.waitForText("498.00");
        assertNotNull(nav.screen(), nav.find("你的会员总时长将于"));
        nav.click("cb_wxpay");
        nav.click("btn_pay");
        reach(WXPayEntryActivity.class);
        assertEquals("6211", s(lastOrder(), "productId"));
        // Leaving the WeChat screen without any answer must return to the member page and keep the
        // order unpaid (status 1).
        nav.back();
        assertEquals(VipUserActivity.class, nav.top().getClass());
        assertEquals("1", s(lastOrder(), "status"));
        nav.back();

        nav.start(RenewVipUserActivity.class, i);
        nav.waitForText("498.00");
        assertNotNull(nav.find("(茶空间·武林店)"));
        assertTrue(nav.screen(), tap("btn_pay").startsWith("支付失败"));
        assertEquals("1", s(lastOrder(), "status"));
        nav.back();
        // a lifetime member is shown as such, with nothing to buy
        nav.start(VipUserActivity.class, new Intent().putExtra("vipType", "2").putExtra("shopId", "602"));
        assertNotNull(nav.screen(), nav.find("终身会员"));
        assertTrue(nav.find("btn_pay") == null && nav.find("498.00") == null);
    }

    @Test
    public void myCoursesOpenTheirDetails() {
        signIn("13900000001");
        order("1", "101", "宋代点茶入门", "99.00");
        order("5", "201", "中国茶基础十讲", "129.00");
        // Both orders are marked paid directly on the server, so the course list shows them
        // without going through payment.
        for (JsonObject o : Probe.orders(server)) Probe.payOrder(server, s(o, "id"));
        nav.start(MyKechengActivity.class, null);
        nav.waitForText("宋代点茶入门");
        nav.click("宋代点茶入门");
        assertEquals(nav.screen(), JPSZKDetailActivity.class, nav.top().getClass());
        assertEquals("101", nav.top().getIntent().getStringExtra("id"));
        nav.back();
        nav.click("视频课");
        nav.waitForText("中国茶基础十讲");
        nav.click("中国茶基础十讲");
        assertEquals(nav.screen(), SPKDetailActivity.class, nav.top().getClass());
        assertEquals("201", nav.top().getIntent().getStringExtra("id"));
        nav.back();
        // a page's view made again (as a pager does) lists its courses once
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) nav.top()).getSupportFragmentManager();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f.getView() == null) continue; // not a page
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
            nav.waitFor(800);
            assertEquals(1, ((android.support.v7.widget.RecyclerView) f.getView().findViewById(R.id.rv_common)).getAdapter().getItemCount());
        }
    }

    @Test
    public void distributionListsMembersAndTheirSales() {
        // 13800000003 was brought in by member 1002, who is under agent 1001
        signIn("13800000003");
        // The buyer places a 1980.00 trip order and the test pays it on the server; then the agent
        // account signs in to see the sale in its distribution list.
        order("2", "301", "武夷山岩茶之旅", "1980.00");
        Probe.payOrder(server, s(lastOrder(), "id"));
        signIn("13800000001");
        nav.start(MyFenxiaoActivity.class, null);
        nav.waitForText("品茶人阿梅");
        assertEquals(2, countText("1980.00"));
        nav.click("品茶人阿梅");
        assertEquals(nav.screen(), MyFenxiao2Activity.class, nav.top().getClass());
        nav.waitForText("武夷山岩茶之旅");
        assertNotNull(nav.find("¥1980.00"));
    }

    private int countText(String text) {
        String screen = nav.screen();
        // Counts quoted occurrences by splitting the dump on the quoted, regex-escaped text. Limit
        // -1 keeps trailing empty pieces, so a match at the very end still counts. A dump holding
        // "1980.00" twice splits into 3 pieces, giving 2.
        return screen.split("\"" + java.util.regex.Pattern.quote(text) + "\"", -1).length - 1;
    }

    // ---- rules, branches and error paths ----

    @Test
    public void paidPathsOpenTheirSuccessScreens() throws Exception {
        signIn("13900000001");
        // With paid on, the default Alipay path succeeds and opens the course's success screen.
        // closeScreens switches it off again after the test.
        setPaid(true);
        confirm("1", "101", "宋代点茶入门", "99.00");
        nav.click("tv_ok");
        reach(BuyJpszkSuccessActivity.class);
        nav.waitForText("茶席布置公开课");
        // WeChat answering paid (283) opens the trip's success screen
        confirm("2", "302", "西湖龙井采茶行", "298.00");
        nav.click("cb_wxpay");
        nav.click("tv_ok");
        reach(WXPayEntryActivity.class);
        // A 0 answer counts as paid and opens the success screen for the kind of order that was
        // paid.
        wechatAnswers(0);
        assertEquals(nav.screen(), BuyYtfjSuccessActivity.class, nav.top().getClass());
        nav.waitForText("武夷山岩茶之旅");
        // and a VIP plan paid by WeChat opens the VIP success screen
        mLoginStatus.INSTANCE.setShopId("601");
        nav.start(OpenVipActivity.class, new Intent().putExtra("title", "开通会员"));
        nav.waitForText("终身会员");
        nav.click("cb_wxpay");
        nav.click("btn_pay");
        reach(WXPayEntryActivity.class);
        wechatAnswers(0);
        assertEquals(nav.screen(), OpenVipSuccessActivity.class, nav.top().getClass());
    }

    @Test
    public void freeOrderSkipsPaymentAndShowsRecommendations() {
        signIn("13900000001");
        // A price of "0" hides both payment options and completes the order at once. The order
        // gets status 2 and no payType field at all.
        confirm("5", "202", "一分钟泡好一杯茶", "0");
        assertTrue(nav.find("微信支付") == null && nav.find("支付宝支付") == null);
        nav.click("tv_ok");
        reach(BuySpkSuccessActivity.class);
        nav.waitForText("中国茶基础十讲");
        assertNotNull(nav.find("可到“我的课程”里查看哦～"));
        JsonObject o = lastOrder();
        assertEquals("2", s(o, "status"));
        assertFalse(o.has("payType"));
    }
}
