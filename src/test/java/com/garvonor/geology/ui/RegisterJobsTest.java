/*
 * Walks the login screen's registration, password reset and agreement flows end to end. Each flow
 * takes the verification code the backend issued for the phone, then proves the result by logging
 * in.
 */
package com.garvonor.geology.ui;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.AgreementActivity;
import com.garvonor.geology.ui.activities.IdentityConfirmActivity;
import com.garvonor.geology.ui.activities.LoginActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.RegisForgetPwdActivity;

import org.junit.Test;

public class RegisterJobsTest extends AppTest {

    @Test
    public void registerWithPhoneAndCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, "注册");
        RegisForgetPwdActivity register = next(login, RegisForgetPwdActivity.class);
        // Ten digits are refused before any code is sent; eleven digits are then accepted.
        type(register, R.id.et_phone, "1380000009");
        click(register, R.id.tv_verifcation);
        assertToast("请输入正确的手机号");
        type(register, R.id.et_phone, "13800000009");
        click(register, R.id.tv_verifcation);
        assertToast("验证码已发送");
        // Uses the code the backend issued for this phone, so the form is filled as a real user
        // would.
        type(register, R.id.et_verification_code, backend.lastCode("13800000009"));
        type(register, R.id.et_psd, "rock2024");
        click(register, R.id.bn);
        assertToast("注册成功");
        // the new account logs in; a first login asks for identity confirmation
        login = next(register, LoginActivity.class);
        type(login, R.id.et_account, "13800000009");
        type(login, R.id.et_pwd, "rock2024");
        click(login, R.id.bn_login);
        // A brand-new account's first login goes to identity confirmation rather than the main
        // screen.
        next(login, IdentityConfirmActivity.class);
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, "忘记密码");
        RegisForgetPwdActivity reset = next(login, RegisForgetPwdActivity.class);
        type(reset, R.id.et_phone, "13800000001");
        click(reset, R.id.tv_verifcation);
        assertToast("验证码已发送");
        // The reset has to be confirmed with the code sent to this phone.
        type(reset, R.id.et_verification_code, backend.lastCode("13800000001"));
        type(reset, R.id.et_psd, "quartz88");
        click(reset, R.id.bn);
        assertToast("密码修改成功");
        login = next(reset, LoginActivity.class);
        // Logging in as geo_lin1 with the new password shows the phone belongs to that account and
        // the reset took effect.
        type(login, R.id.et_account, "geo_lin1");
        type(login, R.id.et_pwd, "quartz88");
        click(login, R.id.bn_login);
        next(login, MainActivity.class);
    }

    @Test
    public void readAgreement() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, "注册");
        RegisForgetPwdActivity register = next(login, RegisForgetPwdActivity.class);
        tap(register, "《用户注册协议》");
        AgreementActivity agreement = next(register, AgreementActivity.class);
        // The agreement text loads after the screen opens, so this waits for its opening heading.
        waitFor(() -> text(agreement, R.id.agreement).startsWith("用户协议与隐私声明"));
    }
}
