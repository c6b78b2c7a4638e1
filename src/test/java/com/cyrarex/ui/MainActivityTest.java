/*
 * Checks that the package's launch intent resolves to MainActivity and opens on the home tab. It
 * then checks that setSelect shows the expected top-level fragment for each tab index, from 4 down
 * to 0.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cyrarex.AppTest;
import com.cyrarex.ui.fragment.MainFragment;
import com.cyrarex.ui.fragment.MyFragment;
import com.cyrarex.ui.fragment.ShopFragment;
import com.cyrarex.ui.fragment.ShoppingCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeAndSetSelectShowsEachTab() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyrarex.ui");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        assertEquals(MainFragment.class, shownTab(activity));

        // nobody is logged in: the orders tab sends the user on to the My tab
        Class<?>[] tabs = {MainFragment.class, ShopFragment.class, MyFragment.class, ShoppingCartFragment.class, MyFragment.class};
        // Index 2 is the orders tab and expects MyFragment because of that redirect. Index 4 is
        // the My tab itself.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.setSelect(i);
            idle();
            assertEquals(tabs[i], shownTab(activity));
        }
    }

    private static Class<?> shownTab(MainActivity activity) {
        Class<?> shown = null;
        // Only visible fragments without a parent count as tabs, so fragments nested in a tab are
        // ignored. A second visible tab fails the test, and none gives null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && f.getParentFragment() == null) {
                assertEquals("one tab at a time", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }
}
