package com.sybelio.monitor.testing;

import android.app.Activity;
import android.app.Dialog;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * A logged-in start for job tests: the account goes on the cloud stand-in (keeping what the test
 * put there before), then the app runs from SplashActivity through the agreement and the login
 * screen to the MainActivity it opens.
 */
public final class Accounts {
    static final String SPLASH = "com.sybelio.monitor.ui.activity.SplashActivity";
    static final String LOGIN = "com.sybelio.monitor.login.LoginActivity2";
    static final String MAIN = "com.sybelio.monitor.ui.activity.MainActivity";

    private Accounts() {
    }

    public static Activity startLoggedIn(String account, String password) {
        CloudStandIn.server().addAccount(account, password);
        Activity login = startToLogin();
        Screens.type(login, R.id.edit_phoneOrEmail, account);
        Screens.type(login, R.id.edit_loginPassword, password);
        Screens.click(login, R.id.tv_accountLogin);
        // The login saves the user on a background thread while it opens Main.
        CloudStandIn.idleUntil(() -> MAIN.equals(Screens.nextStartedClass())
                && UserManager.getInstance(App.context).getUserEntity() != null, 10000);
        return Screens.followNext();
    }

    /** A first start: agrees to the dialog and returns the login screen the app opens. */
    public static Activity startToLogin() {
        start();
        Dialog agreement = Screens.lastDialog();
        if (agreement == null || !Screens.clickText(agreement, RuntimeEnvironment.getApplication().getString(R.string.agree))) {
            throw new AssertionError("no agreement dialog");
        }
        CloudStandIn.idleUntil(() -> LOGIN.equals(Screens.nextStartedClass()), 10000);
        return Screens.followNext();
    }

    /**
     * Opens SplashActivity as a new process would start: without the user, database, activities,
     * Wi-Fi helpers and last forced logout an earlier test left in static fields (Robolectric keeps
     * them between tests; a forced logout within three seconds of the last one is ignored).
     */
    public static Activity start() {
        FreshDatabase.forgetSingletons();
        // the Wi-Fi helpers hold the WifiManager of the application they were first made for
        FreshDatabase.clear("com.sybelio.monitor.utils.WiFiUtil", "instance");
        FreshDatabase.clear("com.sybelio.monitor.utils.WifiUtil2", "instance");
        App.finishAll();
        try {
            Field last = BaseJsonCallBack.class.getDeclaredField("lastDisconnectTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return Screens.open(SPLASH, null);
    }
}
