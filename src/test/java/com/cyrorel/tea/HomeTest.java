/*
 * Drives the app's screens in Robolectric through nav: starting activities, clicking by id or
 * text, waiting for text, pulling, typing and going back. The replies come from the server AppTest
 * starts. Probe reads and changes that server's state: orders, payments and cleared collections.
 * call() sends requests as the signed-in account, so server-side changes can be made outside the
 * UI. The tests rely on fixed data: online courses 101 and 102, video courses 201 and 202, trips
 * 302 and 303, and articles 401 and 402.
 */
package com.cyrorel.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.cyrorel.tea.ui.home.ConfirmOrderActivity;
import com.cyrorel.tea.ui.home.JPSZKActivity;
import com.cyrorel.tea.ui.home.JPSZKDetailActivity;
import com.cyrorel.tea.ui.home.SPKActivity;
import com.cyrorel.tea.ui.home.SPKDetailActivity;
import com.cyrorel.tea.ui.home.TCSZActivity;
import com.cyrorel.tea.ui.home.TCSZBigImgActivity;
import com.cyrorel.tea.ui.home.XWZXActivity;
import com.cyrorel.tea.ui.home.XWZXDetailActivity;
import com.cyrorel.tea.ui.home.YTFJActivity;
import com.cyrorel.tea.ui.home.YTFJDetailActivity;
import com.cyrorel.tea.ui.home.ZSCXActivity;
import com.cyrorel.tea.ui.home.ZSCXResultActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cyrorel.tea.view.MyJzvdStd;
import cn.jzvd.Jzvd;
import org.robolectric.shadows.ShadowToast;
import stubserver.Probe;

/** The home tab and the screens it leads to, and the franchise tab. */
public class HomeTest extends AppTest {

    /** The address the course player is set up with. */
    private String playing() {
        // Reads the URL the player's data source points at. String.valueOf turns a missing URL
        // into the text "null", so an endsWith check fails instead of throwing.
        return String.valueOf(((Jzvd) nav.view("videoplayer")).jzDataSource.getCurrentUrl());
    }

    /**
     * Takes the arguments in pairs as extra name and value, so extras("id", "402") puts id=402.
     * With no arguments, the Intent carries no extras.
     */
    private Intent extras(String... kv) {
        Intent i = new Intent();
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return i;
    }

    /**
     * Reads the first clip item as a URI, so it expects the copy to have been stored as a URI
     * clip.
     */
    private String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getUri().toString();
    }

    // ---- home tab ----
    @Test
    public void homeTabShowsBannerListsTilesAndRefreshes() throws Exception {
        nav.start(MainActivity.class, null);
        // Waits until an online course, a video course and an article have each rendered on the
        // home tab.
        nav.waitForText("宋代点茶入门");
        nav.waitForText("中国茶基础十讲");
        nav.waitForText("春茶季开采，头采龙井上市");
        // the banner's first picture (reqType 1, course 101) opens the online class detail
        nav.click("banner");
        assertTrue(nav.top() instanceof JPSZKDetailActivity);
        assertEquals("101", nav.top().getIntent().getStringExtra("id"));
        nav.back();
        // Each tile opens its list screen. Going back before the next click keeps nav.top() the
        // screen just opened.
        nav.click("layout_jpszk_more");
        assertTrue(nav.top() instanceof JPSZKActivity);
        nav.back();
        nav.click("layout_szk");
        assertTrue(nav.top() instanceof TCSZActivity);
        nav.back();
        nav.click("layout_zscx");
        assertTrue(nav.top() instanceof ZSCXActivity);
        nav.back();
        // reading an article counts a view; the home list shows it after a pull to refresh
        nav.waitForText("128人已看过");
        nav.click("春茶季开采，头采龙井上市");
        assertTrue(nav.top() instanceof XWZXDetailActivity);
        nav.back();
        nav.pull("refresh_home");
        nav.waitForText("129人已看过");
    }

    // ---- online classes ----
    @Test
    public void onlineClassJoinFreeThenBuyPaid() {
        // Being signed in makes btn_signup join or buy instead of leading to login.
        signIn("13800000002");
        nav.start(JPSZKActivity.class, null);
        nav.waitForText("茶席布置公开课");
        nav.click("茶席布置公开课");
        nav.waitForText("免费");
        assertEquals("加入我的课程", ((TextView) nav.view("btn_signup")).getText().toString());
        // Joining free course 102 records an order with productId 102 on the server and changes
        // the button to its not-yet-started state.
        nav.click("btn_signup");
        nav.waitForText("已购1 >");
        assertEquals("尚未开课", ((TextView) nav.view("btn_signup")).getText().toString());
        assertTrue(Probe.orders(server).stream().anyMatch(o -> "102".equals(o.get("productId").getAsString())));
        // The buyer label opens SaledMemberListPopMenu, whose title carries the count of one
        // buyer.
        nav.click("tv_saled");
        nav.waitForText("已购用户（1）");
        nav.waitForText("品茶人阿梅");
        nav.back(); // the buyers' popup
        nav.back();
        nav.click("宋代点茶入门");
        nav.waitForText("¥99.00");
        // A paid course opens ConfirmOrderActivity with ordertype 1 and the price without a
        // currency sign.
        nav.click("btn_signup");
        assertTrue(nav.screen(), nav.top() instanceof ConfirmOrderActivity);
        assertEquals("1", nav.top().getIntent().getStringExtra("ordertype"));
        assertEquals("99.00", nav.top().getIntent().getStringExtra("price"));
    }

    // ---- video courses ----
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void videoCoursePlaysFreeLessonLocksPaidOne() throws Exception {
        signIn("13800000002");
        // Jzvd keeps this flag in a static, so each test sets it. Here false makes the warning
        // appear before the first lesson starts.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = false;
        nav.start(SPKActivity.class, null);
        nav.waitForText("中国茶基础十讲");
        nav.click("中国茶基础十讲");
        nav.waitForText("共5节课");
        nav.click("Resume"); // the player's warning on a mobile network
        // The free first lesson of course 201 is the one loaded.
        assertTrue(playing().endsWith("/media/201-1.mp4"));
        nav.click("btn_signup"); // the order screen pauses the lesson (or releases it, as here it never plays)
        assertTrue(Jzvd.CURRENT_JZVD == null || Jzvd.CURRENT_JZVD.state == Jzvd.STATE_PAUSE);
        nav.back();
        // Polls up to 40 times at 50 ms each, two seconds at most, until a player is registered
        // again.
        for (int i = 0; i < 40 && Jzvd.CURRENT_JZVD == null; i++) nav.waitFor(50); // the detail reloads and sets up the lesson
        // Tapping a paid lesson before buying leaves the first lesson loaded and shows the buy
        // layout.
        nav.click("第二讲 绿茶");
        assertEquals(View.VISIBLE, nav.view("layout_openvip").getVisibility());
        assertTrue(playing().endsWith("/media/201-1.mp4"));
        nav.click("btn_signup");
        assertTrue(nav.screen(), nav.top() instanceof ConfirmOrderActivity);
        // Video courses order with type 5, the same type the direct submit below uses.
        assertEquals("5", nav.top().getIntent().getStringExtra("ordertype"));
        // paid (elsewhere, as only tests pay): back on the detail the course is open
        String order = call("POST", "order/submit", "{\"type\":\"5\",\"id\":\"201\",\"num\":\"1\"}");
        Probe.payOrder(server, com.google.gson.JsonParser.parseString(order).getAsJsonObject().get("orderId").getAsString());
        nav.back();
        // Gives the detail time to reload after coming back, so it can hide both bars now that the
        // course is bought.
        nav.waitFor(800);
        assertEquals(View.INVISIBLE, nav.top().findViewById(R.id.layout_openvip).getVisibility());
        assertEquals(View.INVISIBLE, nav.top().findViewById(R.id.layout_bottom_spk).getVisibility());
    }

    /** Sends one call to the stand-in server as the signed-in user, as another phone of the same account would. */
    private String call(String method, String path, String json) throws java.io.IOException {
        // Uses the same base address as the app and sends the token stored in mLoginStatus as
        // Authorization.
        okhttp3.Request.Builder rb = new okhttp3.Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", com.cyrorel.tea.utils.mLoginStatus.INSTANCE.getToken());
        // When json is null, the builder's default GET is used whatever method says.
        if (json != null) rb.method(method, okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json));
        // try-with-resources closes the response. The body text is returned whatever the status
        // code.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(rb.build()).execute()) {
            return r.body().string();
        }
    }

    /** Free course 202: the next lesson follows when one ends and Back saves the place; the watch history is resumed. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void videoNextLessonSavedOnBackAndResumed() throws Exception {
        signIn("13800000002");
        // True skips the mobile-network warning, so the first lesson is set up without a click.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        nav.start(SPKDetailActivity.class, extras("title", "一分钟泡好一杯茶", "id", "202"));
        nav.waitForText("共3节课");
        assertTrue(playing().endsWith("/media/202-1.mp4"));
        ((MyJzvdStd) nav.view("videoplayer")).onAutoCompletion();
        // Lets the detail finish switching lessons after onAutoCompletion, which was called
        // directly to stand for lesson 1 ending.
        nav.settle();
        assertTrue(playing().endsWith("/media/202-2.mp4"));
        nav.click("btn_back"); // the title bar's arrow, as the Back key: the place is saved as the screen closes
        // Reads back what the server saved: section 2022, the second lesson of course 202.
        String info = call("GET", "videoCourse/info/202", null);
        assertTrue(info + nav.screen(), info.contains("\"sectionId\":\"2022\""));
        // watched on to 0:42 of the third lesson elsewhere: the detail resumes there
        call("POST", "watchHistory", "{\"courseId\":\"202\",\"sectionId\":\"2023\",\"duration\":\"42\"}");
        nav.start(SPKDetailActivity.class, extras("title", "一分钟泡好一杯茶", "id", "202"));
        nav.waitForText("共3节课");
        // The third lesson, section 2023, at 42 s: the player is told to seek to 42 × 1000 = 42000
        // ms when it starts.
        assertTrue(playing().endsWith("/media/202-3.mp4"));
        assertEquals(42000L, Jzvd.CURRENT_JZVD.seekToInAdvance);
    }

    // ---- news ----
    @Test
    public void newsListOpensArticle() {
        nav.start(XWZXActivity.class, null);
        nav.waitForText("春茶季开采，头采龙井上市");
        // Opening the second article shows its view count, its title and its body.
        nav.click("如何储存家里的茶叶");
        nav.waitForText("241人已看过");
        assertEquals("如何储存家里的茶叶", ((TextView) nav.view("tv_title")).getText().toString());
        // The body is loaded as HTML data, so the WebView shadow's last loadDataWithBaseURL call
        // holds the article text.
        String html = shadowOf((WebView) nav.view("webview_new_detail")).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("避光、防潮、防异味"));
    }

    @Test
    public void newsLoadsTheSecondPageThenTellsTheEnd() {
        nav.start(XWZXActivity.class, null);
        nav.waitForText("春茶季开采，头采龙井上市");
        RecyclerView rv = (RecyclerView) nav.view("rv_xwzx");
        // The first page holds 10 items, and the adapter adds one footer row for the loading
        // state.
        assertEquals(10 + 1, rv.getAdapter().getItemCount()); // a page, then the load-more footer
        // Scrolling to the footer asks for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        nav.waitForText("茶与节气：立秋宜饮乌龙"); // page 2
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Page 2 adds two items, making 12; scrolling to the footer again shows the end message.
        nav.waitForText("没有更多数据了");
        assertEquals(12 + 1, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        // A pull from the top starts again from page 1, giving 10 items plus the footer.
        nav.pull("rv_xwzx"); // from the top, a refresh starts again from page 1
        nav.waitFor(500);
        assertEquals(10 + 1, rv.getAdapter().getItemCount());
    }

    // ---- teachers ----
    @Test
    public void teacherGalleryOpensBigCard() {
        nav.start(TCSZActivity.class, null);
        nav.waitFor(500);
        RecyclerView rv = (RecyclerView) nav.view("rv_tcsz");
        // Position 1 is the second teacher, so the big card shows index "2/3".
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        nav.settle();
        assertTrue(nav.screen(), nav.top() instanceof TCSZBigImgActivity);
        assertEquals("周雅", ((TextView) nav.view("tv_teacher_name")).getText().toString());
        assertEquals("2/3", ((TextView) nav.view("tv_index")).getText().toString());
        ((ViewPager) nav.view("vp_teacher")).setCurrentItem(2);
        // Paging to item 2 changes the shown name to the third teacher's.
        nav.settle();
        assertEquals("陈墨", ((TextView) nav.view("tv_teacher_name")).getText().toString());
    }

    // ---- certificates ----
    @Test
    public void certificateQueryHighlightsMatches() {
        nav.start(ZSCXActivity.class, null);
        // The query button stays disabled until a field holds text.
        assertFalse(nav.view("btn_ok").isEnabled());
        nav.type("edt_name", "李四");
        assertTrue(nav.view("btn_ok").isEnabled());
        nav.click("btn_ok");
        assertTrue(nav.top() instanceof ZSCXResultActivity);
        nav.waitForText("CY2023002");
        CharSequence name = ((TextView) nav.view("tv_name")).getText();
        // The typed two-character name must come back coloured: the text is Spanned with exactly
        // one ForegroundColorSpan overlapping its first two characters.
        assertTrue(name instanceof android.text.Spanned
                && ((android.text.Spanned) name).getSpans(0, 2, android.text.style.ForegroundColorSpan.class).length == 1);
    }

    // ---- share and copy link ----
    @Test
    public void shareAndCopyLinkFromDetail() {
        nav.start(XWZXDetailActivity.class, extras("id", "402"));
        nav.waitForText("茶艺师职业技能等级认定报名开启");
        // btn_right opens the share sheet.
        nav.click("btn_right");
        nav.permissions(true); // storage, asked before the first share
        nav.click("txt_share_weixin");
        nav.waitFor(100);
        // The share entry ends with a success toast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        nav.click("btn_right");
        nav.click("txt_copy_url");
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        // The copied link is the article page's address with id 402 appended.
        assertEquals("http://203.0.113.10//page/news.html?id=402", clip());
    }

    // ---- franchise tab ----
    @Test
    public void franchiseTabShowsArticles() {
        nav.start(MainActivity.class, null);
        nav.click("main_tab_friend");
        nav.waitForText("冲泡水温指南");
        nav.waitForText("入门茶具清单");
        ViewPager vp = (ViewPager) nav.view("vp_friend");
        // The pager has three pages. Clicking an article title moves it to page 1 and loads that
        // article's HTML into the page's WebView.
        assertEquals(3, vp.getAdapter().getCount());
        nav.click("冲泡水温指南");
        assertEquals(1, vp.getCurrentItem());
        String html = shadowOf((WebView) vp.getChildAt(1).findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("绿茶80℃左右"));
        nav.back();
        Probe.clear(server, "articles"); // no articles: the tab opens empty, and nothing is thrown
        java.util.List<Throwable> thrown = new java.util.ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions raised on this thread while the empty tab opens are collected instead of
        // ending the run. The old handler is put back in finally, and the assertion then lists
        // whatever was caught.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            nav.start(MainActivity.class, null);
            nav.click("main_tab_friend");
            nav.waitFor(500);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    // ---- rules, branches and error paths ----

    /** Each banner opens the screen its reqType names (0: none); a signed-out visitor is sent to log in to buy. */
    @Test
    public void bannerReqTypesAndSignedOutBuyGoesToLogin() {
        nav.start(MainActivity.class, null);
        nav.waitForText("宋代点茶入门");
        // The banner's first child is its ViewPager. Pages are clicked directly so each banner's
        // own click handler runs.
        ViewPager pager = (ViewPager) ((ViewGroup) nav.view("banner")).getChildAt(0);
        Class<?>[] opens = {JPSZKDetailActivity.class, YTFJDetailActivity.class, XWZXDetailActivity.class, MainActivity.class};
        String[] ids = {"101", "301", "401", null};
        // Walks the four banners from last to first. A null in ids marks the banner that leaves
        // MainActivity on top, so nothing is backed out of for it.
        for (int i = 3; i >= 0; i--) {
            pager.setCurrentItem(i, false);
            nav.settle();
            View page = null;
            // The page on screen is the non-decor child whose left edge equals the pager's scroll
            // offset.
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (((ViewPager.LayoutParams) pager.getChildAt(c).getLayoutParams()).isDecor) continue;
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) page = pager.getChildAt(c);
            }
            page.performClick();
            nav.settle();
            assertEquals(opens[i], nav.top().getClass());
            if (ids[i] != null) {
                assertEquals(ids[i], nav.top().getIntent().getStringExtra("id"));
                // Only for course 101: with nobody signed in, the buy button opens Login1Activity,
                // and two backs return to MainActivity.
                if (i == 0) {
                    nav.waitForText("¥99.00");
                    nav.click("btn_signup");
                    assertEquals(Login1Activity.class, nav.top().getClass());
                    nav.back();
                }
                nav.back();
            }
        }
    }

    /** A buyer of 201 may play every lesson that has started, not one that starts later; joining free 202 hides the bar. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void videoBuyerPlaysStartedLessonsOnlyAndJoinsFreeCourse() throws Exception {
        signIn("13800000002");
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        nav.start(SPKDetailActivity.class, extras("title", "一分钟泡好一杯茶", "id", "202"));
        nav.waitForText("共3节课");
        // Free course 202 offers joining. After joining, a toast confirms it and the bottom bar is
        // hidden.
        assertEquals("加入我的课程", ((TextView) nav.view("btn_signup")).getText().toString());
        nav.click("btn_signup");
        nav.waitFor(500);
        assertEquals("您已成功加入课程", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, nav.top().findViewById(R.id.layout_bottom_spk).getVisibility());
        nav.back();
        // Course 201 is bought and paid directly on the server, then its detail is opened.
        String order = call("POST", "order/submit", "{\"type\":\"5\",\"id\":\"201\",\"num\":\"1\"}");
        Probe.payOrder(server, com.google.gson.JsonParser.parseString(order).getAsJsonObject().get("orderId").getAsString());
        nav.start(SPKDetailActivity.class, extras("title", "中国茶基础十讲", "id", "201"));
        nav.waitForText("共5节课");
        // The fourth lesson has started and plays. The fifth is refused with a toast, and the
        // player keeps lesson 4.
        nav.click("第四讲 乌龙茶");
        assertTrue(playing().endsWith("/media/201-4.mp4"));
        nav.click("第五讲 黑茶");
        assertEquals("尚未到开播时间", ShadowToast.getTextOfLatestToast());
        assertTrue(playing().endsWith("/media/201-4.mp4"));
        nav.click("btn_back"); // the place saved is the lesson still playing
        // The saved place is section 2014, the fourth lesson, not the refused fifth.
        String info = call("GET", "videoCourse/info/201", null);
        assertTrue(info, info.contains("\"sectionId\":\"2014\""));
    }

    /** With the server gone, each list's spinner stops, and a failed next page is asked for again once it is back. */
    @Test
    public void failedRequestsStopSpinnersAndThePageIsAskedAgain() {
        // Opens four lists one over another, so all of them are on the stack when the server
        // stops.
        nav.start(MainActivity.class, null);
        nav.waitForText("宋代点茶入门");
        nav.start(JPSZKActivity.class, null);
        nav.waitForText("茶席布置公开课");
        nav.start(YTFJActivity.class, null);
        nav.waitForText("西湖龙井采茶行");
        nav.start(XWZXActivity.class, null);
        nav.waitForText("春茶季开采，头采龙井上市");
        // With the server stopped, the next-page request fails and the footer offers a retry.
        server.stop();
        RecyclerView rv = (RecyclerView) nav.view("rv_xwzx");
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        nav.waitForText("加载失败，点击重试");
        // The new server listens on the same port, so the address the app already uses reaches it
        // again.
        server = stubserver.StubServer.start(Integer.getInteger("tea.server.port", 18090));
        nav.click("加载失败，点击重试");
        nav.waitForText("茶与节气：立秋宜饮乌龙"); // page 2
        assertEquals(12 + 1, rv.getAdapter().getItemCount());
        server.stop();
        // Goes from the top of the stack down. Each list is pulled, must stop spinning after the
        // failure, and is then backed out of, leaving the home tab's refresh for last.
        for (String list : new String[] {"refresh_xwzx", "refresh_ytfj", "refresh_jpszk", "refresh_home"}) {
            nav.pull(list);
            nav.waitFor(500);
            assertFalse(list, ((SwipeRefreshLayout) nav.view(list)).isRefreshing());
            if (!list.equals("refresh_home")) nav.back();
        }
    }

    /** The query refuses two empty fields; a number alone finds its card with the number coloured; no match shows no card. */
    @Test
    public void certificateEmptyFieldsRefusedAndNumberMatch() {
        nav.start(ZSCXActivity.class, null);
        // Typing and then clearing checks that the button turns off again once both fields are
        // empty.
        nav.type("edt_number", "P");
        nav.type("edt_number", "");
        assertFalse(nav.view("btn_ok").isEnabled());
        nav.type("edt_number", "PC2024001");
        nav.click("btn_ok");
        nav.waitForText("王五");
        TextView number = (TextView) nav.view("tv_number");
        // The matched number is drawn in R.color.brown_9c7.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.brown_9c7), number.getCurrentTextColor());
        nav.back();
        // With the number cleared, a name that matches nothing leaves the result list empty.
        nav.type("edt_number", "");
        nav.type("edt_name", "赵六");
        nav.click("btn_ok");
        nav.waitFor(500);
        assertEquals(0, ((RecyclerView) nav.view("rv_certificate")).getAdapter().getItemCount());
    }

    /** A trip list's header opens nothing; a trip that has left takes no sign-up; the quantity stays between 1 and 100, and
     *  a typed one sets the total or is refused; an unknown article says so. */
    @Test
    public void pastTripNoSignUpQuantityBoundsUnknownArticle() {
        signIn("13800000003");
        nav.start(YTFJActivity.class, null);
        nav.waitForText("即将出行");
        nav.click("即将出行"); // a header row opens nothing
        assertEquals(YTFJActivity.class, nav.top().getClass());
        nav.back();
        // Trip 303 has already left, so its bottom sign-up bar is hidden.
        nav.start(YTFJDetailActivity.class, extras("title", "安吉白茶研学", "id", "303"));
        nav.waitForText("¥680.00");
        assertEquals(View.INVISIBLE, nav.top().findViewById(R.id.layout_bottom).getVisibility());
        nav.back();
        nav.start(YTFJDetailActivity.class, extras("title", "西湖龙井采茶行", "id", "302"));
        nav.waitForText("¥298.00");
        nav.click("btn_signup");
        // At a quantity of 1, the minus control is disabled.
        assertFalse(nav.view("tv_reduce").isEnabled());
        nav.type("edt_num_ytfj", "100");
        nav.click("tv_add");
        // 100 is the upper bound, so plus leaves the quantity at 100. The total is 100 × 298.00 =
        // 29800.00.
        assertEquals("100", ((TextView) nav.view("edt_num_ytfj")).getText().toString());
        assertEquals("共100件，合计¥29800.00", ((TextView) nav.view("tv_num_price")).getText().toString());
        // The order count taken here must be unchanged after the refused quantity.
        int orders = Probe.orders(server).size();
        // 0 is below the range, so confirming shows the range toast and creates no order.
        nav.type("edt_num_ytfj", "0");
        nav.click("tv_ok");
        assertEquals("请输入1~100的数量", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, Probe.orders(server).size());
        nav.back();
        nav.back();
        // An unknown article id, 999, ends in a toast.
        nav.start(XWZXDetailActivity.class, extras("id", "999"));
        nav.waitFor(500);
        assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
    }
}
