package com.sybelio.monitor.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * Jobs S5, S6, S8 and S10 of shared/JOBS.md through the activities against the cloud stand-in:
 * WeChat login (the SDK finds no WeChat installed; its answer is handed to the entry activity as
 * WeChat would) and binding, the account screens, the app update, the main screen. Each test is
 * skipped while its screens are out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    static final String LOGIN = AccountJobsTest.LOGIN;
    static final String MAIN = AccountJobsTest.MAIN;
    static final String USER_INFO = AccountJobsTest.USER_INFO;
    static final String WX_ENTRY = "com.sybelio.monitor.wxapi.WXEntryActivity";
    static final String PWD = "goodpass123";

    private CloudServer server;
    private Application app;

    @Before
    public void setUp() {
        server = CloudStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    private Activity loggedIn(String account) {
        assumeTrue(Screens.has(LOGIN) && Screens.has(MAIN));
        server.addAccount(account, PWD);
        Activity login = Screens.open(LOGIN, null);
        Screens.type(login, R.id.edit_phoneOrEmail, account);
        Screens.type(login, R.id.edit_loginPassword, PWD);
        Screens.click(login, R.id.tv_accountLogin);
        CloudStandIn.settle();
        assertEquals(MAIN, Screens.nextStartedClass());
        return login;
    }

    private Activity wechatAnswers(Activity login, String code) {
        assumeTrue(Screens.has(WX_ENTRY));
        // The served SDK finds no WeChat app: the request goes nowhere and nothing starts.
        Screens.click(login, R.id.imgbtn_wxAuthLogin);
        assertNull(Screens.nextStartedClass());
        Activity entry = Screens.open(WX_ENTRY, null);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        ((IWXAPIEventHandler) entry).onResp(resp);
        CloudStandIn.settle();
        return entry;
    }

    @Test
    public void s5_firstWechatLoginMakesANewAccountWithAPhone() {
        assumeTrue(Screens.has(LOGIN) && Screens.has("com.sybelio.monitor.login.WxBindPhoneFragment"));
        Activity login = Screens.open(LOGIN, null);
        wechatAnswers(login, "wx-code-1");
        Screens.click(login, R.id.tv_NewAccount);
        Screens.type(login, R.id.et_loging_email, "13700002222");
        Screens.click(login, R.id.tv_sendSms);
        String code = server.codeFor("13700002222");
        assertNotNull(code);
        Screens.type(login, R.id.et_secureCode, code);
        Screens.type(login, R.id.et_pwd, PWD);
        Screens.type(login, R.id.et_confirmPwd, PWD);
        Screens.check(login, R.id.cbx_agree_protocol, true);
        Screens.click(login, R.id.btn_commit);
        assertEquals(PWD, server.passwordOf("13700002222"));
        assertEquals(MAIN, Screens.nextStartedClass());
    }

    @Test
    public void s5_wechatUserBindsAnExistingAccount() {
        assumeTrue(Screens.has(LOGIN) && Screens.has("com.sybelio.monitor.ui.dialogs.WxBindKhjUserDialog"));
        server.addAccount("13600003333", PWD);
        Activity login = Screens.open(LOGIN, null);
        wechatAnswers(login, "wx-code-2");
        Screens.click(login, R.id.tv_bindExistingKhjAccount);
        Dialog bind = Screens.lastDialog();
        AccountJobsTest.typeIn(bind, R.id.et_inputAccount, "13600003333");
        AccountJobsTest.typeIn(bind, R.id.et_userPwd, PWD);
        bind.findViewById(R.id.tv_commit).performClick();
        CloudStandIn.settle();
        assertTrue(String.valueOf(server.account("13600003333").get("openid")).length() > 0);
        assertEquals(MAIN, Screens.nextStartedClass());
    }

    @Test
    public void s6_bindEmailChangePasswordAndLogOut() {
        loggedIn("13500004444");
        assumeTrue(Screens.has(USER_INFO));
        Activity info = Screens.open(USER_INFO, null);
        Screens.click(info, R.id.rl_email);
        Screens.type(info, R.id.et_email, "carl@example.org");
        Screens.type(info, R.id.et_pwd, PWD);
        Screens.click(info, R.id.btn_save);
        assertEquals("carl@example.org", server.account("13500004444").get("userEmail"));

        info = Screens.open(USER_INFO, null);
        Screens.click(info, R.id.tv_loginOut);
        Screens.clickText(Screens.lastDialog(), app.getString(R.string.commit));
        assertEquals(LOGIN, Screens.nextStartedClass());
    }

    @Test
    public void s6_bindPhoneToAnEmailAccount() {
        loggedIn("dora@example.org");
        assumeTrue(Screens.has(USER_INFO));
        Activity info = Screens.open(USER_INFO, null);
        Screens.click(info, R.id.rl_phone);
        Screens.type(info, R.id.et_phoneNum, "13400005555");
        Screens.click(info, R.id.btn_next);
        String code = server.codeFor("13400005555");
        assertNotNull(code);
        Screens.type(info, R.id.et_secureCode, code);
        Screens.type(info, R.id.et_pwd, PWD);
        Screens.click(info, R.id.btn_next);
        assertEquals("13400005555", server.account("dora@example.org").get("userPhone"));
    }

    @Test
    public void s6_deleteAccountWithTheCodeSentToItsPhone() {
        loggedIn("13300006666");
        assumeTrue(Screens.has(USER_INFO) && Screens.has("com.sybelio.monitor.ui.dialogs.DelAccountDialog"));
        Activity info = Screens.open(USER_INFO, null);
        Screens.click(info, R.id.rl_delAccount);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Screens.clickText(Screens.lastDialog(), app.getString(R.string.commit));
        Dialog del = Screens.lastDialog();
        del.findViewById(R.id.tv_sendSms).performClick();
        CloudStandIn.settle();
        String code = server.codeFor("13300006666");
        assertNotNull(code);
        AccountJobsTest.typeIn(del, R.id.et_secureCode, code);
        del.findViewById(R.id.tv_commit).performClick();
        CloudStandIn.settle();
        assertNull(server.account("13300006666"));
        assertEquals(LOGIN, Screens.nextStartedClass());
    }

    @Test
    public void s8_optionalUpdateIsOfferedAndDownloaded() {
        server.setAppVersion(999, "9.9.9", "faster;smaller", 1, "monitor.apk", new byte[]{1, 2, 3, 4});
        loggedIn("13200007777");
        Activity main = Screens.followNext();
        assertNotNull(main);
        CloudStandIn.settle();
        Dialog update = Screens.lastDialog();
        assertNotNull("update dialog", update);
        assertTrue(Screens.showsText(update.getWindow().getDecorView(), "9.9.9")
                || Screens.showsText(update.getWindow().getDecorView(), "faster\r\nsmaller"));
    }

    @Test
    public void s10_mainOpensWithItsFiveTabs() {
        loggedIn("13100008888");
        Activity main = Screens.followNext();
        assertNotNull(main);
        android.view.View tabs = main.findViewById(R.id.alphaIndicator);
        assertNotNull(tabs);
        assertEquals(5, ((android.view.ViewGroup) tabs).getChildCount());
    }
}
