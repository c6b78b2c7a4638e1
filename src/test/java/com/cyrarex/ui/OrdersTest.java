/*
 * Drives the orders tab, the customer manager (member cards) and the member-order screens under
 * Robolectric, with each test logging in as a known account and asserting on the joined text of
 * what is on screen. Most tests open MainActivity at a tab index, click views by id or text, and
 * call idle() between an action and the check that depends on it. Results of activities started
 * for a result are handed back by hand through the shadow. The two private helpers read the remark
 * editors of a screen in view-tree order.
 */
package com.cyrarex.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrarex.AppTest;
import com.cyrarex.ui.fragment.MembershipCardManagerFragment;
import com.cyrarex.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab, the customer manager (member cards) and the member orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTest {

    @Test
    public void ordersTabShowsToBeReceivedAndReceived() {
        // Tab index 2 is the orders page; zhangsan's page opens on 待收货, with the 已收货 tab beside
        // it.
        MainActivity main = tab("zhangsan", "123456", 2);
        // 待收货 (WaitingForDeliveryFragment) lists all orders from offset 1, 3 of them: 13, 12, 11
        assertTrue(shown(main), shown(main).contains("待收货|已收货|订单号：202404000013|华为手表 GT4|1|¥ 1488.0|"));
        // Three rows, matching the three orders named in the comment above.
        assertEquals(3, ((ListView) main.findViewById(R.id.mListView)).getCount());
        find(main, "已收货").performClick();
        // idle() lets the tab switch and its load finish before the screen text is read.
        idle();
        assertTrue(shown(main), shown(main).contains("已收货|订单号：T2024000014|优衣库羽绒服|"));

        // lisi gets a different orders layout, and the whole screen text must equal his two orders
        // with their 评价 buttons followed by the bottom bar labels, so any extra visible text on
        // that page fails the test.
        MainActivity buyer = tab("lisi", "654321", 2);
        assertEquals("订单|订单号：T2024000009|三只松鼠坚果礼盒|1|¥ 99.0|2024-04-11 14:00:00|评价|订单号：T2024000004|美的电饭煲|1|¥ 299.0|"
                + "2024-04-06 14:00:00|评价|首页|积分商城|订单|购物车|我的|", shown(buyer));
    }

    @Test
    public void receivedOrdersFollowTheAccount() {
        // wangwu is registered first so that the third login below has an account with no orders.
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.register_uname_et, "wangwu");
        type(reg, R.id.register_pwd_et, "abc123");
        type(reg, R.id.register_pwd2_et, "abc123");
        type(reg, R.id.register_email_et, "wangwu@example.com");
        ((CheckBox) reg.findViewById(R.id.register_agree_cb)).setChecked(true);
        click(reg, R.id.register_btn);
        // lisi is logged in before the activity is built, so the orders page is first created for
        // him.
        login("lisi", "654321");
        // A controller is kept instead of start() so the same activity can be paused and resumed
        // after each account switch.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().setSelect(2);
        idle();
        assertTrue(shown(main.get()), shown(main.get()).contains("三只松鼠坚果礼盒"));
        // through a store owner to wangwu, who has no orders: lisi's are gone
        login("zhangsan", "123456");
        // In this test the account change reaches the tab only through pause and resume; login
        // alone is not expected to rebuild the list.
        main.pause().resume();
        login("wangwu", "abc123");
        main.pause().resume();
        idle();
        // wangwu's page must not keep lisi's rows.
        assertFalse(shown(main.get()), shown(main.get()).contains("三只松鼠坚果礼盒"));
    }

    @Test
    public void tabsAreRestoredOnceWhenRecreatedAndAfterALogOut() {
        login("zhangsan", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Selecting tabs 1 and 2 adds their fragments, and the click on 已收货 adds the
        // received-orders child, so recreate has all seven to restore.
        main.get().setSelect(1);
        main.get().setSelect(2);
        idle();
        find(main.get(), "已收货").performClick();
        main.recreate();
        idle();
        // Each fragment must appear once after recreate; a repeated name would mean restored
        // fragments were added again on top of the saved ones.
        assertEquals("[MainFragment, ShopFragment, CreditShopFragment, OrderFragment, OrderHasStoreFragment, "
                + "WaitingForDeliveryFragment, HavePurchasedFragment]", fragments(main.get().getSupportFragmentManager()).toString());
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.logout_btn);
        // Confirms the logout dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        main.recreate(); // logged out, the restored orders tabs have no user
        // No assertion follows: the check is that recreating with no logged-in user throws
        // nothing.
        idle();
    }

    @Test
    public void customerManagerActivatesCardsKeepsRemarksAndSetsPurchasing() {
        MainActivity main = tab("zhangsan", "123456", 4);
        // Tab 4 is the My page, whose VIP-manage row starts the customer manager for a result.
        click(main, R.id.fragment_my_vip_manage_layout);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric only records the started intent, so it is replayed into a freshly built
        // controller.
        CustomerManagerActivity manager = Robolectric.buildActivity(CustomerManagerActivity.class, started.intent).setup().get();
        idle();
        // Cards 88880001 and 88880002 have an issue date and show 代购; 88880003 has none and shows
        // 激活.
        assertTrue(shown(manager), shown(manager).contains("云护照码:88880001|发卡日期:2024-03-01 09:00:00|备注|代购|云护照码:88880002|发卡日期:2024-03-02 09:00:00|备注|代购|云护照码:88880003|发卡日期:|备注|激活|"));

        row(manager, "云护照码:88880003").findViewById(R.id.mcm_customer_btn).performClick();
        ActivationMemberActivity activation = follow(manager, ActivationMemberActivity.class);
        assertEquals("88880003", text(activation, R.id.member_jihuo_cardid_et));
        // A wrong code is tried first: the screen stays open with 激活码错误, and then the right code
        // succeeds and finishes it.
        type(activation, R.id.member_jihuo_jihuocode_et, "654321");
        type(activation, R.id.member_jihuo_phonetel_et, "13800000003");
        click(activation, R.id.submit);
        assertEquals("激活码错误", toast());
        type(activation, R.id.member_jihuo_jihuocode_et, "123456");
        click(activation, R.id.submit);
        assertEquals("激活成功", toast());
        assertTrue(activation.isFinishing());

        row(manager, "云护照码:88880001").findViewById(R.id.mcm_remarks_tv).performClick();
        MembershipCardRemarksActivity remarks = follow(manager, MembershipCardRemarksActivity.class);
        assertEquals("[老客户, 喜欢数码产品]", said(remarks));
        // Edits the first remark, deletes the second row, then adds a row; the new editor is index
        // 1 because the delete left only one.
        remarks(remarks).get(0).setText("老客户A");
        row(remarks, "喜欢数码产品").findViewById(R.id.mc_del_remark).performClick();
        click(remarks, R.id.mc_remarks_add_btn);
        remarks(remarks).get(1).setText("新备注");
        click(remarks, R.id.mc_remarks_save_tv);
        assertEquals("保存成功", toast());
        assertTrue(remarks.isFinishing());
        row(manager, "云护照码:88880001").findViewById(R.id.mcm_remarks_tv).performClick();
        // Reopening reads back the saved list, showing that the edit, the delete and the added
        // remark were all kept.
        assertEquals("[老客户A, 新备注]", said(follow(manager, MembershipCardRemarksActivity.class)));

        // pulled down, the list shows card 88880003 active: its button hands it to My, which sets purchasing mode
        ((MembershipCardManagerFragment) manager.getSupportFragmentManager().getFragments().get(0)).onPullDownToRefresh(null);
        idle();
        row(manager, "云护照码:88880003").findViewById(R.id.mcm_customer_btn).performClick();
        // Choosing the now-active card finishes the manager with a result.
        assertTrue(manager.isFinishing());
        // The manager's result code and intent are delivered to main by hand, since the two
        // activities were built separately.
        shadowOf(main).receiveResult(started.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        idle();
        assertTrue(Utils.isPurchasing(main));
        // Both values are read through Utils after the result is handled: the chosen card and the
        // uid that goes with it.
        assertEquals("88880003 503", Utils.getMemberCard(main) + " " + Utils.getUid(main));
    }

    @Test
    public void memberOrdersAreListedInTheManagerAndFromAScannedCard() {
        login("zhangsan", "123456");
        CustomerManagerActivity manager = start(CustomerManagerActivity.class);
        // mom_tv switches the manager to its member-orders list, where card 0 on T2024000014 comes
        // before card 501.
        click(manager, R.id.mom_tv);
        assertTrue(shown(manager), shown(manager).contains("会员卡号:0|T2024000014|2024-04-16 14:00:00|查看|会员卡号:501|T2024000013|"));
        ScanShopMcActivity scanned = start(ScanShopMcActivity.class);
        // On a scanned card the customer button only toasts 立即代购, while the remarks and customer
        // rows open other screens.
        click(scanned, R.id.mcm_customer_btn);
        assertEquals("立即代购", toast());
        click(scanned, R.id.mcm_remarks_tv);
        next(scanned, MembershipCardRemarksActivity.class);
        click(scanned, R.id.mcm_customer_layout);
        MemberOrderActivity orders = follow(scanned, MemberOrderActivity.class);
        assertTrue(shown(orders), shown(orders).contains("会员卡号:0|T2024000014|"));
        // The member-order list is the platform list id inside member_order_content.
        ListView list = (ListView) orders.findViewById(R.id.member_order_content).findViewById(android.R.id.list);
        assertEquals(10, count(list));
    }

    /**
     * Collects every EditText under the decor view in the order views() yields them, so index 0 is
     * the top remark field; any other EditText on the screen would be counted as well.
     */
    private static List<EditText> remarks(Activity activity) {
        List<EditText> l = new ArrayList<>();
        for (View v : views(activity.getWindow().getDecorView())) if (v instanceof EditText) l.add((EditText) v);
        return l;
    }

    /**
     * Joins the remark texts with List.toString, so two fields 老客户 and 喜欢数码产品 give [老客户, 喜欢数码产品].
     */
    private static String said(Activity activity) {
        List<String> l = new ArrayList<>();
        for (EditText e : remarks(activity)) l.add(e.getText().toString());
        return l.toString();
    }
}
