package com.cyrarex.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.AppTest;
import com.cyrarex.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, jobs 8-10: messages, settings, and the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest extends AppTest {

    @Test
    public void messagesShowTheLatestThenAllPaged() {
        MainActivity main = my();
        click(main, R.id.fragment_my_message_tv);
        MessageActivity messages = next(main, MessageActivity.class);
        assertEquals("消息|2024-04-12 08:00:00|系统消息 12|您的订单 T2024000012 已返利到账。|", shown(messages));
        row(messages, "系统消息 12").performClick();
        ChatMessageActivity chat = next(messages, ChatMessageActivity.class);
        assertTrue(shown(chat), shown(chat).contains("系统消息 12|您的订单 T2024000012 已返利到账。|2024-04-11 08:00:00|系统消息 11|"));
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        assertEquals(10, list.getAdapter().getCount() - 2);
        chat.onPullUpToRefresh(null);
        idle();
        assertEquals(12, list.getAdapter().getCount() - 2);
    }

    @Test
    public void settingsClearCacheCheckUpdatesAboutFeedbackAndLogOut() throws Exception {
        MainActivity main = my();
        click(main, R.id.fragment_my_setting_tv);
        SettingActivity setting = next(main, SettingActivity.class);
        Files.write(new File(setting.getCacheDir(), "img").toPath(), new byte[1]);
        click(setting, R.id.setting_clear_layout);
        assertEquals("清除成功", toast());
        click(setting, R.id.setting_clear_layout);
        assertEquals("您已经清除过了", toast());

        System.setProperty("umeng.update.versionCode", "2");
        click(setting, R.id.setting_update_layout);
        System.clearProperty("umeng.update.versionCode");
        assertEquals("发现新版本 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(setting, R.id.setting_update_layout);
        assertEquals("已是最新版本了", toast());

        click(setting, R.id.setting_about_layout);
        assertEquals("版本 1.0", ((TextView) next(setting, AboutActivity.class).findViewById(R.id.about_version_tv)).getText());
        click(setting, R.id.setting_feedback_layout);
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        type(feedback, R.id.feedback_content_et, "很好用");
        click(feedback, R.id.feedback_send_btn);
        Intent send = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " 很好用", send.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT));

        click(setting, R.id.logout_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Utils.getUserEntity(setting));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void screensOpenedByIntent() {
        SignActivity sign = start(SignActivity.class);
        click(sign, R.id.sign_btn);
        assertTrue(shown(sign), shown(sign).contains("10|哇卡卡，你今天签过到了哦！明天再来签到吧。|"));
        assertTrue(shown(start(OrderDetailActivity.class)).contains("商城订单 : 11742089674532|订单总价 : ¥899.00|"));
        MyAssetsWithdrawalActivity withdrawal = start(MyAssetsWithdrawalActivity.class);
        click(withdrawal, R.id.common_back_btn);
        assertTrue(withdrawal.isFinishing());
        assertTrue(shown(start(SearchShopsActivity.class)).length() > 0);
        UpdateUserNameActivity name = start(UpdateUserNameActivity.class);
        type(name, R.id.updata_username_et, "新名字");
        click(name, R.id.update_username_updata_tv);
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        assertEquals("新名字", shadowOf(name).getResultIntent().getStringExtra("uname"));
    }

    private static MainActivity my() {
        login("zhangsan", "123456");
        MainActivity main = start(MainActivity.class);
        main.setSelect(4);
        idle();
        return main;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The list row that shows this text. */
    private static View row(Activity activity, String text) {
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
                return v;
            }
        }
        throw new AssertionError(text + " is not on screen: " + shown(activity));
    }

    /** The texts on screen, in order, each followed by '|'. */
    private static String shown(Activity activity) {
        StringBuilder sb = new StringBuilder();
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) sb.append(((TextView) v).getText()).append('|');
        }
        return sb.toString();
    }

    private static List<View> views(View v) {
        List<View> all = new ArrayList<>();
        all.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.addAll(views(((ViewGroup) v).getChildAt(i)));
        return all;
    }
}
