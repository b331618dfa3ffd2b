package com.sybelio.monitor.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import java.util.function.Supplier;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs S1-S4 and S7 of shared/JOBS.md from the start (SplashActivity), against the
 * cloud stand-in: refusing the agreement, log in (and its field checks), the remembered account,
 * register with the code the server issued, forgot password, forced logout. (StartProgram agrees
 * on a first start; AdPlacesTest makes the later start that goes to Main after the splash ad.)
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static final String LOGIN = "com.sybelio.monitor.login.LoginActivity2";
    static final String MAIN = "com.sybelio.monitor.ui.activity.MainActivity";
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

    private void login(Activity login, String account, String pwd) {
        Screens.type(login, R.id.edit_phoneOrEmail, account);
        Screens.type(login, R.id.edit_loginPassword, pwd);
        Screens.click(login, R.id.tv_accountLogin);
    }

    @Test
    public void s1_refusingTheAgreementEndsTheApp() {
        Activity splash = Accounts.start();
        // The message links the service agreement and the privacy policy; a tap opens the page.
        TextView message = Screens.lastDialog().findViewById(com.miremex.iosdialog.R.id.txt_msg);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(message);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("/privacyPolicy2024"));
        assertTrue(Screens.clickText(Screens.lastDialog(), app.getString(R.string.NotUsed)));
        assertTrue(splash.isFinishing());
        assertNull(Screens.nextStartedClass());
        assertFalse(prefs().getBoolean("have_tip_privacy_policy", false));
    }

    @Test
    public void s2_fieldChecksAndServerRefusals() {
        server.addAccount(PHONE, PWD);
        Activity login = Accounts.startToLogin();
        login(login, "", "");
        assertEquals(app.getString(R.string.accountPwdNotNull), Screens.lastToast());
        login(login, PHONE, "short");
        assertEquals(app.getString(R.string.passwordIncorrect), Screens.lastToast());
        login(login, "not-an-account", PWD);
        assertEquals(app.getString(R.string.inputEmailOrPhoneNum), Screens.lastToast());
        login(login, PHONE, "wrongpass999");
        await(() -> app.getString(R.string.pwdError).equals(Screens.lastToast()));
        login(login, "13900000000", PWD);
        await(() -> app.getString(R.string.userUnregistered).equals(Screens.lastToast()));
        assertNull(Screens.nextStartedClass());
    }

    @Test
    public void s2_aShownPasswordStaysATextField() {
        Activity login = Accounts.startToLogin();
        Screens.check(login, R.id.cbx_loginPwdFlag, true);
        EditText pwd = (EditText) Screens.view(login, R.id.edit_loginPassword);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
    }

    @Test
    public void s2_rememberedAccountIsOfferedAfterLoggingOut() {
        server.addAccount(PHONE, PWD);
        Activity login = Accounts.startToLogin();
        Screens.check(login, R.id.cbx_rememberPWD, true);
        login(login, PHONE, PWD);
        await(() -> MAIN.equals(Screens.nextStartedClass()));
        Activity main = Screens.followNext();
        // Me tab, log out, confirm: back to the login screen.
        tab(main, 4);
        Screens.click(main, R.id.tv_logout);
        assertTrue(Screens.clickText(Screens.lastDialog(), app.getString(R.string.commit)));
        await(() -> LOGIN.equals(Screens.nextStartedClass()));
        Activity again = Screens.followNext();
        Screens.type(again, R.id.edit_phoneOrEmail, "");
        Screens.click(again, R.id.view_selectAccount);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("saved-account list", popup);
        ListView list = (ListView) popup.getContentView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CloudStandIn.settle();
        assertEquals(PHONE, ((EditText) Screens.view(again, R.id.edit_phoneOrEmail)).getText().toString());
        assertEquals(PWD, ((EditText) Screens.view(again, R.id.edit_loginPassword)).getText().toString());
    }

    @Test
    public void s3_registerByPhoneWithTheIssuedCode() {
        Activity login = Accounts.startToLogin();
        Screens.click(login, R.id.tv_reg);
        Screens.type(login, R.id.edit_regPhoneOrEmail, PHONE);
        Screens.click(login, R.id.tv_getRegYzm);
        String code = await(() -> server.codeFor(PHONE));
        Screens.type(login, R.id.edit_regYzm, code);
        // Login refuses fewer than 8 characters, so registration does too; 8 registers and logs in.
        Screens.type(login, R.id.edit_regPwd, "Pine123");
        Screens.type(login, R.id.edit_regAgainPwd, "Pine123");
        Screens.click(login, R.id.tv_registerAccount);
        assertEquals(app.getString(R.string.agreeProtocol), Screens.lastToast());
        Screens.check(login, R.id.cbx_agree_protocol, true);
        Screens.click(login, R.id.tv_registerAccount);
        assertEquals(app.getString(R.string.passwordIncorrect), Screens.lastToast());
        assertNull(server.passwordOf(PHONE));
        Screens.type(login, R.id.edit_regPwd, "Pine1234");
        Screens.type(login, R.id.edit_regAgainPwd, "Pine1234");
        Screens.click(login, R.id.tv_registerAccount);
        await(() -> MAIN.equals(Screens.nextStartedClass()));
        assertEquals("Pine1234", server.passwordOf(PHONE));
    }

    @Test
    public void s3_aWrongCodeIsRefused() {
        Activity login = Accounts.startToLogin();
        Screens.click(login, R.id.tv_reg);
        Screens.type(login, R.id.edit_regPhoneOrEmail, "ann@example.org");
        Screens.click(login, R.id.tv_getRegYzm);
        String code = await(() -> server.codeFor("ann@example.org"));
        Screens.check(login, R.id.cbx_agree_protocol, true);
        Screens.type(login, R.id.edit_regYzm, code.equals("000000") ? "111111" : "000000");
        Screens.type(login, R.id.edit_regPwd, PWD);
        Screens.type(login, R.id.edit_regAgainPwd, PWD);
        Screens.click(login, R.id.tv_registerAccount);
        await(() -> app.getString(R.string.verificationCodeError).equals(Screens.lastToast()));
        assertNull(server.passwordOf("ann@example.org"));
    }

    @Test
    public void s4_forgotPasswordByEmailAndByPhone() {
        server.addAccount("bob@example.org", PWD);
        server.addAccount(PHONE, PWD);
        Activity login = Accounts.startToLogin();
        Screens.click(login, R.id.tv_forget);
        Screens.type(login, R.id.et_accout, "bob@example.org");
        Screens.click(login, R.id.btn_commit);
        await(() -> !server.outbox().isEmpty() && !PWD.equals(server.passwordOf("bob@example.org")));

        Screens.type(login, R.id.et_accout, PHONE);
        Screens.click(login, R.id.btn_commit);
        String code = await(() -> server.codeFor(PHONE));
        Screens.type(login, R.id.et_secureCode, code);
        Screens.type(login, R.id.et_pwd, "newpass4567");
        Screens.type(login, R.id.et_confirmPwd, "newpass4567");
        Screens.click(login, R.id.btn_commit);
        await(() -> "newpass4567".equals(server.passwordOf(PHONE)));

        // The reset goes back to the forgot-password page, where an e-mail gets the e-mail reset.
        server.addAccount("cy@example.org", PWD);
        CloudStandIn.settle();
        Screens.type(login, R.id.et_accout, "cy@example.org");
        Screens.click(login, R.id.btn_commit);
        await(() -> !PWD.equals(server.passwordOf("cy@example.org")));
    }

    /** From Main's Me tab to the account screen, where changing the password asks the server. */
    private void changePasswordAfter(Runnable serverSide) {
        Activity main = Accounts.startLoggedIn(PHONE, PWD);
        tab(main, 4);
        Screens.click(main, R.id.rl_userInfo);
        Activity info = Screens.followNext();
        serverSide.run();
        Screens.click(info, R.id.rl_modifyPwd);
        Dialog change = Screens.lastDialog();
        // A user types into empty fields (their words are hints, not text).
        assertEquals("", ((EditText) change.findViewById(R.id.et_originPwd)).getText().toString());
        typeIn(change, R.id.et_originPwd, PWD);
        typeIn(change, R.id.et_password, "another12345");
        typeIn(change, R.id.et_repeat, "another12345");
        change.findViewById(R.id.tv_commit).performClick();
        CloudStandIn.settle();
    }

    private void assertSentBackToLogin() {
        await(() -> Screens.showsText(Screens.lastDialog().getWindow().getDecorView(), app.getString(R.string.loginExpired)));
        Dialog told = Screens.lastDialog();
        assertTrue(Screens.showsText(told.getWindow().getDecorView(), app.getString(R.string.loginExpired)));
        Screens.clickText(told, app.getString(R.string.commit));
        assertEquals(LOGIN, Screens.nextStartedClass());
        assertFalse(prefs().getBoolean("has_log_in", true));
        assertEquals(PWD, server.passwordOf(PHONE));
    }

    @Test
    public void s7_expiredLoginReturnsToLogin() {
        changePasswordAfter(() -> server.expireSessions(PHONE));
        assertSentBackToLogin();
    }

    @Test
    public void s7_loginElsewhereReturnsToLogin() {
        changePasswordAfter(() -> server.loginElsewhere(PHONE));
        assertSentBackToLogin();
    }

    /** Waits (up to 5 s, running the main looper) for a value that is not null or false, and returns it. */
    @SuppressWarnings("unchecked")
    static <T> T await(Supplier<T> value) {
        Object[] got = new Object[1];
        CloudStandIn.idleUntil(() -> (got[0] = value.get()) != null && !Boolean.FALSE.equals(got[0]), 5000);
        return (T) got[0];
    }

    /** Taps Main's bottom tab at this index (4 is Me). */
    static void tab(Activity main, int index) {
        ((android.view.ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(index).performClick();
        CloudStandIn.settle();
    }

    static void typeIn(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void s2_theNextAccountLoggedInKeepsItsMediaInItsOwnFolder() {
        server.addAccount("13900002222", PWD);
        Activity main = Accounts.startLoggedIn(PHONE, PWD);
        com.sybelio.monitor.manager.UserManager users = com.sybelio.monitor.manager.UserManager.getInstance(app);
        String first = users.getUserEntity().getUserAccount();
        assertEquals(com.sybelio.monitor.base.MyConstans.KanHuJiaPath + first, users.getMediaPath());
        tab(main, 4);
        Screens.click(main, R.id.tv_logout);
        assertTrue(Screens.clickText(Screens.lastDialog(), app.getString(R.string.commit)));
        await(() -> LOGIN.equals(Screens.nextStartedClass()));
        login(Screens.followNext(), "13900002222", PWD);
        String second = await(() -> first.equals(users.getUserEntity().getUserAccount()) ? null : users.getUserEntity().getUserAccount());
        assertEquals(com.sybelio.monitor.base.MyConstans.KanHuJiaPath + second, users.getMediaPath());
    }
}
