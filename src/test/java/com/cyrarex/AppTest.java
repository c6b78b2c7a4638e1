package com.cyrarex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.model.Order;
import com.cyrarex.stub.BackendServer;
import com.cyrarex.ui.LoginActivity;
import com.cyrarex.ui.MainActivity;
import com.cyrarex.ui.MyFeatActivity;
import com.cyrarex.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the app at it, and loads fresh seed data for every test. */
public abstract class AppTest {
    /**
     * Static, so one server serves every test class in the JVM. Only its data is reset per test.
     */
    protected static BackendServer server;

    @Before
    public void backend() throws Exception {
        if (server == null) {
            // Port 0 takes any free port. The chosen address is published through etao.host.
            server = BackendServer.start(0);
            System.setProperty("etao.host", server.url());
        }
        // Reset before every test, so each one starts from the same seed data whatever earlier
        // tests wrote.
        server.reset();
        // AsyncTask background work runs inline on the calling thread, so its result is already
        // queued when idle() runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including AsyncTask results and posted UI
        // updates.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup drives create, start and resume. idle then runs whatever they posted.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so the handlers triggered by the click, and their toasts, have run before the
        // caller checks.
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

    /** Logs in and brings up this tab of the main screen (4 is My). */
    protected static MainActivity tab(String name, String password, int tab) {
        login(name, password);
        MainActivity main = start(MainActivity.class);
        main.setSelect(tab);
        idle();
        return main;
    }

    /** The intent of the screen started last, which must be {@code screen}. */
    protected static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, so a wrong screen fails here rather than at a later cast.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen started last, which must be {@code screen}. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, next(from, screen)).setup().get();
        idle();
        return activity;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts on screen, in order, each followed by '|'. */
    protected static String shown(Activity activity) {
        StringBuilder sb = new StringBuilder();
        for (View v : views(activity.getWindow().getDecorView())) {
            // Hidden and empty TextViews are skipped. The order is that of views(), a depth-first
            // walk in layout order.
            if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) sb.append(((TextView) v).getText()).append('|');
        }
        return sb.toString();
    }

    /** The view on screen that shows exactly this text. */
    protected static TextView find(Activity activity, String text) {
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        }
        throw new AssertionError(text + " is not on screen: " + shown(activity));
    }

    /** The list row that shows this text. */
    protected static View row(Activity activity, String text) {
        View v = find(activity, text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    /** The i-th data row of a list (headers not counted). */
    protected static View row(ListView list, int i) {
        // getChildAt counts only attached children, starting from the first visible one, so the
        // row must be on screen. For example, with 1 header and first visible 0, data row 2 is
        // child 3.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /** The data rows of a list, headers and footers not counted. */
    protected static int count(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view and all views inside it. */
    protected static List<View> views(View v) {
        List<View> all = new ArrayList<>();
        all.add(v);
        // Pre-order: a group comes before its children, and children come in index order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.addAll(views(((ViewGroup) v).getChildAt(i)));
        return all;
    }

    /** The newest order the logged-in user sees in My feat. */
    protected static Order newestOrder() {
        MyFeatActivity feat = start(MyFeatActivity.class);
        ListView list = ((PullToRefreshListView) feat.findViewById(R.id.mListView)).getRefreshableView();
        // Position getHeaderViewsCount() is the first data row, so this relies on the list showing
        // the newest order first.
        return (Order) list.getItemAtPosition(list.getHeaderViewsCount());
    }

    /** The class names of the fragments in this manager and, nested, in theirs. */
    protected static List<String> fragments(FragmentManager manager) {
        List<String> all = new ArrayList<>();
        // The list itself or entries in it may be null. Both are skipped.
        for (Fragment f : manager.getFragments() == null ? new ArrayList<Fragment>() : manager.getFragments()) {
            if (f == null) continue;
            all.add(f.getClass().getSimpleName());
            all.addAll(fragments(f.getChildFragmentManager()));
        }
        return all;
    }
}
