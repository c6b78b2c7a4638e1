/*
 * Covers StoreActivity opened from a store search and from My collection, the store collection
 * list, and the other-shops grid that leads into the purchase flow. Tests log in, move between
 * screens with follow() and next(), read the store header through header, and inspect the order a
 * purchase creates through newestOrder(). For lisi, who has no store, such orders carry sendid -1.
 * The phone button is checked for a store with a number and for an unknown store id, where
 * confirming starts nothing.
 */
package com.cyrarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cyrarex.AppTest;
import com.cyrarex.adapter.CollectGoodsAdapter;
import com.cyrarex.model.Goods;
import com.cyrarex.model.Order;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTest {

    @Test
    public void storePageFromASearchResultAndFromACollection() {
        login("lisi", "654321");
        // Searching 张三 and clicking the first result row opens that store's page.
        SearchGoodsActivity search = SearchTest.storeSearch("张三");
        row(SearchTest.list(search, "store"), 0).performClick();
        StoreActivity store = follow(search, StoreActivity.class);
        assertEquals("张三的易淘小店 易淘E店 北京市朝阳区建国路1号", header(store));
        GridView goods = (GridView) store.findViewById(R.id.mGridView);
        // The first page holds 10 goods, and one pull-up adds 2 more for 12.
        assertEquals(10, goods.getCount());
        // The pull-up handler is called directly with the scroll wrapper, in place of a gesture.
        store.onPullUpToRefresh((PullToRefreshScrollView) store.findViewById(R.id.mScrollView));
        idle();
        assertEquals(12, goods.getCount());
        // lisi has no store: he buys the goods for himself, with no store named
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        idle();
        next(store, WebActivity.class);
        Order order = newestOrder();
        assertEquals(((Goods) goods.getItemAtPosition(1)).getGoodsname() + " -1", order.getItemtitle() + " " + order.getSendid());
        // Following switches the button image to store_followed, checked through the resource id
        // the drawable was created from.
        click(store, R.id.store_follow_ib);
        assertEquals(R.drawable.store_followed, shadowOf(((ImageButton) store.findViewById(R.id.store_follow_ib)).getDrawable()).getCreatedFromResId());

        // followed: it is in My collection, which opens it by its storeId
        store = follow(collection(), StoreActivity.class);
        assertEquals("张三的易淘小店 易淘E店 北京市朝阳区建国路1号", header(store));
        // The phone button asks first: nothing starts until the dialog is confirmed.
        click(store, R.id.store_phone_ib);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打电话？", shadowOf(ask).getMessage().toString());
        assertNull(shadowOf(store).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = shadowOf(store).getNextStartedActivity();
        // Once confirmed, an ACTION_CALL intent dials the store's number, 010-88880001.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-88880001", call.getDataString());

        // a store id the server doesn't know: a confirmed call has no number to dial
        store = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("storeId", 999)).setup().get();
        idle();
        click(store, R.id.store_phone_ib);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming for the unknown store starts no activity.
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void myCollectionListsCancelsAndOpensStores() {
        login("zhangsan", "123456");
        MyCollectionActivity mine = start(MyCollectionActivity.class);
        // zhangsan has no collected goods, so the goods list, backed by CollectGoodsAdapter, shows
        // its empty text.
        assertTrue(((ListView) mine.findViewById(R.id.collect_goods_lv)).getAdapter() instanceof CollectGoodsAdapter);
        assertTrue(mine.findViewById(R.id.collect_goods_empty_tv).isShown());
        click(mine, R.id.activity_my_collection_store);
        ListView stores = ((PullToRefreshListView) mine.findViewById(R.id.mListView)).getRefreshableView();
        assertEquals("易淘数码旗舰店", text(row(stores, 0), R.id.store_name));
        // The store row shows VIP in its price field.
        assertEquals("VIP", text(row(stores, 0), R.id.store_price));
        row(stores, 0).performClick();
        // A row click starts the store with storeId 101 in the intent; 0 is only the default used
        // when the extra is absent.
        assertEquals(101, shadowOf(mine).getNextStartedActivity().getIntExtra("storeId", 0));
        // Cancelling the only followed store empties the list, and a new activity shows it empty
        // too, so the cancel outlives the screen and is not just a change to the adapter.
        row(stores, 0).findViewById(R.id.store_cancel).performClick();
        idle();
        assertTrue(mine.findViewById(R.id.empty_view).isShown());
        mine = start(MyCollectionActivity.class);
        click(mine, R.id.activity_my_collection_store);
        assertTrue(mine.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void otherShopsPageAndAMallStartsThePurchaseFlow() {
        login("zhangsan", "123456");
        MainActivity main = start(MainActivity.class);
        // mShop on the main screen opens OtherShopActivity.
        click(main, R.id.mShop);
        OtherShopActivity shops = follow(main, OtherShopActivity.class);
        PullToRefreshGridView ptr = (PullToRefreshGridView) shops.findViewById(R.id.other_shop_gv);
        GridView malls = ptr.getRefreshableView();
        // 18 malls are on the first page, and one pull-up adds a 19th.
        assertEquals(18, malls.getCount());
        shops.onPullUpToRefresh(ptr);
        idle();
        assertEquals(19, malls.getCount());
        // Choosing the first mall passes websitesource w to the buy-way screen; picking 自购 and
        // submitting opens a WebActivity titled 天猫.
        malls.performItemClick(malls.getChildAt(0), 0, 0);
        BuyWayChoiceActivity way = follow(shops, BuyWayChoiceActivity.class);
        assertEquals("w", way.getIntent().getStringExtra("websitesource"));
        click(way, R.id.buyway_zigou_btn_layout);
        click(way, R.id.buyway_submit_btn);
        assertEquals("天猫", next(way, WebActivity.class).getStringExtra("title"));

        // lisi has no store: his order names no store
        login("lisi", "654321");
        shops = start(OtherShopActivity.class);
        malls = ((PullToRefreshGridView) shops.findViewById(R.id.other_shop_gv)).getRefreshableView();
        // For lisi a mall click goes straight to the WebActivity, with no buy-way screen, and the
        // order it creates has sendid -1.
        malls.performItemClick(malls.getChildAt(0), 0, 0);
        idle();
        assertEquals("天猫", next(shops, WebActivity.class).getStringExtra("title"));
        assertEquals(-1, newestOrder().getSendid());
    }

    /** Opens the first store in My collection. */
    private static MyCollectionActivity collection() {
        // Switches to the stores list and clicks its first row; the caller follows the
        // StoreActivity this starts from the returned activity.
        MyCollectionActivity mine = start(MyCollectionActivity.class);
        click(mine, R.id.activity_my_collection_store);
        row(((PullToRefreshListView) mine.findViewById(R.id.mListView)).getRefreshableView(), 0).performClick();
        return mine;
    }

    private static String header(StoreActivity store) {
        // Reads the three header fields from the content root and joins them with spaces, e.g.
        // 张三的易淘小店 易淘E店 北京市朝阳区建国路1号.
        View root = store.findViewById(android.R.id.content);
        return text(root, R.id.store_name_tv) + " " + text(root, R.id.store_mallname_tv) + " " + text(root, R.id.store_address);
    }
}
