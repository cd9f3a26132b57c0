package com.elvavia.livechat;

import android.widget.EditText;

import com.elvavia.livechat.activity.LoginActivity;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Base of the tests that run the app against the stand-in servers of stubs/server, started fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected final AppRunner runner = new AppRunner();

    @Before
    public void startStandIns() throws Exception {
        // The data path is relative to the working directory. The servers restart before each
        // test, so each test sees the same data.
        StubServer.start(Path.of("stubs/server/data.json"));
    }

    @After
    public void stopStandIns() throws Exception {
        // The runner closes first, so its disconnect still reaches a running server.
        runner.close();
        StubServer.stop();
    }

    /** From the launcher: the login screen, the form filled in and sent; returns the login screen. */
    protected LoginActivity logIn(String email, String password) {
        runner.launch();
        // Null if the login screen is not up within 5 s. The next line then throws
        // NullPointerException.
        LoginActivity login = runner.runUntilScreen(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.login_email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }
}
