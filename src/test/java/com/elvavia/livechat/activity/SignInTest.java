package com.elvavia.livechat.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elvavia.livechat.ServerTest;

import org.junit.Test;

import stubs.server.StubServer;

public class SignInTest extends ServerTest {
    @Test
    public void logInWithOneSiteOpensMainScreen() {
        logIn("anna@shop.example", "secret1");
        assertNotNull("main screen after login", runner.runUntilScreen(MainActivity.class, 15000));
        assertTrue(StubServer.isLoggedIn(1));
    }
}
