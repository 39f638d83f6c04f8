package com.garvonor.geology.ui;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.IdentityConfirmActivity;
import com.garvonor.geology.ui.activities.LoginActivity;
import com.garvonor.geology.ui.activities.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends AppTest {

    @Test
    public void logInGoesToMainScreen() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "geo_lin");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bn_login);
        next(login, MainActivity.class);
    }

    @Test
    public void firstLogInGoesToIdentityConfirmation() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "geo_new");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bn_login);
        next(login, IdentityConfirmActivity.class);
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "geo_lin");
        click(login, R.id.bn_login);
        assertToast("账号密码不为空");
        type(login, R.id.et_pwd, "wrong");
        click(login, R.id.bn_login);
        assertToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
