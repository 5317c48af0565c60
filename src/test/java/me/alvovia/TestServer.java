package me.alvovia;

import stubserver.StubServer;

/**
 * Test helper: starts the stand-in server of stubs/server once per JVM on free loopback ports and
 * points the app at it through the system properties alvovia.api and alvovia.push. Once per JVM,
 * because the app keeps the API URL in statics (ApiConfig.baseUrl, DefaultApi) after first use:
 * call get() before the app's classes load. Data lives for the whole run, so tests use their own
 * phone numbers and emails.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(0, 0);
            System.setProperty("alvovia.api", server.apiUrl());
            System.setProperty("alvovia.push", server.pushAddress());
        }
        return server;
    }
}
