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
    }

    /** Signs in as the app does after a login: the server's token and the login flag. */
    protected void signIn(String phone) {
        mLoginStatus.INSTANCE.setToken(Probe.login(server, phone));
        mLoginStatus.INSTANCE.setPhone(phone);
        mLoginStatus.INSTANCE.setIsLogin(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
