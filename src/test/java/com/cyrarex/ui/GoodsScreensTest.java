/*
 * Exercises the cart tab, the goods detail screen with each screen it opens, and the mall filter
 * of search, reading views and adapters directly to check what they show. The detail test opens
 * its sub-screens one after another from the same detail activity and follows each started intent.
 * The search test builds its own input list and passes it in the starting intent under "data".
 */
package com.cyrarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.AppTest;
import com.cyrarex.adapter.GoodsDetailEvaluationAdapter;
import com.cyrarex.model.Evaluation;
import com.cyrarex.model.SearchGoods;
import com.cyrarex.ui.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest extends AppTest {

    @Test
    public void cartTabShowsTheEmptyCartAndGoBringsUpMy() {
        // The cart tab is expected to show its empty layout and hide the pay bar.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_cart);
        assertTrue(main.findViewById(R.id.shopping_cart_empty).isShown());
        assertFalse(main.findViewById(R.id.shoping_cart_pay_layout).isShown());
        click(main, R.id.go_btn);
        // After go, each fragment must be visible exactly when it is a MyFragment. The class name
        // in the message tells which fragment failed.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), f instanceof MyFragment, f.isVisible());
        }
    }

    @Test
    public void goodsDetailAndItsScreens() {
        GoodsDetailActivity detail = start(GoodsDetailActivity.class);
        ViewGroup dots = (ViewGroup) detail.findViewById(R.id.viewGroup);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.mViewpager);
        // Advancing one page must move the red dot to index 1 and turn dot 0 gray. The drawables
        // are compared by the resource they were created from.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals(R.drawable.red_dian_focus, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.gray_dian_blur, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        ListView reviews = (ListView) detail.findViewById(R.id.mListView);
        assertEquals(5, reviews.getCount());
        GoodsDetailEvaluationAdapter adapter = (GoodsDetailEvaluationAdapter) reviews.getAdapter();
        // The adapter's data is replaced with two reviews. Row 1 is then requested with row 0's
        // view as the convertView, which checks that a reused view gets its content rewritten.
        adapter.notifyDataSetChanged(Arrays.asList(review("质量很好"), review("物流很快")));
        View row = adapter.getView(0, null, reviews);
        assertEquals("质量很好", text(row, R.id.mContent));
        assertEquals("物流很快", text(adapter.getView(1, row, reviews), R.id.mContent)); // a recycled row

        click(detail, R.id.detail_coupons_layout);
        GridView coupons = (GridView) follow(detail, DetailCouponsActivity.class).findViewById(R.id.detail_coupons_gv);
        assertEquals("满200减30", text(coupons.getChildAt(1), R.id.coupons_fullmoney_tv));

        click(detail, R.id.detail_choice_layout);
        ChoiceSpecificationsActivity specs = follow(detail, ChoiceSpecificationsActivity.class);
        // Minus at a count of 1 leaves it at 1, and add at a typed 99 leaves it at 99, so both
        // bounds hold.
        click(specs, R.id.goods_num_minus_btn);
        assertEquals("1", text(specs.findViewById(android.R.id.content), R.id.goods_num_text_tv));
        type(specs, R.id.goods_num_text_tv, "99");
        click(specs, R.id.goods_num_add_btn);
        assertEquals("99", text(specs.findViewById(android.R.id.content), R.id.goods_num_text_tv));

        click(detail, R.id.detail_evaluate_layout);
        DetailEvaluationActivity evaluations = follow(detail, DetailEvaluationActivity.class);
        assertEquals(5, ((ListView) evaluations.findViewById(R.id.mListView)).getCount());
        // Choosing the bad filter turns its label red while the all label stays gray.
        click(evaluations, R.id.bad_layout);
        assertEquals(Color.parseColor("#ea3e3e"), ((TextView) evaluations.findViewById(R.id.bad_label)).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) evaluations.findViewById(R.id.all_label)).getCurrentTextColor());

        click(detail, R.id.detail_store);
        follow(detail, StoreActivity.class);
    }

    @Test
    public void searchChoiceReturnsTheChosenMall() {
        ArrayList<SearchGoods> data = new ArrayList<>();
        // 京东 appears twice but the grid must show two malls, so duplicate mall names are merged.
        for (String mall : new String[]{"京东", "天猫", "京东"}) {
            SearchGoods goods = new SearchGoods();
            goods.setMallname(mall);
            data.add(goods);
        }
        SearchChoiceActivity choice = Robolectric.buildActivity(SearchChoiceActivity.class,
                new Intent().putParcelableArrayListExtra("data", data)).setup().get();
        GridView malls = (GridView) choice.findViewById(R.id.search_choice_gv);
        assertEquals(2, malls.getCount());
        // Clicking position 1 picks 天猫. It comes back under "tag" with RESULT_OK while the screen
        // finishes.
        malls.performItemClick(malls.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals("天猫", shadowOf(choice).getResultIntent().getStringExtra("tag"));
        assertTrue(choice.isFinishing());
    }

    /**
     * Builds a review with only its content set, which is all the content view checked here reads.
     */
    private static Evaluation review(String content) {
        Evaluation review = new Evaluation();
        review.setmContent(content);
        return review;
    }
}
