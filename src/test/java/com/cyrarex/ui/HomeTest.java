/*
 * Drives the home tab of MainActivity: the banner, the headline ticker, the paged goods grid, the
 * back-to-top button, the purchasing popup that sets a member card, and the buying flow. The
 * buying flow's path depends on who is logged in and whether purchasing is on. Expected page urls
 * are built from the address of the inherited server. Tests idle the main looper after each
 * action, and timed steps advance the clock with idleFor so that delayed scrolling and dialog work
 * can run.
 */
package com.cyrarex.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.AppTest;
import com.cyrarex.scan.MipcaActivityCapture;
import com.cyrarex.ui.fragment.MainFragment;
import com.cyrarex.view.AutoScrollTextView;
import com.cyrarex.view.ImageCycleView;
import com.handmark.pulltorefresh.library.PullToRefreshMyScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void homeFeedFillsPagesAndOpensAHeadline() {
        MainActivity main = start(MainActivity.class);
        MainFragment home = home(main);
        // The banner's pager is its first child, and three adverts are expected.
        assertEquals(3, ((ViewPager) ((ImageCycleView) main.findViewById(R.id.ad_view)).getChildAt(0)).getAdapter().getCount());
        AutoScrollTextView ticker = (AutoScrollTextView) main.findViewById(R.id.fragment_main_etao_tuijian_tv);
        assertEquals("易淘五一返利翻倍", ((TextView) ticker.getCurrentView()).getText().toString());

        GridView grid = (GridView) main.findViewById(R.id.mGridView);
        PullToRefreshMyScrollView ptr = (PullToRefreshMyScrollView) main.findViewById(R.id.mScrollView);
        // The first page holds 15 goods. Loading more adds 3 for 18, and refreshing goes back to
        // the first 15.
        assertEquals(15, grid.getCount());
        home.onPullUpToRefresh(ptr);
        idle();
        assertEquals(18, grid.getCount());
        home.onPullDownToRefresh(ptr);
        idle();
        assertEquals(15, grid.getCount());

        // Scrolling 600 pixels down must make the back-to-top button visible.
        ptr.getRefreshableView().scrollTo(0, 600);
        View toTop = main.findViewById(R.id.fragment_main_totop_layout);
        assertEquals(View.VISIBLE, toTop.getVisibility());
        click(main, R.id.fragment_main_totop_layout);
        // One second of clock lets the smooth scroll run. computeScroll is then called by hand to
        // apply the last step, after which the view must be at 0 and the button hidden.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ptr.getRefreshableView().computeScroll(); // the next frame drawn
        assertEquals(0, ptr.getRefreshableView().getScrollY());
        assertFalse(toTop.isShown());

        ticker.performClick();
        HeadLineDetailActivity detail = follow(main, HeadLineDetailActivity.class);
        assertEquals("易淘五一返利翻倍", text(detail, R.id.headline_detail_title_tv));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.headline_datail_text)).getLastLoadDataWithBaseURL().data.contains("返利翻倍"));
    }

    @Test
    public void purchasingPopupScansTakesACardAndCancels() {
        login("zhangsan", "123456");
        // The controller is kept so the activity can be paused and resumed later in this test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        click(main, R.id.fragment_main_purchasing_iv);
        popupClick(R.id.purchasing_scan);
        // The scan entry must start the capture screen with type_code 2. The default of 0 would
        // mean the extra was missing.
        assertEquals(2, next(main, MipcaActivityCapture.class).getIntExtra("type_code", 0));

        click(main, R.id.fragment_main_purchasing_iv);
        popupClick(R.id.purchasing_input);
        InputCardIdActivity input = follow(main, InputCardIdActivity.class);
        // An unknown card number is refused with a toast. A fresh input screen then takes a known
        // number and closes.
        type(input, R.id.inputcode_membershipcard_input_et, "99999999");
        click(input, R.id.inputcode_membershipcard_okbtn_btn);
        assertEquals("无法查询到该会员！", toast());
        input = start(InputCardIdActivity.class);
        type(input, R.id.inputcode_membershipcard_input_et, "88880001");
        click(input, R.id.inputcode_membershipcard_okbtn_btn);
        assertTrue(input.isFinishing());
        // The main activity is paused and resumed, as returning to it would do, before the icon is
        // checked for the purchasing state.
        controller.pause().resume();
        assertEquals(R.drawable.fragment_main_purchasing_ing, icon(main));

        click(main, R.id.fragment_main_purchasing_iv);
        popupClick(R.id.purchasing_cancel);
        assertEquals(R.drawable.fragment_main_purchasing, icon(main));
        // Cancelling restores the plain icon and sets the stored member card back to 自购.
        assertEquals("自购", com.cyrarex.util.Utils.getMemberCard(main));
    }

    @Test
    public void buyingGoesThroughEachCaseOfPurchasing() {
        // a buyer without a store: the order is recorded and the page opens
        login("lisi", "654321");
        MainActivity main = start(MainActivity.class);
        buy(main, 1);
        // lisi goes straight to the goods page, and the order just placed becomes the newest
        // recorded order.
        assertEquals("https://" + host() + "/page/goods/r2", next(main, WebActivity.class).getStringExtra("url"));
        assertEquals("小米手环 8", newestOrder().getItemtitle());

        // a store owner who is not purchasing chooses 自购, then 代购 with a card
        login("zhangsan", "123456");
        main = start(MainActivity.class);
        buy(main, 2);
        BuyWayChoiceActivity way = follow(main, BuyWayChoiceActivity.class);
        click(way, R.id.buyway_zigou_btn_layout);
        click(way, R.id.buyway_submit_btn);
        // Choosing 自购 opens the rebate screen titled with the goods' mall, here 京东.
        assertEquals("京东", next(way, RebateActivity.class).getStringExtra("title"));
        assertEquals("苹果 AirPods Pro", newestOrder().getItemtitle());

        buy(main, 0);
        way = follow(main, BuyWayChoiceActivity.class);
        type(way, R.id.buyway_editno_et, "99999999");
        click(way, R.id.buyway_submit_btn);
        assertEquals("没有该会员卡", toast());
        assertFalse(way.isFinishing()); // the number can be corrected
        type(way, R.id.buyway_editno_et, "88880001");
        click(way, R.id.buyway_submit_btn);
        assertEquals("http://" + host() + "/page/goods/r1", next(way, RebateActivity.class).getStringExtra("url"));
        assertEquals("华为 Mate 60 手机", newestOrder().getItemtitle());

        // in purchasing mode the loading dialog shows the card, records the order, then opens the page
        buy(main, 3);
        // The loading dialog shows the card set earlier, 88880001. Two seconds of clock let it
        // record the order and open the page.
        assertEquals("88880001", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_cardId_tv)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("苏宁易购", next(main, RebateActivity.class).getStringExtra("title"));
        assertEquals("美的电饭煲", newestOrder().getItemtitle());

        // closed before the page opens: no page opens
        buy(main, 4);
        // Closing the dialog before the two seconds pass must leave no started activity.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Returns the MainFragment among the activity's fragments, and fails the test when none is
     * added.
     */
    private static MainFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    private static void buy(MainActivity main, int position) {
        // getChildAt counts visible children, so position matches the adapter position only while
        // the grid's first visible item is 0.
        GridView grid = (GridView) main.findViewById(R.id.mGridView);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /**
     * Clicks a view inside the most recently shown popup window, then lets the resulting work run.
     */
    private static void popupClick(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    /**
     * Reads which drawable resource the purchasing button shows, so the plain and purchasing icons
     * can be told apart.
     */
    private static int icon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.fragment_main_purchasing_iv)).getDrawable()).getCreatedFromResId();
    }

    private static String host() {
        return server.url().substring("http://".length());
    }
}
