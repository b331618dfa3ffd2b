package com.sybelio.monitor.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job S9: the in-app web pages (agreement and privacy policy from the login screen) and the help
 * screens (no screen of the app opens HelpActivity or WebHelpActivity; they are opened directly).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    static final String WEBVIEW = "com.sybelio.monitor.ui.activity.WebviewActivity";
    private Application app;

    @Before
    public void setUp() {
        CloudStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    private Activity page(String url) {
        assumeTrue(Screens.has(WEBVIEW));
        Intent intent = new Intent().setClassName(app, WEBVIEW).putExtra("URL", url);
        return Screens.open(WEBVIEW, intent);
    }

    private static WebView webView(Activity a) {
        return a.findViewById(R.id.webView);
    }

    @Test
    public void agreementAndPrivacyPagesOpenFromTheLoginScreen() {
        Activity login = Accounts.startToLogin();
        Screens.click(login, R.id.tv_agree_protocol_service);
        Activity a = Screens.followNext();
        assertEquals("http://www.appvendor.example/smart-camera-ucenter/h5", shadowOf(webView(a)).getLastLoadedUrl());
        assertTrue(webView(a).getSettings().getJavaScriptEnabled());
        assertEquals(app.getString(R.string.ServiceAgreement), Screens.title(a));

        Screens.click(login, R.id.tv_agree_protocol_privacy);
        Activity p = Screens.followNext();
        assertEquals("http://www.appvendor.example/smart-camera-ucenter/privacyPolicy2024", shadowOf(webView(p)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.PrivacyPolicy), Screens.title(p));

        Activity other = page("http://127.0.0.1/elsewhere.html");
        assertEquals(app.getString(R.string.ExternalWebsite), Screens.title(other));
    }

    @Test
    public void helpScreensShowTheSupportAddress() {
        assumeTrue(Screens.has("com.sybelio.monitor.ui.activity.HelpActivity"));
        Activity help = Screens.open("com.sybelio.monitor.ui.activity.HelpActivity", null);
        assertEquals(app.getString(R.string.commonHelp), Screens.title(help));
        android.widget.TextView mail = help.findViewById(R.id.tv_QQemail);
        assertTrue(mail.getText().toString().contains("support@vendor.example"));
        mail.performLongClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("support@vendor.example", clip.getPrimaryClip().getItemAt(0).getText().toString());

        assumeTrue(Screens.has("com.sybelio.monitor.ui.activity.WebHelpActivity"));
        Activity web = Screens.open("com.sybelio.monitor.ui.activity.WebHelpActivity", null);
        assertEquals(app.getString(R.string.commonHelp), Screens.title(web));
    }
}
