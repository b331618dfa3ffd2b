/*
 * Hands a downloaded package file to the system installer and reports the install once it
 * succeeds. onCreate reads the file location and reporting data from the launching intent's extras
 * into the public fields, exposes the file through KyFileProvider and starts the installer for a
 * result. onActivityResult then uses those same fields to send the reports and closes the
 * activity, so it lives for a single install round trip.
 */
package com.quadalio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadalio.utils.AdViewUtils;

import java.io.File;

/**
 * The Class AdActivity.
 */
public class AdActivity extends Activity {


    /**
     * The package uri.
     */
    public Uri packageUri = null;

    /**
     * The install report.
     */
    public String[] installReport;

    /**
     * The gdt conversion link.
     */
    public String gdtConversionLink;

    /**
     * The click id.
     */
    public String clickId;

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result triggers reporting; a cancelled or failed install goes straight
        // to finish. The request code is not checked, since onCreate starts just one request.
        if (resultCode == RESULT_OK) {
            try {
                AdViewUtils.reportEffect(installReport, clickId, 6);
                // The conversion link is reported as a one-element array with the same click id
                // and code, and only when it is non-null and non-empty.
                if(!TextUtils.isEmpty(gdtConversionLink))
                {
                    AdViewUtils.reportEffect(new String[]{gdtConversionLink}, clickId, 6);
                }
                Toast.makeText(this, "安装完成！", Toast.LENGTH_SHORT).show();
            } catch (Throwable e) {
                // If printing the error itself throws, the activity is finished before rethrowing,
                // so it does not stay open.
                try {
                    e.printStackTrace();
                } catch (Throwable e2) {
                    finish();
                    throw e2;
                }
            }
        }
        // Runs whatever the result was, so the activity always closes after the installer returns.
        finish();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With no extras getExtras returns null, and the NullPointerException that follows is
            // caught below, closing the activity.
            Bundle b = getIntent().getExtras();
            packageUri = (Uri) b.getParcelable("path");
            installReport = b.getStringArray("install_report");
            gdtConversionLink = b.getString("gdt_conversion_link");
            clickId = b.getString("click_id_gdt");
            Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Asking for the result makes the installer report success or failure back through
            // onActivityResult.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            // The raw "path" Uri is read as a file path and re-exposed as a content Uri under the
            // authority package name plus ".KyFileProvider"; the read-grant flag lets the
            // installer open it.
            Uri newPackageUri = KyFileProvider.getUriForFile(this, getPackageName() + ".KyFileProvider", new File(packageUri.getPath()));
            intent.setData(newPackageUri);
            startActivityForResult(intent, 1);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }

    }
}
