/*
 * Exercises SearchGoodsActivity for goods and stores: result lists, saved history tags, empty
 * input, searches with no hits, and following a store. Each search types into the input field and
 * then clicks the title view, which acts as the search button. Results are read from the list
 * inside the fragment tagged goods or store. storeSearch switches the mode through the popup
 * behind search_select; it and list are package-visible so that StoreTest can reuse them.
 */
package com.cyrarex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    @Test
    public void searchGoodsListsResultsKeepsHistoryAndRefusesEmptyInput() {
        // Recreating at once must leave a single SearchGoodsFragment, not one per creation.
        ActivityController<SearchGoodsActivity> recreated = Robolectric.buildActivity(SearchGoodsActivity.class).setup().recreate();
        assertEquals("[SearchGoodsFragment]", fragments(recreated.get().getSupportFragmentManager()).toString());

        SearchGoodsActivity search = start(SearchGoodsActivity.class);
        // With an empty field the click toasts 请输入内容 and searches nothing.
        click(search, R.id.search_goods_title_tv);
        assertEquals("请输入内容", toast());
        search(search, "小米");
        assertEquals("小米手环 8", text(row(list(search, "goods"), 0), R.id.scan_success_item_gname_tv));
        assertEquals(3, count(list(search, "goods")));

        // A new activity shows 小米 as the first history tag, so the history outlives the activity,
        // and tapping the tag repeats the search with the same 3 results.
        search = start(SearchGoodsActivity.class);
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.search_history_tag_flow_layout);
        assertEquals("小米", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        idle();
        assertEquals(3, count(list(search, "goods")));

        // A search with no hits toasts 查询结果为空, leaves 0 rows and shows the list's empty view.
        search(search, "冰淇淋");
        assertEquals("查询结果为空", toast());
        assertEquals(0, count(list(search, "goods")));
        assertTrue(list(search, "goods").getEmptyView().isShown());

        search = start(SearchGoodsActivity.class);
        // clean_history_tv clears the saved tags, which is checked through a fresh activity.
        click(search, R.id.clean_history_tv);
        assertEquals(0, ((ViewGroup) start(SearchGoodsActivity.class).findViewById(R.id.search_history_tag_flow_layout)).getChildCount());
    }

    @Test
    public void searchStoresListsResultsAndFollowsAStore() {
        // 易淘 matches two stores; following one while logged out toasts 请先登录！.
        SearchGoodsActivity search = storeSearch("易淘");
        assertEquals(2, count(list(search, "store")));
        row(list(search, "store"), 1).findViewById(R.id.store_follow).performClick();
        assertEquals("请先登录！", toast());

        // Once lisi is logged in, following 易淘数码旗舰店 succeeds, and the store then appears first in
        // his store collection.
        login("lisi", "654321");
        search = storeSearch("数码");
        assertEquals("易淘数码旗舰店", text(row(list(search, "store"), 0), R.id.store_name));
        row(list(search, "store"), 0).findViewById(R.id.store_follow).performClick();
        idle();
        assertEquals("收藏成功", toast());
        MyCollectionActivity mine = start(MyCollectionActivity.class);
        click(mine, R.id.activity_my_collection_store);
        ListView stores = ((PullToRefreshListView) mine.findViewById(R.id.mListView)).getRefreshableView();
        assertEquals("易淘数码旗舰店", text(row(stores, 0), R.id.store_name));
    }

    static SearchGoodsActivity storeSearch(String name) {
        SearchGoodsActivity search = start(SearchGoodsActivity.class);
        click(search, R.id.search_select);
        // The mode popup is not in the activity's view tree, so it is fetched from the application
        // shadow; search_mall inside it selects store search.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.search_mall).performClick();
        idle();
        search(search, name);
        return search;
    }

    private static void search(SearchGoodsActivity search, String text) {
        // The text is typed before the title click, which reads the input field.
        type(search, R.id.search_goods_input_et, text);
        click(search, R.id.search_goods_title_tv);
    }

    static ListView list(SearchGoodsActivity search, String tab) {
        // findFragmentByTag gives null for an unknown tag and getView then throws, so tab must be
        // goods or store.
        View tabView = search.getSupportFragmentManager().findFragmentByTag(tab).getView();
        return ((PullToRefreshListView) tabView.findViewById(R.id.mListView)).getRefreshableView();
    }
}
