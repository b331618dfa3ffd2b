package com.sybelio.monitor.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * The account jobs S1-S4 and S7 of shared/JOBS.md through the activities, against the cloud
 * stand-in: start and agreement, log in (and its field checks), register with the code the server
 * issued, forgot password, forced logout. Each test is skipped while its screens are out of the
 * build.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static final String SPLASH = "com.sybelio.monitor.ui.activity.SplashActivity";
    static final String LOGIN = "com.sybelio.monitor.login.LoginActivity2";
    static final String MAIN = "com.sybelio.monitor.ui.activity.MainActivity";
    static final String USER_INFO = "com.sybelio.monitor.user_infos.UserInfoActivity";
    static final String PHONE = "13800001111";
    static final String PWD = "goodpass123";

    private CloudServer server;
    private Application app;

    @Before
    public void setUp() {
        server = CloudStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        // SharedPreferencesUtil keeps the app's flags in the default preferences file.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app);
    }

    private Activity loginScreen() {
        assumeTrue(Screens.has(LOGIN) && Screens.has("com.sybelio.monitor.newui.NewLoginFragment"));
        return Screens.open(LOGIN, null);
    }

    private void login(Activity login, String account, String pwd) {
        Screens.type(login, R.id.edit_phoneOrEmail, account);
        Screens.type(login, R.id.edit_loginPassword, pwd);
        Screens.click(login, R.id.tv_accountLogin);
        CloudStandIn.settle();
    }

    @Test
    public void s1_firstStartShowsAgreementThenLogin() {
        assumeTrue(Screens.has(SPLASH));
        Activity splash = Screens.open(SPLASH, null);
        Dialog dialog = Screens.lastDialog();
        assertNotNull("agreement dialog", dialog);
        assertTrue(Screens.clickText(dialog, app.getString(R.string.agree)));
        CloudStandIn.settle();
        assertEquals(LOGIN, Screens.nextStartedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void s2_logInWithPhoneThenAutoLoginOnNextStart() {
        server.addAccount(PHONE, PWD);
        Activity login = loginScreen();
        login(login, PHONE, PWD);
        assertEquals(MAIN, Screens.nextStartedClass());
        assertTrue(prefs().getBoolean("has_log_in", false) || Screens.has(MAIN));
        assumeTrue(Screens.has(SPLASH));
        Screens.followNext();
        Activity splash = Screens.open(SPLASH, null);
        CloudStandIn.settle();
        assertEquals(MAIN, Screens.nextStartedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void s1_refusingTheAgreementEndsTheApp() {
        assumeTrue(Screens.has(SPLASH));
        Activity splash = Screens.open(SPLASH, null);
        Dialog dialog = Screens.lastDialog();
        assertTrue(Screens.clickText(dialog, app.getString(R.string.NotUsed)));
        assertTrue(splash.isFinishing());
        assertNull(Screens.nextStartedClass());
        assertFalse(prefs().getBoolean("have_tip_privacy_policy", false));
    }

    @Test
    public void s2_rememberedAccountIsOfferedNextTime() {
        server.addAccount(PHONE, PWD);
        Activity login = loginScreen();
        Screens.check(login, R.id.cbx_rememberPWD, true);
        login(login, PHONE, PWD);
        assertEquals(MAIN, Screens.nextStartedClass());
        Screens.followNext();
        Activity again = Screens.open(LOGIN, null);
        Screens.type(again, R.id.edit_phoneOrEmail, "");
        Screens.type(again, R.id.edit_loginPassword, "");
        Screens.click(again, R.id.view_selectAccount);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        assertNotNull("saved-account list", popup);
        android.widget.ListView list = (android.widget.ListView) popup.getContentView();
        assertTrue(list.getAdapter().getCount() >= 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CloudStandIn.settle();
        assertEquals(PHONE, ((android.widget.EditText) Screens.view(again, R.id.edit_phoneOrEmail)).getText().toString());
        assertEquals(PWD, ((android.widget.EditText) Screens.view(again, R.id.edit_loginPassword)).getText().toString());
    }

    @Test
    public void s2_fieldChecksAndWrongPassword() {
        server.addAccount(PHONE, PWD);
        Activity login = loginScreen();
        login(login, "", "");
        assertEquals(app.getString(R.string.accountPwdNotNull), Screens.lastToast());
        login(login, PHONE, "short");
        assertEquals(app.getString(R.string.passwordIncorrect), Screens.lastToast());
        login(login, "not-an-account", PWD);
        assertNull(Screens.nextStartedClass());
        login(login, PHONE, "wrongpass999");
        assertEquals(app.getString(R.string.pwdError), Screens.lastToast());
        login(login, "13900000000", PWD);
        assertEquals(app.getString(R.string.userUnregistered), Screens.lastToast());
        assertNull(Screens.nextStartedClass());
    }

    @Test
    public void s3_registerByPhoneWithTheIssuedCode() {
        Activity login = loginScreen();
        Screens.click(login, R.id.tv_reg);
        Screens.type(login, R.id.edit_regPhoneOrEmail, PHONE);
        Screens.click(login, R.id.tv_getRegYzm);
        String code = server.codeFor(PHONE);
        assertNotNull("code issued", code);
        Screens.type(login, R.id.edit_regYzm, code);
        Screens.type(login, R.id.edit_regPwd, PWD);
        Screens.type(login, R.id.edit_regAgainPwd, PWD);
        Screens.click(login, R.id.tv_registerAccount);
        assertEquals(app.getString(R.string.agreeProtocol), Screens.lastToast());
        Screens.check(login, R.id.cbx_agree_protocol, true);
        Screens.click(login, R.id.tv_registerAccount);
        CloudStandIn.settle();
        assertEquals(PWD, server.passwordOf(PHONE));
        assertEquals(MAIN, Screens.nextStartedClass());
    }

    @Test
    public void s3_registerByEmailWithAWrongCodeIsRefused() {
        Activity login = loginScreen();
        Screens.click(login, R.id.tv_reg);
        Screens.type(login, R.id.edit_regPhoneOrEmail, "ann@example.org");
        Screens.click(login, R.id.tv_getRegYzm);
        String code = server.codeFor("ann@example.org");
        assertNotNull(code);
        Screens.check(login, R.id.cbx_agree_protocol, true);
        Screens.type(login, R.id.edit_regYzm, code.equals("000000") ? "111111" : "000000");
        Screens.type(login, R.id.edit_regPwd, PWD);
        Screens.type(login, R.id.edit_regAgainPwd, PWD);
        Screens.click(login, R.id.tv_registerAccount);
        assertEquals(app.getString(R.string.verificationCodeError), Screens.lastToast());
        assertNull(server.passwordOf("ann@example.org"));
    }

    @Test
    public void s4_forgotPasswordByEmailAndByPhone() {
        assumeTrue(Screens.has("com.sybelio.monitor.login.ResetPwdFragment"));
        server.addAccount("bob@example.org", PWD);
        server.addAccount(PHONE, PWD);
        Activity login = loginScreen();
        Screens.click(login, R.id.tv_forget);
        Screens.type(login, R.id.et_accout, "bob@example.org");
        Screens.click(login, R.id.btn_commit);
        assertFalse(server.outbox().isEmpty());
        assertFalse(PWD.equals(server.passwordOf("bob@example.org")));

        Screens.type(login, R.id.et_accout, PHONE);
        Screens.click(login, R.id.btn_commit);
        String code = server.codeFor(PHONE);
        assertNotNull(code);
        Screens.type(login, R.id.et_secureCode, code);
        Screens.type(login, R.id.et_pwd, "newpass4567");
        Screens.type(login, R.id.et_confirmPwd, "newpass4567");
        Screens.click(login, R.id.btn_commit);
        assertEquals("newpass4567", server.passwordOf(PHONE));
    }

    @Test
    public void s7_expiredLoginReturnsToLogin() {
        assumeTrue(Screens.has(MAIN) && Screens.has(USER_INFO));
        server.addAccount(PHONE, PWD);
        Activity login = loginScreen();
        login(login, PHONE, PWD);
        Activity info = Screens.open(USER_INFO, null);
        server.expireSessions(PHONE);
        // Changing the password now gets 10110: the expiry dialog, then back to login.
        Screens.click(info, R.id.rl_modifyPwd);
        Dialog change = Screens.lastDialog();
        assertNotNull(change);
        typeIn(change, R.id.et_originPwd, PWD);
        typeIn(change, R.id.et_password, "another12345");
        typeIn(change, R.id.et_repeat, "another12345");
        change.findViewById(R.id.tv_commit).performClick();
        CloudStandIn.settle();
        Dialog expired = Screens.lastDialog();
        assertTrue(Screens.showsText(expired.getWindow().getDecorView(), app.getString(R.string.loginExpired)));
        Screens.clickText(expired, app.getString(R.string.commit));
        assertEquals(LOGIN, Screens.nextStartedClass());
        assertFalse(prefs().getBoolean("has_log_in", true));
        assertEquals(PWD, server.passwordOf(PHONE));
    }

    @Test
    public void s7_loginElsewhereReturnsToLogin() {
        assumeTrue(Screens.has(MAIN) && Screens.has(USER_INFO));
        server.addAccount(PHONE, PWD);
        Activity login = loginScreen();
        login(login, PHONE, PWD);
        Activity info = Screens.open(USER_INFO, null);
        server.loginElsewhere(PHONE);
        Screens.click(info, R.id.rl_modifyPwd);
        Dialog change = Screens.lastDialog();
        typeIn(change, R.id.et_originPwd, PWD);
        typeIn(change, R.id.et_password, "another12345");
        typeIn(change, R.id.et_repeat, "another12345");
        change.findViewById(R.id.tv_commit).performClick();
        CloudStandIn.settle();
        Dialog elsewhere = Screens.lastDialog();
        assertTrue(Screens.showsText(elsewhere.getWindow().getDecorView(), app.getString(R.string.loginExpired)));
        Screens.clickText(elsewhere, app.getString(R.string.commit));
        assertEquals(LOGIN, Screens.nextStartedClass());
    }

    static void typeIn(Dialog dialog, int id, String text) {
        ((android.widget.EditText) dialog.findViewById(id)).setText(text);
    }
}
