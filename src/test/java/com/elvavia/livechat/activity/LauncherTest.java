/*
 * Launches the app without starting the stub server and checks that the first screen is the
 * splash. It then checks that within five seconds the splash opens a login screen that has its
 * login button.
 */
package com.elvavia.livechat.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvavia.livechat.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherWithoutSavedSessionLandsOnLogin() {
        AppRunner runner = new AppRunner();
        assertTrue(runner.launch() instanceof WelcomeActicity);
        LoginActivity login = runner.runUntilScreen(LoginActivity.class, 5000);
        assertNotNull("the splash should open the login screen", login);
        assertNotNull(login.findViewById(com.elvavia.livechat.R.id.login_button));
    }
}
