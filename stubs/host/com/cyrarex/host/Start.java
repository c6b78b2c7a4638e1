/*
 * Host stand-in: Robolectric plays the Android device that runs the app. This launcher starts the backend stand-in
 * (stubs/server) on 127.0.0.1, points the app at it, launches the manifest's launcher activity, resumes it,
 * prints the texts on screen and writes target/screen.png. Run it with the README's start command;
 * -Detao.start=CLASS starts that screen instead, as `am start -n` does on a device; -Detao.user=NAME/PASSWORD
 * first logs in through the login screen, as a user would.
 */
package com.cyrarex.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.stub.BackendServer;
import com.cyrarex.ui.LoginActivity;
import com.cyrarex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("etao.host", server.url());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String user = System.getProperty("etao.user");
        if (user != null) {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((TextView) login.findViewById(R.id.login_uname_et)).setText(user.split("/")[0]);
            ((TextView) login.findViewById(R.id.login_pwd_et)).setText(user.split("/")[1]);
            login.findViewById(R.id.login_btn).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("== log in as " + user.split("/")[0] + ": " + ShadowToast.getTextOfLatestToast());
        }
        String screen = System.getProperty("etao.start", launch.getComponent().getClassName());
        Class<? extends Activity> main = Class.forName(screen).asSubclass(Activity.class);
        launch.setClassName(RuntimeEnvironment.getApplication(), screen);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + main.getName() + " on screen:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        server.stop();
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
