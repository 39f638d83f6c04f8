/*
 * Walks account-security and wallet flows through the real screens as a signed-in user would,
 * against the backend inherited from AppTest. Each test reaches its first screen from the main
 * activity through safety or wallet, then types, clicks and taps visible text. After each step it
 * checks the toast, the enabled state or the next activity the step produces. Accounts start in
 * different server-side states: geo_lin1 has a bound phone, a pay password, a linked account and a
 * 50.00 balance. geo_zhou has 12.00 and no pay password, and geo_new1 is not identity-verified.
 */
package com.garvonor.geology.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.ui.activities.AccountSafeTyActivity;
import com.garvonor.geology.ui.activities.BindPhoneActivity;
import com.garvonor.geology.ui.activities.CheckPhoneActivity;
import com.garvonor.geology.ui.activities.IdentityConfirmActivity;
import com.garvonor.geology.ui.activities.LoginActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.PayPwdActivity;
import com.garvonor.geology.ui.activities.RelevanceWechatActivity;
import com.garvonor.geology.ui.activities.TopUpActivity;
import com.garvonor.geology.ui.activities.TransacationRecordActivity;
import com.garvonor.geology.ui.activities.UpdateLoginPwdActivity;
import com.garvonor.geology.ui.activities.WalletActivity;
import com.garvonor.geology.ui.activities.WithdrawActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {

    /**
     * The one-digit boxes shared by the pay-password and SMS-code screens, in entry order; digits
     * fills them from the first empty one.
     */
    private static final int[] BOXES = {R.id.et_num1, R.id.et_num2, R.id.et_num3, R.id.et_num4, R.id.et_num5, R.id.et_num6};

    @Test
    public void securityOverviewThenPayPasswordSet() throws Exception {
        // geo_zhou has no pay password yet, so tapping it opens PayPwdActivity directly instead of
        // the dialog that comes first for geo_lin1.
        AccountSafeTyActivity safety = safety("geo_zhou");
        assertEquals("已认证", text(safety, R.id.tv_verification_value));
        assertEquals("未绑定", text(safety, R.id.tv_chat));
        tap(safety, "支付密码");
        PayPwdActivity pay = next(safety, PayPwdActivity.class);
        // Five digits leave confirm disabled and the sixth enables it, so the button follows
        // whether all six boxes are filled.
        digits(pay, "65432");
        assertFalse(pay.findViewById(R.id.tv_confirm).isEnabled());
        digits(pay, "1");
        assertTrue(pay.findViewById(R.id.tv_confirm).isEnabled());
        click(pay, R.id.tv_confirm);
        assertToast("支付密码设置成功");
        assertTrue(pay.isFinishing());
        // A newly launched security screen loads its statuses again, so seeing the set status
        // there shows the server kept the password, not just the old screen.
        AccountSafeTyActivity again = launch(AccountSafeTyActivity.class);
        waitFor(() -> text(again, R.id.tv_pay_value).equals("已设置"));

        // Signing in as an unverified account: the identity row opens IdentityConfirmActivity with
        // type 2 in the bundle stored under the activity's own name.
        loginAs("geo_new1");
        AccountSafeTyActivity unverified = launch(AccountSafeTyActivity.class);
        waitFor(() -> text(unverified, R.id.tv_verification_value).equals("未认证"));
        tap(unverified, "身份认证");
        assertEquals(2, next(unverified, IdentityConfirmActivity.class)
                .getIntent().getBundleExtra("IdentityConfirmActivity").getInt("type"));
    }

    @Test
    public void loginPasswordChangeNeedsCodeAndMatchingPasswords() throws Exception {
        AccountSafeTyActivity safety = safety("geo_lin1");
        tap(safety, "修改登录密码");
        UpdateLoginPwdActivity pwd = next(safety, UpdateLoginPwdActivity.class);
        // The confirmation differs from the new password by one digit (654321 against 654320), so
        // the mismatch is the only thing wrong once a code is entered.
        type(pwd, R.id.et_old_pwd, "123456");
        type(pwd, R.id.et_new_pwd, "654321");
        type(pwd, R.id.et_confirm_pwd, "654320");
        type(pwd, R.id.et_phone_num, "13800000001");
        // With no verification code entered yet, save stays disabled.
        assertFalse(pwd.findViewById(R.id.tv_save).isEnabled());
        click(pwd, R.id.tv_verifcation);
        // The code is read back from the backend after the request, so the test never depends on a
        // fixed value.
        waitFor(() -> backend.lastCode("13800000001") != null);
        type(pwd, R.id.et_identity_code, backend.lastCode("13800000001"));
        assertFalse(pwd.findViewById(R.id.tv_save).isEnabled());           // 两次密码不一致时不能保存
        click(pwd, R.id.tv_save);
        assertToast("两次密码不一致");
        type(pwd, R.id.et_confirm_pwd, "654321");
        assertTrue(pwd.findViewById(R.id.tv_save).isEnabled());
        type(pwd, R.id.et_old_pwd, "");
        assertFalse(pwd.findViewById(R.id.tv_save).isEnabled());           // 原密码为空
        // 111111 is not the account's password, so the save attempt is refused with the
        // wrong-old-password toast.
        type(pwd, R.id.et_old_pwd, "111111");
        click(pwd, R.id.tv_save);
        assertToast("原密码错误");
        type(pwd, R.id.et_old_pwd, "123456");
        click(pwd, R.id.tv_save);
        // A successful change sends the user to LoginActivity with the stored authorization
        // emptied, and the old password 123456 no longer signs in.
        assertToast("密码修改成功，请重新登录");
        LoginActivity login = next(pwd, LoginActivity.class);
        assertEquals("", ACache.get(login).getAsString("geology_LOGIN_AUTHORIZATION"));
        type(login, R.id.et_account, "geo_lin1");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bn_login);
        assertToast("账号或密码错误");
    }

    @Test
    public void phoneBindingRefusesBadAndTakenNumbers() throws Exception {
        AccountSafeTyActivity safety = safety("geo_lin1");
        tap(safety, "绑定手机号");
        BindPhoneActivity bind = next(safety, BindPhoneActivity.class);
        // 12345 is too short to be a phone number, so asking for a code gets the invalid-number
        // toast.
        type(bind, R.id.et_phone_num, "12345");
        click(bind, R.id.tv_verifcation);
        assertToast("请输入正确的手机号");
        // This number does get a code, but it is already bound to another account, so the refusal
        // only comes at save.
        type(bind, R.id.et_phone_num, "13800000002");
        click(bind, R.id.tv_verifcation);
        assertToast("验证码已发送");
        type(bind, R.id.et_identity_code, backend.lastCode("13800000002"));
        click(bind, R.id.tv_save);
        assertToast("该手机号已被其他账号绑定");
        // A free number binds and the screen finishes; the later SMS check shows this number,
        // which proves the new binding was stored.
        type(bind, R.id.et_phone_num, "13900000009");
        click(bind, R.id.tv_verifcation);
        assertToast("验证码已发送");
        type(bind, R.id.et_identity_code, backend.lastCode("13900000009"));
        click(bind, R.id.tv_save);
        assertToast("手机号绑定成功");
        assertTrue(bind.isFinishing());

        // 改支付密码的验证码发到新绑定的手机
        tap(safety, "支付密码");
        // With a pay password already set, a dialog comes first; its negative button leads to
        // CheckPhoneActivity, which reports the code sent as it opens.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        CheckPhoneActivity check = next(safety, CheckPhoneActivity.class);
        assertEquals("13900000009", text(check, R.id.tv_phone));
        assertToast("验证码已发送");
    }

    @Test
    public void payPasswordChangeAfterSmsCheck() throws Exception {
        AccountSafeTyActivity safety = safety("geo_lin1");
        // Waiting for the loaded status makes the tap take the path for an account whose pay
        // password is already set.
        waitFor(() -> text(safety, R.id.tv_pay_value).equals("已设置"));
        tap(safety, "支付密码");
        confirm(AlertDialog.BUTTON_NEGATIVE);
        CheckPhoneActivity check = next(safety, CheckPhoneActivity.class);
        assertEquals("13800000001", text(check, R.id.tv_phone));
        assertToast("验证码已发送");
        String code = backend.lastCode("13800000001");
        // A code certain to differ from the real one: 1111 when the real code is 0000, otherwise
        // 0000.
        digits(check, code.equals("0000") ? "1111" : "0000");
        click(check, R.id.tv_next);
        assertToast("您输入的验证码不匹配");
        // Four delete key-up events on the first box are expected to empty the four boxes filled
        // before, since digits only writes into empty boxes.
        for (int i = 0; i < 4; i++) {
            check.findViewById(R.id.et_num1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        digits(check, code);
        click(check, R.id.tv_next);
        PayPwdActivity pay = next(check, PayPwdActivity.class);
        digits(pay, "654321");
        click(pay, R.id.tv_confirm);
        assertToast("支付密码修改成功");
    }

    @Test
    public void wechatLinkShownAndRemoved() throws Exception {
        AccountSafeTyActivity safety = safety("geo_lin1");
        // geo_lin1 starts linked, so the row reads bound before anything is changed.
        waitFor(() -> text(safety, R.id.tv_chat).equals("已绑定"));
        tap(safety, "绑定微信");
        RelevanceWechatActivity wechat = next(safety, RelevanceWechatActivity.class);
        waitFor(() -> text(wechat, R.id.tv_name).equals("林岩"));
        assertEquals("敲石头的人", text(wechat, R.id.tv_msg));
        // The right toolbar icon opens the dialog tagged WechatDialog, and clicking its tv_relieve
        // view removes the link and finishes the screen.
        click(wechat, R.id.fl_iv_right);
        dialogView(wechat, "WechatDialog", R.id.tv_relieve).performClick();
        assertToast("已解除关联");
        assertTrue(wechat.isFinishing());
        AccountSafeTyActivity unbound = launch(AccountSafeTyActivity.class);
        waitFor(() -> text(unbound, R.id.tv_chat).equals("未绑定"));
        // Once unlinked, tapping the same row starts no activity at all.
        tap(unbound, "绑定微信");
        assertNull(shadowOf(unbound).getNextStartedActivity());
    }

    @Test
    public void walletBalanceStaysAfterUnpaidTopUp() throws Exception {
        WalletActivity wallet = wallet("geo_lin1");
        assertEquals("50.00", text(wallet, R.id.tv_memory));
        tap(wallet, "充值");
        TopUpActivity topUp = next(wallet, TopUpActivity.class);
        tap(topUp, "下一步");
        assertToast("请输入充值金额");
        // Input is trimmed as it is typed: 05 becomes 0 and 12.345 is cut to two decimals, 12.34.
        type(topUp, R.id.et_memory, "05");
        assertEquals("0", text(topUp, R.id.et_memory));
        type(topUp, R.id.et_memory, "12.345");
        assertEquals("12.34", text(topUp, R.id.et_memory));
        tap(topUp, "下一步");
        // The top-up is never paid, so a newly opened wallet must still show 50.00.
        waitFor(topUp::isFinishing);
        WalletActivity back = launch(WalletActivity.class);
        waitFor(() -> text(back, R.id.tv_memory).equals("50.00"));
    }

    @Test
    public void withdrawalChecksPayPasswordAndIsRecorded() throws Exception {
        WalletActivity wallet = wallet("geo_lin1");
        tap(wallet, "提现");
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        // A 50.00 balance shows 49.70 actually paid out, so 0.30 is deducted from the withdrawal.
        waitFor(() -> text(withdraw, R.id.tv_actual).equals("实际到账 49.70 元"));
        assertEquals("50.00", text(withdraw, R.id.tv_money));
        // Length is checked before correctness: three digits give the six-digit prompt, and a
        // wrong six-digit entry gives the password error.
        type(withdraw, R.id.et_pwd, "123");
        click(withdraw, R.id.bn_withdraw);
        assertToast("请输入6位支付密码");
        type(withdraw, R.id.et_pwd, "111111");
        click(withdraw, R.id.bn_withdraw);
        assertToast("支付密码错误");
        type(withdraw, R.id.et_pwd, "123456");
        click(withdraw, R.id.bn_withdraw);
        assertToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());
        // The whole 50.00 is withdrawn, so a newly opened wallet shows 0.00.
        WalletActivity back = launch(WalletActivity.class);
        waitFor(() -> text(back, R.id.tv_memory).equals("0.00"));
        click(back, R.id.fl_tv_right);
        TransacationRecordActivity records = next(back, TransacationRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record);
        // More than one record is awaited, and the newest, the withdrawal, must be first with its
        // −50.00 and +49.70 amounts.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        View first = item(list, 0);
        assertEquals("提现", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("提现金额 -50.00", ((TextView) first.findViewById(R.id.tv_memory)).getText().toString());
        assertEquals("实到金额 +49.70", ((TextView) first.findViewById(R.id.tv_dz_memory)).getText().toString());
    }

    @Test
    public void recordsPageOnScrollAndWithdrawAsksForPayPassword() throws Exception {
        WalletActivity wallet = wallet("geo_zhou");
        assertEquals("12.00", text(wallet, R.id.tv_memory));
        tap(wallet, "提现");
        // Without a pay password, withdraw shows a dialog whose negative button opens
        // PayPwdActivity instead of WithdrawActivity.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        next(wallet, PayPwdActivity.class);
        click(wallet, R.id.fl_tv_right);
        TransacationRecordActivity records = next(wallet, TransacationRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record);
        // 11 records on the first load and 13 after scrolling to position 10 show that reaching
        // the end of the list fetches the next page.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.smoothScrollToPosition(10);
        waitFor(() -> frame() && list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void recordsRefreshFailingOfflineLetsGoOfTheList() throws Exception {
        WalletActivity wallet = wallet("geo_zhou");
        click(wallet, R.id.fl_tv_right);
        TransacationRecordActivity records = next(wallet, TransacationRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // With the backend stopped, the refresh request has to fail.
        backend.stop();
        SwipeRefreshLayout refresh = records.findViewById(R.id.refresh);
        refresh.setRefreshing(true);                                        // 下拉刷新
        // setRefreshing does not notify the refresh listener, so onRefresh is called directly to
        // start the request.
        records.onRefresh();
        // The failed request must still turn the spinner off, or the layout keeps holding the
        // list.
        waitFor(() -> !refresh.isRefreshing());
        // 列表又能滑动
        long t = SystemClock.uptimeMillis();
        // A drag from y=400 up to y=100 in 20-pixel steps, each 20 ms later in event time (y=380
        // at +20 ms, y=100 at +300 ms), lifted at +320 ms; a positive scroll offset shows the list
        // moves again.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 100; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> frame() && list.computeVerticalScrollOffset() > 0);
    }

    // ------------------------------------------------------------------ helpers

    /** The account security screen as reached from the me tab, with its statuses shown. */
    private AccountSafeTyActivity safety(String account) throws Exception {
        MainActivity main = home(account);
        tap(main, "账号安全");
        AccountSafeTyActivity safety = next(main, AccountSafeTyActivity.class);
        // A non-empty pay status marks the statuses as loaded, so callers can read them without
        // waiting.
        waitFor(() -> text(safety, R.id.tv_pay_value).length() > 0);
        return safety;
    }

    /**
     * Opens the wallet from the me tab and returns once base_progress is hidden, which is when
     * tests read the balance.
     */
    private WalletActivity wallet(String account) throws Exception {
        MainActivity main = home(account);
        tap(main, "钱包");
        WalletActivity wallet = next(main, WalletActivity.class);
        waitFor(() -> wallet.findViewById(R.id.base_progress).getVisibility() != View.VISIBLE);
        return wallet;
    }

    /** Types one digit a box, from the first empty box on. */
    private void digits(Activity a, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            for (int box : BOXES) {
                TextView t = a.findViewById(box);
                // The null check lets a screen have fewer boxes. For example, digits(pay, "65432")
                // fills boxes 1 to 5 and a later digits(pay, "1") goes into box 6; a digit with no
                // empty box left is dropped.
                if (t != null && t.length() == 0) {
                    t.setText(digits.substring(i, i + 1));
                    break;
                }
            }
        }
    }
}
