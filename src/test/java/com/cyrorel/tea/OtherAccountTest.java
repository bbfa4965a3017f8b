/*
 * Drives the sign-in, registration, password recovery, profile, phone binding and feedback screens
 * through nav. Each test checks toasts, the screen stack and the signed-in user, then confirms the
 * result through the app's own RetrofitUtils service or through Probe's view of the server. Every
 * test starts with an empty User as the current one and ends with all open screens destroyed
 * top-down. The service helpers make and log in accounts using SMS codes read from Probe, so a
 * test can start from a known account without using the screens. signInOther stores such a user as
 * the saved login through SpUtils.
 */
package com.cyrorel.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import com.cyrorel.tea.model.RespMode;
import com.cyrorel.tea.model.User;
import com.cyrorel.tea.module.login.LoginActivity;
import com.cyrorel.tea.module.login.RegisterActivity;
import com.cyrorel.tea.module.personal.FindPassword2Activity;
import com.cyrorel.tea.module.personal.FindPasswordActivity;
import com.cyrorel.tea.module.personal.UpdateNameActivity;
import com.cyrorel.tea.module.personal.UpdatePasswordActivity;
import com.cyrorel.tea.module.setting.BindPhoneActivity;
import com.cyrorel.tea.module.setting.FeedBackActivity;
import com.cyrorel.tea.module.setting.SettingActivity;
import com.cyrorel.tea.module.splash.SplashActivity;
import com.cyrorel.tea.module.web.WebViewActivity;
import com.cyrorel.tea.utils.SpUtils;
import com.cyrorel.tea.utils.net.RetrofitUtils;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Probe;

/** The OTHER version's account screens, run as a person uses them against the stand-in server. */
public class OtherAccountTest extends AppTest {

    @Before
    public void noUser() {
        // An empty User leaves no one signed in, so a login from an earlier test cannot carry into
        // this one.
        TeaApplication.Companion.setMCurrentUser(new User());
    }

    @After
    public void closeScreens() {
        // Destroys screens from the top of the stack down, each through pause, stop and destroy,
        // so no screen outlives its test.
        for (int i = nav.stack.size() - 1; i >= 0; i--) nav.stack.get(i).pause().stop().destroy();
    }

    // ---- main flows ----

    @Test
    public void splashOpensMainAfterItsDelay() {
        Activity splash = nav.start(SplashActivity.class, null);
        // After 500 ms the splash is still showing, and by 2000 ms in total the main screen is on
        // top, so the delay falls between those two times. The splash must also be finishing
        // rather than left under the main screen.
        nav.waitFor(500);
        assertEquals(nav.screen(), SplashActivity.class, nav.top().getClass());
        nav.waitFor(1500);
        assertEquals(nav.screen(), MainActivity.class, nav.top().getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void logInByPasswordAndByQQ() {
        // The account is made through the service first, so the screens here only log in.
        User made = register("13912340001", "tea123");
        nav.start(LoginActivity.class, null);
        nav.type("et_phone", "13912340001");
        nav.type("et_password", "tea123");
        nav.click("btn_login");
        nav.waitFor(1500);
        // An empty stack means the login screen closed itself after success. The saved login's
        // phone number shows the user was stored.
        assertTrue(nav.screen(), nav.stack.isEmpty());
        assertEquals(made.getUsersId(), current().getUsersId());
        assertEquals("13912340001", SpUtils.INSTANCE.getLogin(context()).getPhoneNumber());

        nav.start(LoginActivity.class, null);
        nav.click("iv_qq");
        nav.waitFor(1500);
        assertTrue(nav.screen(), nav.stack.isEmpty());
        assertEquals("Tea Friend", current().getNickName());
        assertEquals("third-uid-1", current().getQqUnionID());
    }

    @Test
    public void registerWithSmsCodeAfterReadingTheAgreement() {
        nav.start(RegisterActivity.class, null);
        // The agreement link opens a web view whose HTML is loaded as data with a base URL. A
        // non-empty page and the agreement title show it loaded, and back then returns to the
        // form.
        nav.click("tv_agree");
        assertEquals(WebViewActivity.class, nav.top().getClass());
        nav.waitFor(1000);
        String page = shadowOf((WebView) nav.view("webView")).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.length() > 0);
        assertEquals("注册协议", ((TextView) nav.view("toolbar_title")).getText().toString());
        nav.back();

        nav.type("et_name", "13912340002");
        nav.click("tv_get_code");
        nav.waitFor(1000);
        // Probe.code reads the code the server issued for this phone, so the test can type the
        // right one without any SMS.
        nav.type("et_code", Probe.code(server, "13912340002"));
        nav.type("et_password", "tea123");
        nav.type("et_repassword", "tea123");
        ((CheckBox) nav.view("checkBox")).setChecked(true);
        nav.click("tv_register");
        nav.waitFor(1000);
        assertEquals(nav.screen(), "注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.screen(), nav.stack.isEmpty());
        // A service login with the new password confirms the account exists on the server, not
        // only that the screen closed.
        assertEquals("200", apiLogin("13912340002", "tea123").getCode());
    }

    @Test
    public void recoverPasswordInTwoSteps() {
        nav.start(FindPasswordActivity.class, null);
        nav.type("et_phone", "13800000002");
        nav.click("tv_get_code");
        nav.waitFor(1000);
        nav.type("et_code", Probe.code(server, "13800000002"));
        nav.click("tv_confirm");
        nav.waitFor(1000);
        // Step one checks the code and opens the second screen. After step two, a service login
        // with new456 must succeed.
        assertEquals(nav.screen(), FindPassword2Activity.class, nav.top().getClass());
        nav.type("et_password", "new456");
        nav.type("et_repassword", "new456");
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals(nav.screen(), "密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.screen(), nav.stack.isEmpty());
        assertEquals("200", apiLogin("13800000002", "new456").getCode());
    }

    @Test
    public void changeNicknameThenPassword() {
        signInOther(register("13912340003", "old123"));
        nav.start(UpdateNameActivity.class, null);
        nav.type("et_name", "清风");
        nav.click("保存");
        nav.waitFor(1000);
        assertTrue(nav.screen(), nav.stack.isEmpty());
        assertEquals("清风", current().getNickName());
        // The nickname is checked in two places: the in-app current user and the server account
        // that Probe returns.
        assertEquals("清风", Probe.account(server, "13912340003").get("nickname").getAsString());

        nav.start(SettingActivity.class, null);
        nav.click("ll_update_password");
        nav.click("tv_get_code");
        nav.waitFor(1000);
        // The password change needs the old password, the new one twice and an SMS code. On
        // success the user is signed out, so the users id is empty.
        nav.type("et_old_password", "old123");
        nav.type("et_password", "new123");
        nav.type("et_repassword", "new123");
        nav.type("et_code", Probe.code(server, "13912340003"));
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals(nav.screen(), LoginActivity.class, nav.top().getClass());
        assertEquals(nav.screen(), 1, nav.stack.size()); // settings are gone from the back stack
        assertEquals("", current().getUsersId());
        assertEquals("200", apiLogin("13912340003", "new123").getCode());
    }

    @Test
    public void bindPhoneBySms() {
        // A user made through LoginByUnionId has no phone yet. After binding, the server account
        // for the new phone must carry that user's id.
        User user = signInOther(thirdPartyUser());
        nav.start(BindPhoneActivity.class, null);
        nav.type("et_phone", "13912340004");
        nav.click("tv_get_code");
        nav.waitFor(1000);
        nav.type("et_code", Probe.code(server, "13912340004"));
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals(nav.screen(), "手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.screen(), nav.stack.isEmpty());
        assertEquals(user.getUsersId(), Probe.account(server, "13912340004").get("id").getAsString());
    }

    @Test
    public void sendFeedback() {
        signInOther(register("13912340005", "tea123"));
        nav.start(FeedBackActivity.class, null);
        nav.type("et_feed_back", "茶很好喝");
        // The counter shows the typed characters over the 500 limit, so the four-character text
        // gives 4/500.
        assertEquals("4/500", ((TextView) nav.view("tv_last")).getText().toString());
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals(nav.screen(), "意见反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.screen(), nav.stack.isEmpty());
    }

    // ---- rules, branches, error paths ----

    @Test
    public void loginRefusesBadInputAndWrongPasswords() {
        register("13912340006", "tea123");
        LoginActivity login = nav.start(LoginActivity.class, null);
        // Each tap stops at the first failing check, in this order: phone empty, phone malformed
        // (seven digits here), password empty. Only after those checks pass does a request go out,
        // which is why the later taps are followed by waits.
        nav.click("btn_login");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        nav.type("et_phone", "1391234");
        nav.click("btn_login");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        nav.type("et_phone", "13912340006");
        nav.click("btn_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        nav.type("et_password", "wrong");
        nav.click("btn_login");
        nav.waitFor(1000);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // An existing account with no password set is refused by the server, and the server's text
        // comes through as the toast.
        nav.type("et_phone", "13800000001");
        nav.click("btn_login");
        nav.waitFor(1000);
        assertEquals("该账号未设置密码，请先找回密码", ShadowToast.getTextOfLatestToast());
        // After all the refusals the login screen stays on top, its loading dialog is closed again
        // and no user id is set.
        assertEquals(login, nav.top());
        assertTrue(!login.getLoadDialog().isShowing());
        assertEquals("", current().getUsersId());
    }

    @Test
    public void registerRefusesUntilTheFormIsRight() {
        nav.start(RegisterActivity.class, null);
        nav.type("et_name", "13912340008");
        nav.type("et_password", "a1");
        nav.type("et_repassword", "a2");
        nav.click("tv_register");
        // The checks come in the order the toasts show: the passwords must match, then a code is
        // required, then the agreement must be accepted.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        nav.type("et_repassword", "a1");
        nav.click("tv_register");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        nav.type("et_code", "000000");
        nav.click("tv_register");
        assertEquals("请同意《荼草茶注册协议》", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeScreensRefuseWithoutAValidCode() {
        nav.start(FindPasswordActivity.class, null);
        nav.type("et_phone", "13800000002");
        nav.click("tv_confirm");
        // Confirming before any code was requested is refused on the screen itself.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        nav.click("tv_get_code");
        nav.waitFor(1000);
        // Types a code sure to differ from the issued one: 888888 if the server issued 999999,
        // otherwise 999999. The wrong code keeps the screen on top.
        nav.type("et_code", "999999".equals(Probe.code(server, "13800000002")) ? "888888" : "999999");
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals(FindPasswordActivity.class, nav.top().getClass());
        nav.back();

        signInOther(register("13912340009", "old123"));
        nav.start(UpdatePasswordActivity.class, null);
        nav.type("et_old_password", "old123");
        nav.type("et_password", "n1");
        nav.type("et_repassword", "n1");
        // A code typed before any was requested is refused, even with the rest of the form filled
        // in.
        nav.type("et_code", "123456");
        nav.click("tv_confirm");
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        nav.click("tv_get_code");
        nav.waitFor(1000);
        // With a valid code but a wrong old password, the server's refusal is shown and the screen
        // stays.
        nav.type("et_old_password", "bad");
        nav.type("et_code", Probe.code(server, "13912340009"));
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(UpdatePasswordActivity.class, nav.top().getClass());
        nav.back();

        nav.start(BindPhoneActivity.class, null);
        nav.type("et_phone", "13800000001");
        nav.click("tv_get_code");
        nav.waitFor(1000);
        // Asking for a code for a phone already bound to another account is refused at that step.
        assertEquals("该手机号已被其他账号绑定", ShadowToast.getTextOfLatestToast());
        BindPhoneActivity bind = (BindPhoneActivity) nav.top();
        nav.type("et_phone", "13912340010");
        // 123456 was never issued for 13912340010, so the server reports the code as expired. The
        // same screen stays on top with its loading dialog closed.
        nav.type("et_code", "123456");
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals("验证码已失效，请重新获取", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.screen(), bind == nav.top() && !bind.getLoadDialog().isShowing());
    }

    @Test
    public void findPasswordStepTwoShowsServerFaults() {
        nav.start(FindPasswordActivity.class, null);
        nav.type("et_phone", "13800000003");
        nav.click("tv_get_code");
        nav.waitFor(1000);
        nav.type("et_code", Probe.code(server, "13800000003"));
        nav.click("tv_confirm");
        nav.waitFor(1000);
        FindPassword2Activity step2 = (FindPassword2Activity) nav.top();
        nav.type("et_password", "p1");
        nav.type("et_repassword", "p2");
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords on step two are refused with the dialog closed. Backing out then
        // empties the stack, which shows step one had already finished itself.
        assertTrue(nav.screen(), !step2.getLoadDialog().isShowing());
        nav.back();
        assertTrue(nav.screen(), nav.stack.isEmpty());
    }

    @Test
    public void feedbackNeedsASignedInUser() {
        nav.start(FeedBackActivity.class, null);
        nav.click("tv_confirm");
        // An empty text is refused first. With text but no signed-in user, the screen stays and
        // asks the user to sign in.
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        nav.type("et_feed_back", "建议");
        nav.click("tv_confirm");
        nav.waitFor(1000);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(FeedBackActivity.class, nav.top().getClass());
    }

    // ---- helpers: the app's own service, as a second device would use it ----

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static User current() {
        return TeaApplication.Companion.getMCurrentUser();
    }

    private static Map<String, String> signed(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Builds a request map from key, value pairs; an odd count throws when kv[i + 1] runs past
        // the end. TimeStamp is added before Sign so that Sign is computed from a map that already
        // holds it. For example, signed("PhoneNumber", p) yields PhoneNumber, TimeStamp and Sign.
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        map.put("TimeStamp", String.valueOf(System.currentTimeMillis()));
        map.put("Sign", RetrofitUtils.sign(map));
        return map;
    }

    private static RespMode<User> apiLogin(String phone, String password) {
        // blockingFirst waits for the service's first reply, so the request completes on the test
        // thread before the helper returns.
        return RetrofitUtils.getInstance().getService().moduleUser("ToLogin",
                signed("PhoneNumber", phone, "PassWord", password, "JPushId", "")).blockingFirst();
    }

    /** An account made through the service (code, then register), as logged in. */
    private User register(String phone, String password) {
        // The code request with MsgType 1 returns a key. register must send back that key, the
        // same MsgType and the code Probe reads for the phone. Any code other than 200 fails the
        // test with the server's message; otherwise the new account is logged in and its User
        // returned.
        String key = RetrofitUtils.getInstance().getService().sendMsgCode(signed("PhoneNumber", phone, "MsgType", "1"))
                .blockingFirst().getDatas();
        RespMode<String> made = RetrofitUtils.getInstance().getService().register(signed("PhoneNumber", phone,
                "PassWord", password, "ValidateCode", Probe.code(server, phone), "MsgKey", key, "IP", "127.0.0.1",
                "MsgType", "1")).blockingFirst();
        assertEquals(made.getMsg(), "200", made.getCode());
        return apiLogin(phone, password).getDatas();
    }

    private static User thirdPartyUser() {
        // Logs in by a union id without any phone, which gives an account that the bind-phone test
        // can attach a number to.
        return RetrofitUtils.getInstance().getService().moduleUser("LoginByUnionId", signed("UnionId", "wb-77",
                "UnionIdType", "1", "NickName", "微博茶友", "UnionName", "微博茶友", "JPushId", "")).blockingFirst().getDatas();
    }

    private static User signInOther(User user) {
        // A null user, as a failed login would give, fails here instead of later.
        assertNotNull(user);
        SpUtils.INSTANCE.saveLogin(context(), user);
        return user;
    }
}
