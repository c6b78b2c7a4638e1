package com.cyrarex;

import android.app.Activity;
import android.widget.TextView;

import com.cyrarex.stub.BackendServer;
import com.cyrarex.ui.LoginActivity;
import com.cyrarex.ui.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the app at it, and loads fresh seed data for every test. */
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

    protected static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen, as a user does. */
    protected static void login(String name, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_uname_et, name);
        type(login, R.id.login_pwd_et, password);
        click(login, R.id.login_btn);
    }
}
