/*
 * Drives the login, two-step and one-page registration, password recovery and session screens by
 * typing into their fields and clicking their buttons, then checks the toasts, the started
 * activities, the stored user, the session token and the server's state. Each test begins logged
 * out against freshly seeded server state, so counts such as the four seeded users hold in every
 * test. Screens the app starts are built from the intent it sent, so extras pass on as in use.
 */
package com.galbenia.easystore.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.ui.MainActivity;
import com.galbenia.easystore.ui.SplashActivity;
import com.galbenia.easystore.ui.account.AccountMainActivity;
import com.galbenia.easystore.ui.account.FindPasswdActivity;
import com.galbenia.easystore.ui.account.LoginActivity;
import com.galbenia.easystore.ui.account.RegistActivity;
import com.galbenia.easystore.ui.account.RegistOneActivity;
import com.galbenia.easystore.ui.account.RegistTwoActivity;
import com.galbenia.easystore.ui.product.productnew.BrandHallActivity;
import com.galbenia.easystore.ui.setting.FeedBackActivity;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J2–J4: log in, register in two steps (and the older one-page form), recover the password, kicked out. */
public class AccountTest extends AppTestCase {
    /**
     * PHONE is the seeded account; NEW_PHONE is not yet registered, so registration with it
     * succeeds.
     */
    private static final String PHONE = "13800000000";
    private static final String NEW_PHONE = "13912345678";

    private LoginActivity openLogin() {
        AccountMainActivity account = start(AccountMainActivity.class);
        click(account, R.id.tv_login);
        return start(LoginActivity.class, nextStarted(LoginActivity.class));
    }

    private static void submitLogin(LoginActivity login, String phone, String passwd) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_passwd, passwd);
        // click, unlike tap, does not wait between presses, so submits can follow each other at
        // once.
        click(login, R.id.btn_right);
    }

    @Test
    public void logInOpensHomeAndTheNextStartGoesStraightThere() {
        LoginActivity login = openLogin();
        submitLogin(login, PHONE, "123456");

        // The login reply arrives asynchronously, so the start of the home screen is awaited.
        awaitStarted(MainActivity.class);
        User user = storedUser();
        assertEquals("1001", user.getSiteUnionUserID());
        assertEquals(user.getToken(), HttpUtil.token);
        assertTrue(login.isFinishing());

        // A fresh launcher now finds the stored user and goes straight to the home screen.
        start(SplashActivity.class);
        nextStarted(MainActivity.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersWrongPasswordMessage() {
        LoginActivity login = openLogin();
        submitLogin(login, "", "123456");
        // These toasts are checked without waiting: the empty fields are refused before any
        // request.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        submitLogin(login, PHONE, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        submitLogin(login, PHONE, "654321");
        waitForToast("密码错误，请重新输入");
        // The refused login stores no user and starts no screen.
        assertNull(storedUser());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registerInTwoStepsLogsInAndTheLoginScreenKnowsThePassword() {
        AccountMainActivity account = start(AccountMainActivity.class);
        click(account, R.id.btn_regist);
        RegistOneActivity one = start(RegistOneActivity.class, nextStarted(RegistOneActivity.class));
        type(one, R.id.et_phone, NEW_PHONE);
        click(one, R.id.btn_action);
        // Step one passes only the phone on to step two through its intent.
        RegistTwoActivity two = start(RegistTwoActivity.class, nextStarted(RegistTwoActivity.class));

        click(two, R.id.btn_code);
        waitForToast("获取短信验证码成功");
        // The code the server issued for the phone is typed in as a user would read it from the
        // SMS.
        type(two, R.id.et_code, server.lastSmsCode(NEW_PHONE));
        type(two, R.id.et_passswd, "abc123");
        click(two, R.id.btn_action);

        awaitStarted(MainActivity.class);
        // The newly registered user is the last entry of the server's list.
        JSONObject account2 = server.state().users.get(server.state().users.size() - 1);
        assertEquals(NEW_PHONE, account2.getString("Account"));
        assertEquals("e99a18c428cb38d5f260853678922e03", account2.getString("PWD")); // md5("abc123")
        assertEquals(account2.getString("SiteUnionUserID"), storedUser().getSiteUnionUserID());
        assertEquals(account2.getString("Token"), HttpUtil.token);

        LoginActivity login = start(LoginActivity.class);
        // The login screen opens filled with the new phone and its plain password.
        assertEquals(NEW_PHONE, ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("abc123", ((TextView) login.findViewById(R.id.et_passwd)).getText().toString());
    }

    @Test
    public void registrationRefusesAWrongCodeAndARegisteredPhone() {
        RegistTwoActivity two = start(RegistTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistTwoActivity.class).putExtra("phone", NEW_PHONE));
        click(two, R.id.btn_code);
        waitForToast("获取短信验证码成功");
        String code = server.lastSmsCode(NEW_PHONE);
        // Picks a code certain to differ from the issued one: when 111111 was issued, 222222 is
        // typed.
        type(two, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        type(two, R.id.et_passswd, "abc123");
        click(two, R.id.btn_action);
        waitForToast("验证码错误");
        // The user count stays at the four seeded users, so no account was created.
        assertEquals(4, server.state().users.size());

        RegistTwoActivity taken = start(RegistTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistTwoActivity.class).putExtra("phone", PHONE));
        click(taken, R.id.btn_code);
        waitForToast("该手机号已注册");
        // A registered phone is refused before any code is sent, so none is recorded for it.
        assertNull(server.lastSmsCode(PHONE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void recoveredPasswordLogsInAndTheOldOneNoLonger() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_find_passwd);
        FindPasswdActivity find = start(FindPasswdActivity.class, nextStarted(FindPasswdActivity.class));
        type(find, R.id.et_phone, PHONE);
        click(find, R.id.btn_code);
        // Recovery shows no success toast to wait for, so the recorded code is awaited instead.
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        type(find, R.id.et_code, server.lastSmsCode(PHONE));
        type(find, R.id.et_passswd, "newpass1");
        click(find, R.id.btn_right);
        // The recovery screen finishes once the reset succeeds; the login screen opened earlier is
        // used again.
        waitFor(find::isFinishing);

        submitLogin(login, PHONE, "123456");
        waitForToast("密码错误，请重新输入");
        submitLogin(login, PHONE, "newpass1");
        awaitStarted(MainActivity.class);
    }

    @Test
    public void aLoginElsewhereSendsTheOlderSessionBackToTheAccountScreen() throws Exception {
        logIn();
        FeedBackActivity feedback = start(FeedBackActivity.class);
        // A second GetVerifyAccount for the same account from DeviceID other comes after this
        // session's login.
        try (InputStream in = new URL(server.url() + "GetVerifyAccount?Account=" + PHONE
                + "&Pwd=e10adc3949ba59abbe56e057f20f883e&DeviceID=other").openStream()) {
            in.readAllBytes();
        }

        type(feedback, R.id.et_text, "好用");
        click(feedback, R.id.btn_right);
        // The feedback request made with the first session's token sends the app back to the
        // account screen, and no feedback is recorded.
        awaitStarted(AccountMainActivity.class);
        assertTrue(feedback.isFinishing());
        assertTrue(server.state().feedbacks.isEmpty());

        // a paged list sent back the same way ends its loading
        BrandHallActivity hall = start(BrandHallActivity.class);
        awaitStarted(AccountMainActivity.class);
        // The paged list's loading view is hidden after it is sent back.
        assertEquals(View.GONE, hall.findViewById(R.id.view_loading).getVisibility());
    }

    @Test
    public void theSessionTokenOutlivesAScreenRecreatedTwice() {
        String token = logIn().getToken();
        // A controller is kept so the screen can be recreated through saved instance state.
        ActivityController<FeedBackActivity> feedback = Robolectric.buildActivity(FeedBackActivity.class).setup();
        feedback.recreate();
        HttpUtil.token = null; // the process was gone: the token comes back only from the saved state
        feedback.recreate();
        // The token survives the second recreation only through what the first one saved.
        assertEquals(token, HttpUtil.safeToken);
    }

    @Test
    public void theOlderOnePageFormRegisters() {
        RegistActivity regist = start(RegistActivity.class);
        type(regist, R.id.et_phone, NEW_PHONE);
        click(regist, R.id.btn_code);
        waitFor(() -> server.lastSmsCode(NEW_PHONE) != null);
        type(regist, R.id.et_code, server.lastSmsCode(NEW_PHONE));
        type(regist, R.id.et_passswd, "abc123");
        type(regist, R.id.et_passswd_ok, "abc123");
        click(regist, R.id.tv_option);
        type(regist, R.id.et_nickname, "小王");
        click(regist, R.id.btn_right);

        awaitStarted(MainActivity.class);
        assertEquals("小王", storedUser().getName());
        // Index 4 is the first entry after the four seeded users.
        assertEquals(NEW_PHONE, server.state().users.get(4).getString("Account"));
        // The login screen opens filled with the password given in this form.
        assertEquals("abc123", ((TextView) start(LoginActivity.class).findViewById(R.id.et_passwd)).getText().toString());
    }

    @Test
    public void aSecondCodeCanBeAskedOnceTheCountdownHasRunOut() {
        FindPasswdActivity find = start(FindPasswdActivity.class);
        type(find, R.id.et_phone, PHONE);
        Button code = (Button) find.findViewById(R.id.btn_code);
        code.performClick();
        // The button shows the seconds left; 299 means the countdown has started ticking.
        waitFor(() -> "299秒".equals(code.getText().toString()));
        // Moving the countdown to its last second lets its next tick end it without waiting out
        // the full time.
        ReflectionHelpers.setField(find, "max_code", 1); // the last second of the countdown
        // When the countdown ends, the button shows its send label and is clickable again.
        waitFor(() -> "发送验证码".equals(code.getText().toString()) && code.isClickable());

        code.performClick();
        waitFor(() -> "299秒".equals(code.getText().toString()));
        // The second press restarts the countdown and blocks the button until it runs out.
        assertFalse(code.isClickable());
    }
}
