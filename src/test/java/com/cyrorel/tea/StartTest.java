package com.cyrorel.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import com.cyrorel.tea.ui.mine.SetPhoneActivity;
import com.cyrorel.tea.utils.mLoginStatus;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Probe;

/** The start: splash, guide and privacy dialog, login (phone, stored token, third party), the main screen, relogin. */
public class StartTest extends AppTest {
    private static final String PHONE = "13800138000";

    private boolean flag(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("frist_start", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private void laterRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences("frist_start", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirst", true).putBoolean("isPrivateAgreed", true).commit();
    }

    private void lastGuidePage() {
        nav.swipe("vp_splash", true);
        nav.swipe("vp_splash", true);
    }

    /** Asks for a code, types it from the server and logs in on a login screen. */
    private void phoneLogin(String phone) {
        nav.type("edt_phone", phone);
        nav.click("txt_getcode");
        waitUntil(() -> Probe.code(server, phone) != null);
        nav.type("edt_code", Probe.code(server, phone));
        if (nav.find("cb_agreement") != null) nav.click("cb_agreement");
        nav.click("btn_ok");
    }

    /** Lets the app run (server replies, timers) until the condition holds, up to 10 s. */
    private void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) nav.waitFor(50);
    }

    private void assertTop(Class<?> cls) {
        waitUntil(() -> nav.top().getClass() == cls);
        assertEquals(nav.screen(), cls, nav.top().getClass());
    }

    private void assertToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    // First run (guide, privacy dialog agreed), then a later run's countdown splash and its skip.
    @Test
    public void firstRunGuideAndPrivacyThenCountdownSplash() {
        nav.start(SplashActivity.class, null);
        lastGuidePage();
        nav.click("立即体验");
        nav.click("txt_ok");
        assertTop(LoginActivity.class);
        assertTrue(flag("isFirst") && flag("isPrivateAgreed"));

        nav.stack.clear();
        nav.start(SplashActivity.class, null);
        nav.waitForText("1s，跳过");
        nav.click("tv_time");
        assertTop(LoginActivity.class);
    }

    // The agreement pages open in CommonWebActivity from the splash dialog and from login.
    @Test
    public void agreementPagesOpenInWebScreen() {
        nav.start(SplashActivity.class, null);
        lastGuidePage();
        nav.click("立即体验");
        nav.click("《隐私政策》"); // the link in the dialog's text
        assertTop(CommonWebActivity.class);
        assertEquals("隐私政策", ((TextView) nav.view("text_title")).getText().toString());
        assertTrue(nav.screen(), nav.screen().contains("webview WebView \"http://203.0.113.1//page/private.html\""));
        nav.click("btn_back");
        nav.click("txt_cancel");
        nav.click("txt_agreement");
        assertTop(CommonWebActivity.class);
        assertEquals("用户协议", ((TextView) nav.view("text_title")).getText().toString());
        assertTrue(shadowOf((WebView) nav.view("webview")).getLastLoadedUrl().endsWith("/page/protocol.html"));
    }

    // Phone and SMS code: a bad phone is refused, the code counts down, the login opens the main screen.
    @Test
    public void phoneLoginReachesMainScreen() {
        nav.start(LoginActivity.class, null);
        nav.type("edt_phone", "12345");
        nav.click("txt_getcode");
        assertToast("请输入正确格式手机号");
        nav.type("edt_phone", PHONE);
        nav.click("txt_getcode");
        nav.waitForText("59秒重新发送");
        assertFalse(nav.view("txt_getcode").isEnabled());
        nav.type("edt_code", Probe.code(server, PHONE));
        nav.click("cb_agreement");
        nav.click("btn_ok");
        assertTop(MainActivity.class);
        assertTrue(mLoginStatus.INSTANCE.isLogin());
        assertEquals(PHONE, BaseApplication.getInstance().userbean.getPhone());
    }

    // A stored token logs in by itself; "skip" goes to the main screen unsigned.
    @Test
    public void storedTokenLogsInAndSkipGoesUnsigned() {
        signIn(PHONE);
        nav.start(LoginActivity.class, null);
        assertTop(MainActivity.class);
        assertEquals(PHONE, BaseApplication.getInstance().userbean.getPhone());

        mLoginStatus.INSTANCE.reset();
        nav.start(LoginActivity.class, null);
        nav.click("tv_jump");
        assertTop(MainActivity.class);
        assertFalse(mLoginStatus.INSTANCE.isLogin());
    }

    // A screen that needs a user opens Login1Activity, which returns to it after login.
    @Test
    public void login1ReturnsToCaller() {
        nav.start(MainActivity.class, null);
        nav.click("main_tab_mine");
        assertTop(Login1Activity.class);
        phoneLogin(PHONE);
        assertTop(MainActivity.class);
        assertEquals(1, nav.stack.size());
        assertEquals(PHONE, BaseApplication.getInstance().userbean.getPhone());
    }

    // Third-party login reaches users/thirdLogin, then the phone is bound in SetPhoneActivity.
    @Test
    public void thirdPartyLoginBindsPhone() {
        nav.start(LoginActivity.class, null);
        nav.click("tv_wx_login");
        assertTop(SetPhoneActivity.class);
        phoneLogin(PHONE);
        assertTop(MainActivity.class);
        assertEquals("third-uid-1", Probe.account(server, PHONE).get("wxOpenId").getAsString());
        assertTrue(mLoginStatus.INSTANCE.isLogin());
    }

    // The main screen's four tabs, each with its content from the server, switched back and forth.
    @Test
    public void mainScreenTabsShowServerContent() {
        signIn(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        nav.start(MainActivity.class, null);
        nav.waitForText("宋代点茶入门");
        nav.click("main_tab_vipclass");
        nav.waitForText("茶空间·武林店");
        nav.click("main_tab_friend");
        nav.waitForText("茶的六大分类");
        nav.click("main_tab_mine");
        nav.waitForText("用户138****8000");
        assertTrue(nav.view("main_tab_mine").isSelected());
        nav.click("main_tab_home");
        assertTrue(nav.view("宋代点茶入门").isShown());
        assertFalse(nav.view("main_tab_mine").isSelected());
    }

    // A 401 clears the user and returns to login.
    @Test
    public void unauthorizedReturnsToLogin() {
        signIn(PHONE);
        mLoginStatus.INSTANCE.setToken("stale");
        nav.start(MainActivity.class, null);
        nav.click("main_tab_mine");
        assertTop(LoginActivity.class);
        assertEquals(1, nav.stack.size());
        assertFalse(mLoginStatus.INSTANCE.isLogin());
        assertEquals("", BaseApplication.getInstance().userbean.getPhone());
    }

    // Splash: the start button shows on the last guide page only; disagreeing goes on to login but stores
    // nothing, so the guide comes back; a later run's countdown opens login by itself.
    @Test
    public void guideDisagreeAndCountdownEnd() {
        nav.start(SplashActivity.class, null);
        assertTrue(nav.find("立即体验") == null);
        lastGuidePage();
        nav.click("立即体验");
        nav.click("txt_cancel");
        assertEquals("请您阅读并同意相关隐私政策和协议，以免造成部分功能无法使用", ShadowToast.getTextOfLatestToast());
        assertTop(LoginActivity.class);
        assertFalse(flag("isFirst") || flag("isPrivateAgreed"));

        laterRun();
        nav.stack.clear();
        nav.start(SplashActivity.class, null);
        assertTop(LoginActivity.class);
        assertEquals(1, nav.stack.size());
    }

    // Login form: the button needs phone, code and the ticked box; a wrong code shows the server's refusal;
    // the resend label comes back after 60 s; with the server down the network tip shows.
    @Test
    public void loginFormRulesAndRefusals() {
        nav.start(LoginActivity.class, null);
        nav.type("edt_phone", PHONE);
        nav.type("edt_code", "000000");
        assertFalse(nav.view("btn_ok").isEnabled());
        nav.click("cb_agreement");
        assertTrue(nav.view("btn_ok").isEnabled());
        nav.type("edt_code", "");
        assertFalse(nav.view("btn_ok").isEnabled());

        nav.click("txt_getcode");
        nav.waitForText("59秒重新发送");
        String code = Probe.code(server, PHONE);
        nav.type("edt_code", code.equals("000000") ? "111111" : "000000");
        nav.click("btn_ok");
        assertToast("验证码错误");
        assertTop(LoginActivity.class);
        assertFalse(mLoginStatus.INSTANCE.isLogin());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", ((TextView) nav.view("txt_getcode")).getText().toString());
        assertTrue(nav.view("txt_getcode").isEnabled());

        server.stop();
        nav.click("txt_getcode");
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.http_tip3));
    }

    // Login1Activity: the close button returns unsigned; third-party login there binds the phone and
    // returns (result 281) to the caller, not to the main screen.
    @Test
    public void login1CloseAndThirdPartyReturnToCaller() {
        nav.start(MainActivity.class, null);
        nav.click("main_tab_mine");
        nav.click("tv_jump");
        assertTop(MainActivity.class);
        nav.click("layout_feedback");
        nav.click("tv_qq_login");
        assertTop(SetPhoneActivity.class);
        phoneLogin(PHONE);
        assertTop(MainActivity.class);
        assertEquals(1, nav.stack.size());
        assertEquals("third-uid-1", Probe.account(server, PHONE).get("qqOpenId").getAsString());
    }
}
