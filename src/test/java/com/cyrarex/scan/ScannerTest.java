/*
 * Robolectric tests for the scanner screen, driven as the app drives it. Each test reaches the
 * scanner from a real entry point, checks the type_code it was given, feeds a synthetic camera
 * frame holding a QR code, and checks where the decoded text goes. The scan helper fakes the
 * surface so the camera opens, then sends a blank frame followed by a coded one. frame builds that
 * coded frame in NV21 layout.
 */
package com.cyrarex.scan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.cyrarex.AppTest;
import com.cyrarex.ui.BuyWayChoiceActivity;
import com.cyrarex.ui.CustomerManagerActivity;
import com.cyrarex.ui.InputCardIdActivity;
import com.cyrarex.ui.MainActivity;
import com.cyrarex.ui.MemberOrderActivity;
import com.cyrarex.ui.R;
import com.cyrarex.ui.ScanCardIdActivity;
import com.cyrarex.ui.ScanInputCodeActivity;
import com.cyrarex.ui.ScanShopMcActivity;
import com.cyrarex.util.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest extends AppTest {

    /**
     * The home scan icon opens the scanner as type 1, and a scanned code opens the product screen
     * with the code in its title. The manual-entry route refuses an empty field and otherwise
     * reaches the same product screen.
     */
    @Test
    public void homeScanShowsProductCodeAndManualEntryToo() throws Exception {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.fragment_main_scan_iv);
        Intent scanner = next(home);
        assertEquals(1, scanner.getIntExtra("type_code", 0));
        assertEquals("商品条码6901234567892", title(follow(scan(scanner, "6901234567892"))));

        // A fresh scanner is built from the same intent, because the one used by scan has already
        // finished.
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scanner).setup().get();
        click(capture, R.id.capture_input_btn);
        Activity input = follow(capture);
        assertEquals(ScanInputCodeActivity.class, input.getClass());
        click(input, R.id.inputcode_okbtn_btn);
        assertEquals("请输入商品条码", toast());
        type(input, R.id.inputcode_input_et, "6901234567892");
        click(input, R.id.inputcode_okbtn_btn);
        assertEquals("商品条码6901234567892", title(follow(input)));
    }

    /**
     * The purchasing popup opens the scanner as type 2. A known card opens the card screen, which
     * closes itself after two seconds and leaves home showing purchasing in progress. Through
     * manual entry, the card-input screen's own scan button reaches an unknown card, which is
     * refused with a toast.
     */
    @Test
    public void memberCardScanSetsPurchasingModeAndUnknownCardIsRefused() throws Exception {
        login("zhangsan", "123456");
        // The controller is kept so home can later go through pause and resume like a screen the
        // user returns to.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        idle();
        click(home, R.id.fragment_main_purchasing_iv);
        // The scan option lives in a popup window rather than in home's own views, so it is found
        // through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.purchasing_scan).performClick();
        Intent scanner = next(home);
        assertEquals(2, scanner.getIntExtra("type_code", 0));
        Activity card = follow(scan(scanner, "88880001"));
        assertEquals(ScanCardIdActivity.class, card.getClass());
        assertEquals("会员号：88880001", text(card, R.id.scan_membershipcard_et));
        // Advances the main looper by two seconds so the card screen's delayed finish can run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(card.isFinishing());
        controller.pause().resume();
        idle();
        ImageView icon = home.findViewById(R.id.fragment_main_purchasing_iv);
        assertEquals(R.drawable.fragment_main_purchasing_ing, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The stored uid must read 501 after the card was used.
        assertEquals(501, Utils.getUid(home));

        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scanner).setup().get();
        click(capture, R.id.capture_input_btn);
        Activity input = follow(capture);
        assertEquals(InputCardIdActivity.class, input.getClass());
        click(input, R.id.inputcode_membershipcard_scanbtn_btn);
        // next(input) is the scanner intent that the card-input screen started. The unknown card's
        // screen then reports the failure.
        follow(scan(next(input), "77770000"));
        assertEquals("无法查询到该会员！", toast());
    }

    /**
     * Started from the buy-way screen, the scanner starts no new screen and finishes with a
     * result. Handing that result back fills the card-number field and enables submit.
     */
    @Test
    public void scanFromBuyWayChoiceFillsTheCardNumber() throws Exception {
        login("zhangsan", "123456");
        MainActivity home = start(MainActivity.class);
        click(home, R.id.mtaobao);
        ActivityController<BuyWayChoiceActivity> buyWay = Robolectric.buildActivity(BuyWayChoiceActivity.class, next(home)).setup();
        click(buyWay.get(), R.id.buyway_scan_btn);
        Intent scanner = next(buyWay.get());
        MipcaActivityCapture capture = scan(scanner, "88880002");
        assertTrue(capture.isFinishing());
        // Robolectric does not return a finished activity's result to its caller, so the scanner's
        // result code and intent are delivered by hand.
        shadowOf(buyWay.get()).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("88880002", text(buyWay.get(), R.id.buyway_editno_et));
        assertTrue(buyWay.get().findViewById(R.id.buyway_submit_btn).isEnabled());
    }

    /**
     * The customer manager opens the scanner as type 3, and the card screen shows the scanned
     * number with a confirmation dialog. Confirming adds the customer and closes the dialog. A
     * second scan answered with no is cancelled. The customer row then opens the member's orders.
     */
    @Test
    public void customerManagerScanOpensTheCardWithItsDialog() throws Exception {
        login("zhangsan", "123456");
        CustomerManagerActivity manager = start(CustomerManagerActivity.class);
        click(manager, R.id.customer_submit_tv);
        Intent scanner = next(manager);
        assertEquals(3, scanner.getIntExtra("type_code", 0));
        Activity card = follow(scan(scanner, "88880003"));
        assertEquals(ScanShopMcActivity.class, card.getClass());
        assertEquals("88880003", text(card, R.id.mcm_yhz_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes_tv).performClick();
        assertEquals("添加成功", toast());
        assertFalse(dialog.isShowing());
        Activity again = follow(scan(scanner, "88880003"));
        ShadowDialog.getLatestDialog().findViewById(R.id.no_tv).performClick();
        assertEquals("已经取消", toast());

        click(again, R.id.mcm_customer_layout);
        assertEquals(MemberOrderActivity.class, follow(again).getClass());
    }

    /** Opens the scanner as the intent says, lets its camera preview start, and shows it a QR code of text. */
    private static MipcaActivityCapture scan(Intent scanner, String text) throws Exception {
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scanner).setup().get();
        SurfaceView preview = capture.findViewById(R.id.capture_preview_view);
        // Fires surfaceChanged on the fake holder, which makes the scanner open its camera.
        // Without this, mCamera stays null.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 480);
        // mCamera is private, so it is read by reflection to reach the shadow camera that delivers
        // frames.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        // An all-zero buffer is 640×480×3/2 = 460800 bytes. It decodes to nothing, so the scanner
        // must still be open afterwards.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]); // a dark frame: no code, keeps scanning
        assertFalse(capture.isFinishing());
        // This second frame decodes, so the scanner releases its camera and routes the text. idle
        // then lets the started screen or result settle.
        shadowOf(camera).invokePreviewCallback(frame(text));
        idle();
        return capture;
    }

    /** A 640x480 NV21 preview frame holding a QR code of text. */
    private static byte[] frame(String text) throws Exception {
        // NV21 stores a full-size luminance plane (640×480 = 307200 bytes) followed by half as
        // many chroma bytes, 153600. Filling with 128 leaves the chroma neutral, and the loop
        // below overwrites every luminance byte.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The offsets centre the 300×300 code: (640 − 300) / 2 = 170 and (480 − 300) / 2 =
                // 90.
                int qx = x - 170, qy = y - 90;
                boolean dark = qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && qr.get(qx, qy);
                // Dark modules become luminance 0 and everything else 255, giving the decoder full
                // contrast.
                nv21[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    /**
     * Takes the last started intent without checking its class, unlike AppTest.next.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens whatever screen was started last. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        // peek leaves the intent queued, so the inherited follow can still take it and check its
        // class.
        String screen = shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
        return follow(from, (Class<? extends Activity>) Class.forName(screen));
    }

    /**
     * Reads the title line of the product screen that opens after a product code.
     */
    private static String title(Activity success) {
        return text(success, R.id.scan_success_goods_title_tv);
    }
}
