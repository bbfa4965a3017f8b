/*
 * Drives the live-course screens under Robolectric against the stub server: the host's countdown
 * and push, the buyer's waiting room, the viewer joining and leaving, and the anchor's own list.
 * Each test signs in through signInUser, starts an activity with extras built by extras(), and
 * checks both the screen, through nav, and the server's course record, read by course() over
 * call(). call() lets a second party act on the server with its own token while the app stays
 * signed in as someone else. grantCamera must run before a pusher starts, because a denied
 * permission request closes that screen.
 */
package com.cyrorel.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;
import com.cyrorel.tea.mvp.User;
import com.cyrorel.tea.ui.home.JPSZKDetailActivity;
import com.cyrorel.tea.ui.home.TXCloudPlayerActivity;
import com.cyrorel.tea.ui.home.TXCloudPlayerStartEndActivity;
import com.cyrorel.tea.ui.home.camerapush.CameraPusherActivity;
import com.cyrorel.tea.ui.mine.MyZhiboActivity;
import com.cyrorel.tea.utils.mLoginStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Scanner;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubserver.Probe;

/** Live sessions: the host's push, the buyer's waiting room, the viewer, the anchor's list. */
public class LiveTest extends AppTest {
    /**
     * The two seeded phone numbers: HOST starts and ends the sessions, BUYER orders and watches
     * them.
     */
    static final String HOST = "13800000001", BUYER = "13800000002";

    /** Signs in as after a login, including the user the app keeps (LoginActivity.saveUserData). */
    private String signInUser(String phone) {
        signIn(phone);
        // signIn alone only yields a token, so the stub's account JSON is parsed into User to give
        // the app's kept user the same identity.
        BaseApplication.instance.userbean = new Gson().fromJson(Probe.account(server, phone), User.class);
        // The token is returned so the test can also call the server directly as this user.
        return mLoginStatus.INSTANCE.getToken();
    }

    private void grantCamera() {
        // Granted at application level before the pusher starts; pusherStartRules shows that a
        // denial closes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    /** Another party's call to the server (setup or check), with its own token. */
    private String call(String method, String path, String token, String json) {
        try {
            // The path is appended as is, so paths are written without a leading slash, e.g.
            // "courses/sz/102".
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // The token is sent as the bare header value; null makes the call anonymous, as
            // course() does.
            if (token != null) c.setRequestProperty("Authorization", token);
            // Without a JSON body no output is opened, so the POSTs below that pass null send an
            // empty request.
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream o = c.getOutputStream()) { o.write(json.getBytes(StandardCharsets.UTF_8)); }
            }
            // HttpURLConnection throws from getInputStream at status 400 and above, so the error
            // stream is read instead and the error body is returned rather than thrown.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            // The "\A" delimiter makes the Scanner return the whole body as one token; an empty
            // body makes next() throw, which is then wrapped below.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            // Any I/O or read failure becomes unchecked, so the test fails with its cause.
            throw new RuntimeException(e);
        }
    }

    private JsonObject course(String id) {
        // Anonymous read of the course; the tests check liveStatus ("0" before, "1" live, "2"
        // ended) and curLiveUserNum.
        return JsonParser.parseString(call("GET", "courses/sz/" + id, null, null)).getAsJsonObject();
    }

    private Intent extras(String... kv) {
        Intent i = new Intent();
        // Arguments are read as key, value pairs: extras("id", "102") gives one extra id=102, and
        // an odd count throws on the last key.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return i;
    }

    private String text(String id) {
        return ((TextView) nav.view(id)).getText().toString();
    }

    private CameraPusherActivity pusher(String course, String url, boolean resume) {
        // The group id is derived from the course, e.g. "group-102".
        Intent i = extras("livePushUrl", url, "groupId", "group-" + course, "masterName", "课程", "masterHeader", "", "id", course);
        return nav.start(CameraPusherActivity.class, i.putExtra("isPlaying", resume));
    }

    @Test
    public void hostGoesLiveAndEndsIt() {
        grantCamera();
        String host = signInUser(HOST);
        // Ten minutes ahead is inside the 30-minute window, so the button is enabled but the
        // early-start confirmation appears.
        Probe.course(server, "102").addProperty("liveTime", // the button is enabled from 30 minutes before
                LocalDateTime.now().plusMinutes(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        nav.start(JPSZKDetailActivity.class, extras("id", "102", "title", "茶席布置公开课"));
        nav.waitForText("开始直播");
        nav.click("开始直播");
        nav.click("txt_ok"); // "尚未到开播时间，确定开始直播吗"
        assertTrue(nav.screen(), nav.top() instanceof CameraPusherActivity);
        // Polls up to 40 × 50 ms = 2 s for the countdown to show its first digit.
        for (int i = 0; i < 40 && text("tv_timer").isEmpty(); i++) nav.waitFor(50);
        assertEquals("3", text("tv_timer")); // the 3-2-1 countdown
        // 4.5 s covers the three-second countdown plus the server start, after which the course
        // reads as live.
        nav.waitFor(4500);
        assertEquals("1", course("102").get("liveStatus").getAsString());
        // no licence is set, so the SDK refuses the push: the app's own dialog, whose 确定 stops it
        nav.view("推流失败");
        nav.view("License 校验失败 详情请点击[License 使用指南]");
        nav.click("确定");
        // Once the failure dialog is confirmed, the preview view is hidden.
        assertEquals(View.GONE, nav.top().findViewById(R.id.pusher_tx_cloud_view).getVisibility());
        nav.click("pusher_btn_switch_camera");
        // The host joins the room through the API, so the online count goes to one.
        call("POST", "courses/inRoom/102", host, null);
        nav.waitFor(5500);
        nav.waitForText("在线1");
        nav.click("btn_close");
        // Confirming the close ends the session: the end screen shows one viewer and the course
        // reads "2".
        nav.click("确定");
        nav.waitFor(500);
        assertTrue(nav.screen(), nav.top() instanceof TXCloudPlayerStartEndActivity);
        assertEquals("1", text("tv_viewers"));
        assertEquals("2", course("102").get("liveStatus").getAsString());
    }

    @Test
    public void waitingRoomPollsEveryMinuteThenOpensViewer() {
        // The host token comes from Probe.login, leaving the app signed in as the buyer.
        String host = Probe.login(server, HOST);
        String buyer = signInUser(BUYER);
        // The buyer's order is submitted through the API and paid at once, so the buyer may watch
        // course 101.
        String order = JsonParser.parseString(call("POST", "order/submit", buyer, "{\"type\":\"1\",\"id\":\"101\",\"num\":\"1\"}"))
                .getAsJsonObject().get("orderId").getAsString();
        Probe.payOrder(server, order);
        nav.start(TXCloudPlayerStartEndActivity.class, extras("status", "2", "liveTime", "2026-12-19 19:30:00", "id", "101",
                "masterName", "茶艺师小林", "masterHeader", "", "title", "宋代点茶入门"));
        nav.waitForText("开播时间：2026-12-19 19:30:00");
        nav.waitFor(500); // the first poll: not live yet
        // The session starts only after the first poll, so only a later poll can see it.
        call("POST", "courses/live/start/101", host, null);
        // 55 s after the first poll is still under a minute, so the waiting room must remain; the
        // further 5 s below reach 60 s and the next poll opens the viewer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        nav.waitFor(500);
        assertTrue(nav.screen(), nav.top() instanceof TXCloudPlayerStartEndActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        nav.waitFor(500);
        assertTrue(nav.screen(), nav.top() instanceof TXCloudPlayerActivity);
        assertEquals(null, nav.find("播放地址不合法"));
        nav.waitFor(500);
        // Opening the viewer reports the join to the server.
        assertEquals("1", course("101").get("curLiveUserNum").getAsString()); // the viewer entered the room
    }

    @Test
    public void viewerEntersAndLeavesTheRoom() {
        // The host starts course 102 before the buyer signs in, so the detail page offers entry.
        call("POST", "courses/live/start/102", Probe.login(server, HOST), null);
        String buyer = signInUser(BUYER);
        // Unlike the waiting-room test, this order is not paid.
        call("POST", "order/submit", buyer, "{\"type\":\"1\",\"id\":\"102\",\"num\":\"1\"}");
        nav.start(JPSZKDetailActivity.class, extras("id", "102", "title", "茶席布置公开课"));
        nav.waitForText("进入直播间");
        nav.click("进入直播间");
        assertTrue(nav.screen(), nav.top() instanceof TXCloudPlayerActivity);
        nav.waitFor(500);
        assertEquals("1", course("102").get("curLiveUserNum").getAsString());
        // No status overlay while the session is live.
        assertEquals(nav.screen(), null, nav.find("tv_status"));
        nav.back();
        // Leaving the viewer reports the exit, so the count falls back to "0".
        nav.waitFor(500);
        assertTrue(nav.screen(), nav.top() instanceof JPSZKDetailActivity);
        assertEquals("0", course("102").get("curLiveUserNum").getAsString());
    }

    @Test
    public void anchorSeesUpcomingAndEndedLives() {
        signInUser(HOST);
        nav.start(MyZhiboActivity.class, null);
        nav.waitForText("茶席布置公开课");
        nav.view("宋代点茶入门");
        // Switches the list to the ended sessions, which show their duration.
        nav.click("已结束");
        nav.waitForText("白茶品鉴");
        nav.view("直播时长：90分钟");
    }

    @Test
    public void pusherStartRules() {
        signInUser(HOST);
        String url = "rtmp://127.0.0.1:1935/live/course-102";
        // a denied permission closes the screen before anything starts
        CameraPusherActivity a = pusher("102", url, false);
        // The pusher asks for its permissions with request code 100.
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        nav.permissions(false);
        assertTrue(a.isDestroyed());
        grantCamera();
        // cancelling the countdown closes the screen and the session never starts
        a = pusher("102", url, false);
        nav.click("取消");
        // Waits past the countdown so that a start after cancelling would show in liveStatus.
        nav.waitFor(4500);
        assertTrue(a.isDestroyed());
        assertEquals("0", course("102").get("liveStatus").getAsString());
        // a session already live is resumed at once, without the countdown
        call("POST", "courses/live/start/102", mLoginStatus.INSTANCE.getToken(), null);
        nav.start(JPSZKDetailActivity.class, extras("id", "102", "title", "茶席布置公开课"));
        nav.waitForText("进入直播间");
        nav.click("进入直播间");
        a = (CameraPusherActivity) nav.top();
        // A resumed session hides the timer and shows the preview straight away.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_timer).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pusher_tx_cloud_view).getVisibility());
        nav.click("确定"); // the licence dialog, once: the push was started once
        assertEquals(nav.screen(), null, nav.find("推流失败"));
    }

    @Test
    public void pusherErrorPaths() {
        grantCamera();
        signInUser(HOST);
        // the server refuses to restart an ended session: the push never begins
        CameraPusherActivity a = pusher("103", "rtmp://127.0.0.1:1935/live/course-103", false);
        nav.waitFor(4500);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.screen(), nav.top() == a);
        // a push address that is not rtmp:// is refused after the server start
        pusher("102", "http://127.0.0.1:1935/live/course-102", false);
        nav.waitFor(4500);
        assertEquals("推流地址不合法，目前支持rtmp推流!", ShadowToast.getTextOfLatestToast());
    }
}
