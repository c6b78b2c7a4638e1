/*
 * Covers the message list and chat screens, the settings screen with the screens it opens, and
 * activities that the test starts directly. Logged-in tests begin from tab(..., 4), whose screen
 * holds the message and setting entries clicked next. Toasts, dialogs and started intents are read
 * through Robolectric shadows.
 */
package com.cyrarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, settings, and the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest extends AppTest {

    @Test
    public void messagesShowTheLatestThenAllPaged() {
        // Without a login, the chat screen shows a toast. Both refresh callbacks must still return
        // without failing when given a null view.
        ChatMessageActivity nobody = start(ChatMessageActivity.class);
        assertEquals("请先登录！", toast());
        nobody.onPullDownToRefresh(null);
        nobody.onPullUpToRefresh(null);

        MainActivity main = tab("zhangsan", "123456", 4);
        click(main, R.id.fragment_my_message_tv);
        MessageActivity messages = follow(main, MessageActivity.class);
        // The message list shows only the newest message, number 12.
        assertEquals("消息|2024-04-12 08:00:00|系统消息 12|您的订单 T2024000012 已返利到账。|", shown(messages));
        row(messages, "系统消息 12").performClick();
        ChatMessageActivity chat = follow(messages, ChatMessageActivity.class);
        assertTrue(shown(chat), shown(chat).contains("系统消息 12|您的订单 T2024000012 已返利到账。|2024-04-11 08:00:00|系统消息 11|"));
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        // The adapter count includes two entries besides the messages. So the first page holds 10
        // messages, and the next page brings it to 12.
        assertEquals(10, list.getAdapter().getCount() - 2);
        chat.onPullUpToRefresh(null);
        idle();
        assertEquals(12, list.getAdapter().getCount() - 2);
    }

    @Test
    public void settingsClearCacheCheckUpdatesAboutAndFeedback() throws Exception {
        MainActivity main = tab("zhangsan", "123456", 4);
        click(main, R.id.fragment_my_setting_tv);
        SettingActivity setting = follow(main, SettingActivity.class);
        // A one-byte file makes the cache non-empty, so the first clear reports success and the
        // second finds nothing left.
        Files.write(new File(setting.getCacheDir(), "img").toPath(), new byte[1]);
        click(setting, R.id.setting_clear_layout);
        assertEquals("清除成功", toast());
        click(setting, R.id.setting_clear_layout);
        assertEquals("您已经清除过了", toast());

        // With this property set, the update check is expected to report version 2. It is cleared
        // right after the click, so the second check finds no newer version.
        System.setProperty("umeng.update.versionCode", "2");
        click(setting, R.id.setting_update_layout);
        System.clearProperty("umeng.update.versionCode");
        assertEquals("发现新版本 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(setting, R.id.setting_update_layout);
        assertEquals("已是最新版本了", toast());

        click(setting, R.id.setting_about_layout);
        assertEquals("版本 1.0", ((TextView) follow(setting, AboutActivity.class).findViewById(R.id.about_version_tv)).getText());
        click(setting, R.id.setting_feedback_layout);
        FeedbackActivity feedback = follow(setting, FeedbackActivity.class);
        type(feedback, R.id.feedback_content_et, "很好用");
        click(feedback, R.id.feedback_send_btn);
        Intent send = shadowOf(feedback).getNextStartedActivity();
        // Action and text are joined so one assertion checks for a send intent carrying the typed
        // text.
        assertEquals(Intent.ACTION_SEND + " 很好用", send.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screensOpenedByIntent() {
        SignActivity sign = start(SignActivity.class);
        click(sign, R.id.sign_btn);
        // After signing, the screen must show 10 and the already-signed message.
        assertTrue(shown(sign), shown(sign).contains("10|哇卡卡，你今天签过到了哦！明天再来签到吧。|"));
        assertTrue(shown(start(OrderDetailActivity.class)).contains("商城订单 : 11742089674532|订单总价 : ¥899.00|"));
        MyAssetsWithdrawalActivity withdrawal = start(MyAssetsWithdrawalActivity.class);
        click(withdrawal, R.id.common_back_btn);
        assertTrue(withdrawal.isFinishing());
        assertTrue(shown(start(SearchShopsActivity.class)).length() > 0);
        UpdateUserNameActivity name = start(UpdateUserNameActivity.class);
        type(name, R.id.updata_username_et, "新名字");
        click(name, R.id.update_username_updata_tv);
        // Renaming must return RESULT_OK with the new name under "uname".
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        assertEquals("新名字", shadowOf(name).getResultIntent().getStringExtra("uname"));
    }
}
