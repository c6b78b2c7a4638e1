package com.cyrarex;

import com.cyrarex.stub.BackendServer;

import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the app at it, and fresh seed data for every test. */
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("etao.host", server.url());
        }
        server.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
