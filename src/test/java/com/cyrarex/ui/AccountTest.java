/*
 * Robolectric tests of the account screens against the seeded backend that AppTest resets before
 * each test. They cover login, registration, password recovery and change, profile fields, card
 * binding, delivery addresses, the avatar and logout. Screens are driven through their views.
 * Results between screens are passed by hand with back, because Robolectric does not return an
 * activity's result to its caller. Several tests log in again at the end, so the check reads
 * values the backend saved rather than the screen just edited.
 */
package com.cyrarex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrarex.AppTest;
import com.cyrarex.MainApplication;
import com.cyrarex.model.DeliveryAddress;
import com.cyrarex.util.Utils;
import com.cyrarex.util.ValidateCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * The My tab's profile row leads to login. Empty fields and a wrong password are refused with
     * their toasts, and the right password closes login and stores store id 1. The resumed My tab
     * then shows name, balance and credit. A new main screen still shows the name after the
     * in-memory user is cleared, so the saved session alone is enough.
     */
    @Test
    public void logIn() {
        // The controller is kept so this main screen can be paused and resumed after login, the
        // way a user returns to it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setSelect(4);
        idle();
        click(main, R.id.fragment_my_face_name_layout);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login, R.id.login_btn);
        assertEquals("用户名或密码不能为空！", toast());
        type(login, R.id.login_uname_et, "zhangsan");
        type(login, R.id.login_pwd_et, "654321");
        click(login, R.id.login_btn);
        assertEquals("用户名或密码错误", toast());
        type(login, R.id.login_pwd_et, "123456");
        click(login, R.id.login_btn);
        assertTrue(login.isFinishing());
        assertEquals(1, Utils.getStore_id(login));

        // Returning to main through pause and resume is what brings the logged-in profile onto the
        // My tab here.
        controller.pause().resume();
        idle();
        assertEquals("张三", text(main, R.id.fragment_my_uname_tv));
        assertEquals("305.5", text(main, R.id.fragment_my_moneyNum_tv));
        assertEquals("1400", text(main, R.id.fragment_my_credit_tv));

        ((MainApplication) main.getApplication()).setUserEntity(null); // a restart: only the saved session is left
        main = start(MainActivity.class);
        main.setSelect(4);
        idle();
        assertEquals("张三", text(main, R.id.fragment_my_uname_tv));
    }

    /**
     * Checks the order in which registration is validated. Agreement is checked first, then
     * matching passwords, then an existing user name. Only after all three pass does the screen
     * finish, and the new account can log in.
     */
    @Test
    public void register() {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.register_uname_et, "lisi");
        type(reg, R.id.register_pwd_et, "abc123");
        type(reg, R.id.register_pwd2_et, "abc124");
        type(reg, R.id.register_email_et, "wangwu@example.com");
        click(reg, R.id.register_btn);
        assertEquals("请仔细阅读用户使用协议", toast());
        ((CheckBox) reg.findViewById(R.id.register_agree_cb)).setChecked(true);
        click(reg, R.id.register_btn);
        assertEquals("两次输入的密码不一致", toast());
        type(reg, R.id.register_pwd2_et, "abc123");
        click(reg, R.id.register_btn);
        // The first name typed already exists in the seed data, so only the duplicate check fails
        // here.
        assertEquals("用户名已存在", toast());
        type(reg, R.id.register_uname_et, "wangwu");
        click(reg, R.id.register_btn);
        assertTrue(reg.isFinishing());

        login("wangwu", "abc123");
        assertEquals("登陆成功", toast());
    }

    /**
     * Password recovery refuses a malformed email, then an email that belongs to another user,
     * then a code that was redrawn. The current code opens the reset screen, and the new password
     * works at login.
     */
    @Test
    public void forgotPassword() {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        type(forget, R.id.forget_login_uname_et, "lisi");
        type(forget, R.id.forget_email_et, "lisi@example");
        // The singleton hands out the code currently drawn on the screen, so this entry is correct
        // and the email checks are what fail.
        type(forget, R.id.forget_validate_et, ValidateCodeUtils.getInstance().getCode());
        click(forget, R.id.forget_btn);
        assertEquals("请输入正确的邮箱", toast());
        type(forget, R.id.forget_email_et, "zhangsan@example.com");
        click(forget, R.id.forget_btn);
        assertEquals("用户名与邮箱不匹配", toast());
        type(forget, R.id.forget_email_et, "lisi@example.com");
        // The code is saved before the redraw, so the next submit sends a code that was valid a
        // moment ago.
        String drawn = ValidateCodeUtils.getInstance().getCode();
        click(forget, R.id.forget_validateCode_iv); // draws a new code: the old one is refused
        type(forget, R.id.forget_validate_et, drawn);
        click(forget, R.id.forget_btn);
        assertEquals("验证码错误！", toast());
        type(forget, R.id.forget_validate_et, ValidateCodeUtils.getInstance().getCode());
        click(forget, R.id.forget_btn);

        ResetPasswordActivity reset = follow(forget, ResetPasswordActivity.class);
        type(reset, R.id.forget_login_pwd1_et, "newpass");
        type(reset, R.id.forget_login_pwd2_et, "newpass");
        click(reset, R.id.forget_btn);
        assertEquals("修改成功", toast());
        login("lisi", "newpass");
        assertEquals("登陆成功", toast());
    }

    /**
     * Each of four profile fields is edited through its own screen and returned with back, so the
     * account screen shows the new value. The bank account is then changed. After a fresh login, a
     * new account screen must show all the new values.
     */
    @Test
    public void accountSettings() {
        login("zhangsan", "123456");
        AccountSettingActivity account = start(AccountSettingActivity.class);
        assertEquals("zhangsan", text(account, R.id.account_uname_text));
        assertEquals("88880002", text(account, R.id.account_yunhz_text));
        // Each row pairs the layout that is clicked with the text view that is read. was, now and
        // screens use the same indexes.
        int[][] fields = {{R.id.account_real_name_layout, R.id.account_real_name_text},
                {R.id.account_contact_layout, R.id.account_contact_text},
                {R.id.account_email_layout, R.id.account_email_text}, {R.id.account_qq_layout, R.id.account_qq_text}};
        String[] was = {"张三", "13800000000", "zhangsan@example.com", "10001"};
        String[] now = {"张三丰", "13811112222", "zsf@example.com", "20002"};
        Class[] screens = {UpdateRealNameActivity.class, UpdateContactActivity.class, UpdateEmailActivity.class,
                UpdateQqActivity.class};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(was[i], text(account, fields[i][1]));
            click(account, fields[i][0]);
            Activity edit = follow(account, screens[i]);
            // All four edit screens share these input and save ids, which is what lets one loop
            // drive them.
            type(edit, R.id.updata_username_et, now[i]);
            click(edit, R.id.update_username_updata_tv);
            assertEquals("修改成功", toast());
            click(edit, R.id.common_back_btn);
            back(account, edit);
            assertEquals(now[i], text(account, fields[i][1]));
        }
        click(account, R.id.account_bank_account_layout);
        BankAccountActivity bank = follow(account, BankAccountActivity.class);
        type(bank, R.id.bank_account_bank_account, "6222000011112222");
        click(bank, R.id.bank_account_submit_tv);
        assertEquals("修改成功", toast());

        // Logging in again reloads the user from the backend, so these checks see what was saved
        // there.
        login("zhangsan", "123456");
        account = start(AccountSettingActivity.class);
        for (int i = 0; i < fields.length; i++) {
            assertEquals(now[i], text(account, fields[i][1]));
        }
        assertEquals("6222000011112222", text(start(BankAccountActivity.class), R.id.bank_account_bank_account));
    }

    /**
     * A wrong old password fails. With the right one the screen closes, the account screen sends
     * the user to login, and the stored user is cleared. Afterwards only the new password logs in.
     */
    @Test
    public void changePassword() {
        login("zhangsan", "123456");
        AccountSettingActivity account = start(AccountSettingActivity.class);
        click(account, R.id.account_updatapwd_layout);
        UpdatePwdActivity pwd = follow(account, UpdatePwdActivity.class);
        type(pwd, R.id.update_pwd_oldpwd, "111111");
        type(pwd, R.id.update_pwd_newpwd, "abcdef");
        type(pwd, R.id.update_pwd_repeatpwd, "abcdef");
        click(pwd, R.id.update_pwd_save_tv);
        assertEquals("修改失败", toast());
        type(pwd, R.id.update_pwd_oldpwd, "123456");
        click(pwd, R.id.update_pwd_save_tv);
        assertTrue(pwd.isFinishing());
        back(account, pwd);
        // follow asserts that the next started screen is login, reached through the account
        // screen's handling of the result.
        follow(account, LoginActivity.class);
        assertNull(Utils.getMyself(account));

        login("zhangsan", "123456");
        assertEquals("用户名或密码错误", toast());
        login("zhangsan", "abcdef");
        assertEquals("登陆成功", toast());
    }

    /**
     * A user without a card shows an empty card number. A wrong activation code fails, and the
     * right one binds the card, which shows both on the returned screen and on a freshly started
     * one.
     */
    @Test
    public void bindCloudCard() {
        login("lisi", "654321");
        AccountSettingActivity account = start(AccountSettingActivity.class);
        assertEquals("", text(account, R.id.account_yunhz_text));
        click(account, R.id.account_yunhz_layout);
        UpdateYunActivity yun = follow(account, UpdateYunActivity.class);
        type(yun, R.id.member_jihuo_cardid_et, "88880003");
        type(yun, R.id.member_jihuo_jihuocode_et, "654321");
        click(yun, R.id.update_username_updata_tv);
        assertEquals("修改失败", toast());
        type(yun, R.id.member_jihuo_jihuocode_et, "123456");
        click(yun, R.id.update_username_updata_tv);
        back(account, yun);
        assertEquals("88880003", text(account, R.id.account_yunhz_text));
        assertEquals("88880003", text(start(AccountSettingActivity.class), R.id.account_yunhz_text));
    }

    /**
     * Addresses are added, opened, edited and deleted. The seeded list has one consignee, and an
     * entry without a consignee is refused. consignees reads the list after each step returns.
     */
    @Test
    public void receivingAddresses() {
        login("zhangsan", "123456");
        ReceivingAddressActivity list = start(ReceivingAddressActivity.class);
        assertEquals("张三", consignees(list));

        click(list, R.id.receiving_address_addbtn);
        AddReceivingAddressActivity add = follow(list, AddReceivingAddressActivity.class);
        type(add, R.id.add_receiving_address_addressEt, "上海市浦东新区世纪大道100号");
        click(add, R.id.add_receiving_address_savebtn);
        assertEquals("收货人和地址不能为空", toast());
        type(add, R.id.add_receiving_address_receivingnameEt, "李雷");
        type(add, R.id.add_receiving_address_contactEt, "13700000000");
        click(add, R.id.add_receiving_address_savebtn);
        back(list, add);
        assertEquals("张三,李雷", consignees(list));

        // Row 1 is the address just added, since it is listed after the seeded one.
        ShowItemAddressActivity show = open(list, 1);
        assertEquals("上海市浦东新区世纪大道100号", text(show, R.id.value_address));
        click(show, R.id.show_receiving_address_update_btn);
        UpdateReceivingAddressActivity update = follow(show, UpdateReceivingAddressActivity.class);
        assertEquals("13700000000", text(update, R.id.add_receiving_address_contactEt));
        type(update, R.id.add_receiving_address_receivingnameEt, "韩梅梅");
        click(update, R.id.add_receiving_address_savebtn);
        back(show, update);
        assertEquals("韩梅梅", text(show, R.id.value_name));
        click(show, R.id.common_back_btn);
        back(list, show);
        assertEquals("张三,韩梅梅", consignees(list));

        // Row 0 is the seeded address, so only the edited one remains.
        show = open(list, 0);
        click(show, R.id.value_del);
        back(list, show);
        assertEquals("韩梅梅", consignees(list));
    }

    /**
     * Each of the gallery and camera items leads from its result to a crop request. A cropped
     * bitmap returned to the crop request shows on the avatar. After a new login, the portrait URL
     * the backend reports serves an image of the same colour.
     */
    @Test
    public void avatar() throws Exception {
        MainActivity main = tab("zhangsan", "123456", 4);
        Intent crop = null;
        // Item 1 is the gallery and item 0 the camera, matching PhotoUtils' dialog order. Only the
        // crop intent from the last pass is kept.
        for (int item = 1; item >= 0; item--) { // the gallery, then the camera
            click(main, R.id.fragment_my_face_iv);
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
            Intent source = shadowOf(main).getNextStartedActivityForResult().intent;
            // Both sources get the same content Uri as their result. Each must then start a crop.
            shadowOf(main).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
            crop = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
        }
        // A solid 220×220 bitmap, so any pixel of the uploaded copy can be compared with the fill
        // colour.
        Bitmap face = Bitmap.createBitmap(220, 220, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xff3366cc);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
        idle();
        ImageView faceIv = main.findViewById(R.id.fragment_my_face_iv);
        assertEquals(face, ((BitmapDrawable) faceIv.getDrawable()).getBitmap());

        login("zhangsan", "123456");
        String portrait = Utils.getMyself(main).getPortrait();
        // Fetches the portrait over HTTP. Reading pixel (100, 100) checks the stored image's
        // content, not just that a URL exists.
        try (InputStream in = new URL(portrait).openStream()) {
            Bitmap served = android.graphics.BitmapFactory.decodeStream(in);
            assertEquals(0xff3366cc, served.getPixel(100, 100));
        }
    }

    /**
     * Confirming the logout dialog closes settings and clears the stored user.
     */
    @Test
    public void logOut() {
        login("lisi", "654321");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.logout_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(setting.isFinishing());
        assertNull(Utils.getUserEntity(setting));
    }

    /** The finished screen {@code child} hands its result back to {@code parent}. */
    private static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own starting intent is passed as the request, so Robolectric can match it to
        // the request code the parent used. idle then lets the parent react.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static ShowItemAddressActivity open(ReceivingAddressActivity list, int row) {
        ListView lv = list.findViewById(R.id.mListView);
        // Clicks by position, with id equal to row and no row view, which is enough to fire the
        // list's item listener.
        lv.performItemClick(null, row, row);
        return follow(list, ShowItemAddressActivity.class);
    }

    private static String consignees(ReceivingAddressActivity list) {
        ListView lv = list.findViewById(R.id.mListView);
        StringBuilder sb = new StringBuilder();
        // Reads names from the adapter rather than the views and joins them with commas, so both
        // order and count are compared.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((DeliveryAddress) lv.getAdapter().getItem(i)).getConsig());
        }
        return sb.toString();
    }
}
