/*
 * Drives the asset, commission and withdrawal screens through Robolectric, mostly as zhangsan,
 * with helpers inherited from AppTest that log in, click, type, follow started activities and read
 * what is on screen. Later figures in each test follow from earlier actions: claiming a commission
 * raises the balance and withdrawing lowers it.
 */
package com.cyrarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyrarex.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My assets, my feat and withdrawing, as zhangsan (balance 305.5, 1400 points). */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest extends AppTest {

    @Test
    public void myAssetsShowsCashPointsCurrencyAndCoupons() {
        MainActivity main = tab("zhangsan", "123456", 4);
        click(main, R.id.fragment_my_assets_layout);
        MyAssetsActivity assets = follow(main, MyAssetsActivity.class);
        // The cash tab is shown first. Its header carries the 305.5 total, and its entries list
        // income as positive amounts and withdrawals as negative ones.
        assertTrue(shown(assets), shown(assets).contains("累计佣金 : ¥305.5|佣金奖励|2024-04-01 10:00:00|200.0|提现|2024-03-15 10:00:00|-50.0|"));
        assertEquals(4, rows(assets));
        click(assets, R.id.my_assets_integral);
        assertTrue(shown(assets), shown(assets).contains("累计积分 : 1400|购物返积分|2024-04-02 10:00:00|1000|"));
        assertEquals(4, rows(assets));
        click(assets, R.id.my_assets_currency);
        assertTrue(shown(assets), shown(assets).endsWith("易淘币清单|累计：0币|"));
        assertEquals(0, rows(assets));
        click(assets, R.id.my_assets_coupon);
        assertTrue(assets.findViewById(R.id.mGridView).isShown());
    }

    @Test
    public void myFeatListsCommissionsPagesAndReceives() {
        MainActivity main = tab("zhangsan", "123456", 4);
        click(main, R.id.fragment_my_feat_layout);
        MyFeatActivity feat = follow(main, MyFeatActivity.class);
        // The 300 cap is the largest multiple of 50 not above the 305.5 balance. The same rule
        // gives the 350 and 200 expected later.
        assertTrue(shown(feat), shown(feat).contains("305.5元|最多可提现300元|"));
        assertTrue(shown(feat), shown(feat).contains("华为手表 GT4|1|¥ 1488.0|2024-04-15 14:00:00|收获佣金:¥74.4|点击领取|"));
        // The next page is loaded by calling the listener directly and then idling, which brings
        // the list to 12 rows.
        feat.onPullUpToRefresh(list(feat));
        idle();
        assertEquals(12, rows(feat));
        find(feat, "点击领取").performClick();
        idle();
        assertTrue(shown(feat), shown(feat).contains("收获佣金:¥74.4|已领取|"));
        // A fresh screen is started so the balance is read again. 305.5 plus the 74.4 commission
        // is 379.9, which caps to 350.
        MyFeatActivity again = start(MyFeatActivity.class);
        assertTrue(shown(again), shown(again).contains("379.9元|最多可提现350元|"));
    }

    @Test
    public void withdrawChecksAmountAndLowersBalance() {
        PickMoneyActivity nobody = start(PickMoneyActivity.class); // nobody logged in: no balance to withdraw
        type(nobody, R.id.pick_money_et, "100");
        click(nobody, R.id.pick_btn);
        assertEquals("余额不足！", toast());

        login("zhangsan", "123456");
        MyFeatActivity feat = start(MyFeatActivity.class);
        click(feat, R.id.feat_pick_btn);
        // Peeking reads the started intent without taking it off the queue, so it can be handed
        // back later with the result.
        Intent request = shadowOf(feat).peekNextStartedActivity();
        PickMoneyActivity pick = follow(feat, PickMoneyActivity.class);
        assertTrue(shown(pick), shown(pick).contains("305.5元|开户姓名 : 张三|收款银行 : 中国银行|银行帐号 : 6216600000000001|300元|"));
        // Each amount pairs with the refusal at the same index: empty input, 30 (not a multiple of
        // 50), and 350 (above the 305.5 balance).
        String[] amounts = {"", "30", "350"};
        String[] refusals = {"请输入提现金额", "提现金额需为50的整数倍", "余额不足！"};
        for (int i = 0; i < amounts.length; i++) {
            type(pick, R.id.pick_money_et, amounts[i]);
            click(pick, R.id.pick_btn);
            assertEquals(refusals[i], toast());
        }
        type(pick, R.id.pick_money_et, "100");
        click(pick, R.id.pick_btn);
        assertEquals("提交成功", toast());
        assertTrue(pick.isFinishing());
        // The withdrawal's result code is delivered to the commission screen for the recorded
        // request. After that, the screen is expected to show 305.5 minus 100, which is 205.5,
        // capped to 200.
        shadowOf(feat).receiveResult(request, shadowOf(pick).getResultCode(), null);
        idle();
        assertTrue(shown(feat), shown(feat).contains("205.5元|最多可提现200元|"));
    }

    /** The list on screen (of the shown tab). */
    private static PullToRefreshListView list(Activity activity) {
        // Returns the first shown PullToRefreshListView, so lists on hidden tabs are skipped.
        // Returns null when none is shown.
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof PullToRefreshListView && v.isShown()) return (PullToRefreshListView) v;
        }
        return null;
    }

    /**
     * With no list shown, list returns null and this call throws a NullPointerException.
     */
    private static int rows(Activity activity) {
        return count(list(activity).getRefreshableView());
    }
}
