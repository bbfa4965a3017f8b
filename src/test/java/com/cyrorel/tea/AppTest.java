package com.cyrorel.tea;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.cyrorel.tea.utils.mLoginStatus;
import stubserver.Probe;
import stubserver.StubServer;

/** Runs each test against a fresh stand-in server (port tea.server.port, set by the pom for tests). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected final Nav nav = new Nav();

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("tea.server.port", 18090));
        System.setProperty("tea.server", server.baseUrl());
        forgetEarlierTests();
    }

    /** mLoginStatus and mJsonCache keep the first test's application (Kotlin objects outlive a test), so what an
     *  earlier test stored there would leak into this one: clear that store and the user read from it. */
    private static void forgetEarlierTests() {
        try {
            java.lang.reflect.Field delegate = mLoginStatus.class.getDeclaredField("isLogin$delegate");
            delegate.setAccessible(true);
            java.lang.reflect.Field context = com.cyrorel.tea.utils.Preference.class.getDeclaredField("context");
            context.setAccessible(true);
            ((android.content.Context) context.get(delegate.get(mLoginStatus.INSTANCE)))
                    .getSharedPreferences(com.cyrorel.tea.utils.Preference.PREFS_NAME, 0).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        BaseApplication.getInstance().clearUserInfo();
    }

    /** Signs in as the app does after a login: the server's token and the login flag. */
    protected void signIn(String phone) {
        mLoginStatus.INSTANCE.setToken(Probe.login(server, phone));
        mLoginStatus.INSTANCE.setPhone(phone);
        mLoginStatus.INSTANCE.setIsLogin(true);
    }

    @After
    public void stopServer() {
        // close what the test left open, so its timers and requests end with it
        nav.closeNow();
        for (int i = nav.stack.size() - 1; i >= 0; i--) {
            try {
                if (i == nav.stack.size() - 1) nav.stack.get(i).pause().stop();
                nav.stack.get(i).destroy();
            } catch (RuntimeException ignored) {
                // the test already closed it
            }
        }
        server.stop();
    }
}
