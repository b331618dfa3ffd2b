package com.sybelio.monitor.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;
import com.sybelio.monitor.user_infos.UserInfoActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.server.CloudServer;

import static com.sybelio.monitor.login.AccountJobsTest.MAIN;
import static com.sybelio.monitor.login.AccountJobsTest.PWD;
import static com.sybelio.monitor.login.AccountJobsTest.await;
import static com.sybelio.monitor.login.AccountJobsTest.tab;
import static com.sybelio.monitor.login.AccountJobsTest.typeIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs S5, S6, S8 and S10 of shared/JOBS.md from the start against the cloud stand-in: WeChat
 * login (WeChat is not installed: the request goes to its package and nothing answers; its answer
 * is handed to the entry activity as WeChat would) and binding, the account screen, the app
 * update, the main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    static final String WX_ENTRY = "com.sybelio.monitor.wxapi.WXEntryActivity";

    private CloudServer server;
    private Application app;

    @Before
    public void setUp() {
        server = CloudStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** From the login screen: the WeChat button sends the request to WeChat, whose answer comes back with this code. */
    private Activity wechatAnswers(String code) {
        Activity login = Accounts.startToLogin();
        Screens.click(login, R.id.imgbtn_wxAuthLogin);
        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertNull("the app itself opens nothing", Screens.nextStartedClass());
        Activity entry = Screens.open(WX_ENTRY, null);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        ((IWXAPIEventHandler) entry).onResp(resp);
        // The entry screen closes once the answer is handled (the user saved off the main thread).
        CloudStandIn.idleUntil(entry::isFinishing, 5000);
        CloudStandIn.settle();
        return login;
    }

    @Test
    public void s5_refusedWechatAuthorisationStaysOnLogin() {
        wechatAnswers(null);
        assertEquals(app.getString(R.string.WxDenyAuthorizedLogin), Screens.lastToast());
        assertNull(Screens.nextStartedClass());
    }

    @Test
    public void s5_newWechatUserMakesAnAccountWithAPhone() {
        Activity login = wechatAnswers("wx-code-1");
        Screens.click(login, R.id.tv_NewAccount);
        Screens.type(login, R.id.et_loging_email, "13700002222");
        Screens.click(login, R.id.tv_sendSms);
        String code = await(() -> server.codeFor("13700002222"));
        Screens.type(login, R.id.et_secureCode, code);
        Screens.type(login, R.id.et_pwd, PWD);
        Screens.type(login, R.id.et_confirmPwd, PWD);
        Screens.check(login, R.id.cbx_agree_protocol, true);
        Screens.click(login, R.id.btn_commit);
        await(() -> MAIN.equals(Screens.nextStartedClass()));
        assertEquals(PWD, server.passwordOf("13700002222"));
    }

    @Test
    public void s5_wechatUserBindsAnExistingAccount() {
        server.addAccount("13600003333", PWD);
        Activity login = wechatAnswers("wx-code-2");
        Screens.click(login, R.id.tv_bindExistingKhjAccount);
        Dialog bind = Screens.lastDialog();
        typeIn(bind, R.id.et_inputAccount, "13600003333");
        typeIn(bind, R.id.et_userPwd, PWD);
        bind.findViewById(R.id.tv_commit).performClick();
        CloudStandIn.settle();
        await(() -> MAIN.equals(Screens.nextStartedClass()));
        assertFalse(String.valueOf(server.account("13600003333").get("openid")).isEmpty());
    }

    /** Logs in from the start and opens the account screen from the Me tab. */
    private Activity accountScreen(String account) {
        Activity main = Accounts.startLoggedIn(account, PWD);
        tab(main, 4);
        Screens.click(main, R.id.rl_userInfo);
        return Screens.followNext();
    }

    @Test
    public void s6_phoneAccountBindsAnEmailAndChangesItsPassword() {
        Activity info = accountScreen("13500004444");
        Screens.click(info, R.id.rl_email);
        Screens.type(info, R.id.et_email, "carl@example.org");
        Screens.type(info, R.id.et_pwd, PWD);
        Screens.click(info, R.id.btn_save);
        await(() -> "carl@example.org".equals(server.account("13500004444").get("userEmail")));

        Screens.click(info, R.id.rl_modifyPwd);
        Dialog change = Screens.lastDialog();
        typeIn(change, R.id.et_originPwd, PWD);
        typeIn(change, R.id.et_password, "another12345");
        typeIn(change, R.id.et_repeat, "another12345");
        change.findViewById(R.id.tv_commit).performClick();
        CloudStandIn.settle();
        await(() -> "another12345".equals(server.passwordOf("13500004444")));
    }

    @Test
    public void s6_emailAccountBindsAPhone() {
        Activity info = accountScreen("dora@example.org");
        Screens.click(info, R.id.rl_phone);
        Screens.type(info, R.id.et_phoneNum, "13400005555");
        Screens.click(info, R.id.btn_next);
        String code = await(() -> server.codeFor("13400005555"));
        Screens.type(info, R.id.et_secureCode, code);
        Screens.type(info, R.id.et_pwd, PWD);
        Screens.click(info, R.id.btn_next);
        await(() -> "13400005555".equals(server.account("dora@example.org").get("userPhone")));
    }

    @Test
    public void s6_leavingBeforeARefusedPhoneCodeAnswersKeepsTheAppRunning() {
        server.addAccount("13600009999", PWD);
        Accounts.startLoggedIn("13500001111", PWD);
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        Activity info = screen.get();
        Screens.click(info, R.id.rl_phone);
        Screens.type(info, R.id.et_pwd, PWD);
        Screens.click(info, R.id.btn_next);
        // The new number is taken, so the code request fails; the user leaves before the answer.
        Screens.type(info, R.id.et_newPhone, "13600009999");
        Screens.view(info, R.id.tv_yanzhengma).performClick();
        screen.pause().stop().destroy();
        CloudStandIn.settle();
        assertEquals(app.getString(R.string.phoneNumberBound), Screens.lastToast());
    }

    @Test
    public void s6_deleteAccountWithTheCodeSentToItsPhone() {
        Activity info = accountScreen("13300006666");
        Screens.click(info, R.id.rl_delAccount);
        Dialog confirm = Screens.lastDialog();
        // Its confirm button counts down three seconds before it takes a tap.
        CloudStandIn.idleUntil(() -> Screens.clickText(confirm, app.getString(R.string.commit)), 6000);
        Dialog del = Screens.lastDialog();
        del.findViewById(R.id.tv_sendSms).performClick();
        CloudStandIn.settle();
        String code = await(() -> server.codeFor("13300006666"));
        typeIn(del, R.id.et_secureCode, code);
        del.findViewById(R.id.tv_commit).performClick();
        CloudStandIn.settle();
        await(() -> AccountJobsTest.LOGIN.equals(Screens.nextStartedClass()));
        assertNull(server.account("13300006666"));
    }

    @Test
    public void s8_optionalUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = {1, 2, 3, 4};
        server.setAppVersion(999, "9.9.9", "faster;smaller", 1, "monitor.apk", apk);
        Accounts.startLoggedIn("13200007777", PWD);
        Dialog update = updateDialog();
        assertTrue(Screens.showsText(update.getWindow().getDecorView(), "9.9.9"));
        // the dialog has the app's dialog style: its frame is not drawn as a text field
        assertNull(update.findViewById(android.R.id.content).getBackground());
        update.findViewById(R.id.ll_confirm).performClick();
        CloudStandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("monitor.apk", install.getData().getLastPathSegment());
        File saved = new File(Environment.getExternalStorageDirectory(), "download/monitor.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void s8_forcedUpdateCannotBeLeft() {
        server.setAppVersion(999, "9.9.9", "must", 2, "monitor.apk", new byte[]{1});
        Activity main = Accounts.startLoggedIn("13200007777", PWD);
        Dialog update = updateDialog();
        assertTrue(update.isShowing());
        update.onBackPressed();
        assertTrue(update.isShowing());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }

    /** The update dialog (request loading views may show after it). */
    private static Dialog updateDialog() {
        for (int i = 0; i < 20; i++) {
            CloudStandIn.settle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tv_versionCode) != null) return d;
            }
        }
        throw new AssertionError("no update dialog");
    }

    @Test
    public void s10_mainSwitchesBetweenItsFiveTabs() {
        Activity main = Accounts.startLoggedIn("13100008888", PWD);
        ViewGroup content = main.findViewById(R.id.content);
        String[] shown = new String[5];
        for (int i = 4; i >= 0; i--) {
            tab(main, i);
            shown[i] = shownFragment(main);
        }
        assertEquals(Arrays.asList("DevicesFragment", "DiscoveryFragment", "CloudFragment", "Alarm2Fragment", "MeFragment"),
                Arrays.asList(shown));
        assertTrue(content.getChildCount() > 0);
    }

    private static String shownFragment(Activity main) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main)
                .getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getClass().getSimpleName();
        }
        return null;
    }
}
