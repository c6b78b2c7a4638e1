/*
 * Checks the points shop inside MainActivity's tab 1: redeeming goods against a logged-in user's
 * points, and listing the coupons page. The private tab helper finds the ShopFragment among the
 * activity's fragments, then the wanted page among its child fragments, and unwraps the grid
 * whether it is a plain GridView or a pull-to-refresh wrapper. redeem clicks a goods button and
 * confirms the dialog it opens.
 */
package com.cyrarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.cyrarex.AppTest;
import com.cyrarex.ui.fragment.CouponsFragment;
import com.cyrarex.ui.fragment.CreditShopFragment;
import com.cyrarex.ui.fragment.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PointsShopTest extends AppTest {

    @Test
    public void redeemingLowersThePointsAndIsRefusedBeyondTheBalance() {
        // Without a login, the first goods button only toasts 请先登录.
        GridView goods = tab(start(MainActivity.class), CreditShopFragment.class);
        assertEquals("易淘定制水杯", text(goods.getChildAt(0), R.id.content_name_tv));
        goods.getChildAt(0).findViewById(R.id.content_btn).performClick();
        assertEquals("请先登录", toast());

        login("zhangsan", "123456");
        MainActivity main = start(MainActivity.class);
        // Item 3 is refused for lack of points and item 0 is accepted; after it, both the My tab
        // and the assets screen show 1300.
        redeem(tab(main, CreditShopFragment.class), 3);
        assertEquals("积分不足，无法兑换", toast());
        redeem(tab(main, CreditShopFragment.class), 0);
        assertEquals("兑换成功", toast());
        // Tab 4 shows the credit figure that the redemption lowered.
        main.setSelect(4);
        idle();
        assertEquals("1300", text(main, R.id.fragment_my_credit_tv));
        MyAssetsActivity assets = start(MyAssetsActivity.class);
        click(assets, R.id.my_assets_integral);
        View points = assets.getSupportFragmentManager().getFragments().get(1).getView(); // added after the cash tab
        assertEquals("累计积分 : 1300", text(points, R.id.mGrandTotal));
    }

    @Test
    public void couponsTabListsTheCoupons() {
        MainActivity main = start(MainActivity.class);
        // The coupons icon is on the points-shop page, so that page is brought up first.
        tab(main, CreditShopFragment.class);
        click(main, R.id.fragment_credit_shop_coupons_iv);
        GridView coupons = tab(main, CouponsFragment.class);
        assertEquals(3, coupons.getCount());
        assertEquals("满100减10", text(coupons.getChildAt(0), R.id.coupons_fullmoney_tv));
        assertEquals("有效期至2026-06-30", text(coupons.getChildAt(0), R.id.coupons_date_tv));
    }

    /** Brings up the points-shop tab and returns the grid of its shown page. */
    private static GridView tab(MainActivity main, Class<? extends Fragment> page) {
        // setSelect(1) is needed before the search, because the ShopFragment is looked up among
        // the activity's fragments.
        main.setSelect(1);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(child)) {
                        // The same id may hold a PullToRefreshGridView or a plain GridView,
                        // depending on the page, so both are handled.
                        View grid = child.getView().findViewById(R.id.mGridView);
                        return grid instanceof GridView ? (GridView) grid
                                : ((com.handmark.pulltorefresh.library.PullToRefreshGridView) grid).getRefreshableView();
                    }
                }
            }
        }
        // Naming the missing page makes the failure clear, instead of falling through to a null.
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static void redeem(GridView goods, int i) {
        // getChildAt counts laid-out children, so index i must be a row that is on screen.
        goods.getChildAt(i).findViewById(R.id.content_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
