/*
 * Drives the document library's buy flows through the app's screens and checks what each one
 * leaves behind: a free document, a balance payment with a pay password, the balance payment's
 * refusals, and WeChat payment where no WeChat app is installed. openDocument logs in as geo_lin1
 * the first time a test calls it and keeps the main and library screens in fields, so a second
 * call in the same test reuses them. readyPay, payWithBalance and enterPayPassword build on each
 * other: the buy button, then the confirm dialog, then the pay screen, then the payment method,
 * then the password dialog.
 */
package com.garvonor.geology.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.DetailLibraryActivity;
import com.garvonor.geology.ui.activities.FileAssistantActivity;
import com.garvonor.geology.ui.activities.LibraryActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.PayActivity;
import com.garvonor.geology.ui.activities.WalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Getting documents: free ones, with the balance and pay password, with WeChat (no WeChat app here). */
public class PayJobsTest extends AppTest {
    /**
     * Null until openDocument's first call in a test; JUnit makes a new instance per test, so each
     * test logs in afresh.
     */
    private MainActivity main;
    private LibraryActivity lib;

    @Test
    public void getFreeDocumentOpensItsFiles() throws Exception {
        DetailLibraryActivity detail = openDocument("常见造岩矿物图册");
        // A free document shows a price of zero, yet still goes through the same buy button.
        assertEquals("¥ 0.00", text(detail, R.id.tv_memory));
        tap(detail, "购买");
        assertToast("获取成功");
        // The buy row hides as soon as the document is owned.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_buy).getVisibility());
        item(detail.findViewById(R.id.rv_file), 0).performClick();
        // only started, not opened: the download helper keeps the first screen it is given for the whole run
        assertEquals(FileAssistantActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyWithBalance() throws Exception {
        DetailLibraryActivity detail = openDocument("构造地质学课件");
        // Only "支付成功" is asserted; the wallet figure below confirms the balance really changed.
        PayActivity pay = payWithBalance(detail, "123456");
        assertToast("支付成功");
        assertTrue(pay.isFinishing());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_buy).getVisibility());
        // 50.00 - 8.00
        tap(main, "钱包");
        WalletActivity wallet = next(main, WalletActivity.class);
        // Waits for the wallet's figure rather than reading it at once, since the value may arrive
        // after the screen opens.
        waitFor(() -> text(wallet, R.id.tv_memory).equals("42.00"));
    }

    @Test
    public void balancePaymentRefusesShortOrWrongPasswordAndSmallBalance() throws Exception {
        DetailLibraryActivity detail = openDocument("区域地质调查报告汇编");
        // Five digits stop the payment before the password is checked, and the same pay screen
        // stays in use for the next two attempts.
        PayActivity pay = payWithBalance(detail, "12345");
        assertToast("请输入6位支付密码");
        enterPayPassword(pay, "654321");
        assertToast("支付密码错误");
        enterPayPassword(pay, "123456");
        // The correct password passes, but this document costs more than the balance holds.
        assertToast("余额不足");
        // After all three refusals the pay screen stays open and the document stays unowned.
        assertFalse(pay.isFinishing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_buy).getVisibility());
    }

    @Test
    public void weChatPayLeavesDocumentUnpaid() throws Exception {
        DetailLibraryActivity detail = openDocument("构造地质学课件");
        PayActivity pay = readyPay(detail);
        // Confirming with no payment method chosen is refused first.
        tap(pay, "确认支付");
        assertToast("请您选择一个支付方式");
        click(pay, R.id.rb_wx_chat);
        tap(pay, "确认支付");
        // With no WeChat app, the pay screen closes without the purchase completing.
        waitFor(pay::isFinishing);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_buy).getVisibility());
        // Reopening through the same library screen loads the detail again, and it still offers
        // the buy row, so nothing was recorded as paid.
        DetailLibraryActivity again = openDocument("构造地质学课件");
        waitFor(() -> again.findViewById(R.id.ll_buy).getVisibility() == View.VISIBLE);
    }

    private PayActivity readyPay(DetailLibraryActivity detail) throws Exception {
        tap(detail, "购买");
        // Passing null lets the helper accept whichever dialog the buy tap opened.
        dialog(null).findViewById(R.id.bn_confrim_pay).performClick();
        return next(detail, PayActivity.class);
    }

    private PayActivity payWithBalance(DetailLibraryActivity detail, String password) throws Exception {
        PayActivity pay = readyPay(detail);
        click(pay, R.id.rb_balance);
        enterPayPassword(pay, password);
        return pay;
    }

    private void enterPayPassword(PayActivity pay, String password) throws Exception {
        // Captured before the tap so that dialog(before) picks the newly opened password dialog,
        // not one used by an earlier attempt on this pay screen.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(pay, "确认支付");
        Dialog dialog = dialog(before);
        ((TextView) dialog.findViewById(R.id.et_pwd)).setText(password);
        dialog.findViewById(R.id.bn_confrim_pay).performClick();
    }

    /** The document's detail, reached from the library as geo_lin1 (WeChat bound, pay password set). */
    private DetailLibraryActivity openDocument(String title) throws Exception {
        // Only the first call in a test logs in and opens the library; later calls go straight to
        // the list.
        if (lib == null) {
            main = home("geo_lin1");
            tap(main, "文库");
            lib = next(main, LibraryActivity.class);
        }
        RecyclerView list = lib.findViewById(R.id.rv_library);
        // The whole list of seven documents must be loaded before the search, or a title further
        // down could be missed.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // Scrolls one position at a time so each row is laid out before holder reads it; a null
        // holder is passed over and the scan moves on.
        for (int i = 0; ; i++) {
            list.scrollToPosition(i);
            RecyclerView.ViewHolder h = holder(list, i);
            if (h != null && ((TextView) h.itemView.findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                h.itemView.performClick();
                DetailLibraryActivity detail = next(lib, DetailLibraryActivity.class);
                // The detail fills its title after it opens, so this waits until it matches the
                // one tapped.
                waitFor(() -> text(detail, R.id.tv_title).equals(title));
                return detail;
            }
        }
    }
}
