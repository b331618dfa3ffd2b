/*
 * Accepts a TLS session when the platform's default hostname check passes for the connected host
 * or, failing that, for a second host name stored through realHostName.
 */
package com.oblatix.adsdk.http.core.client;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class OblatixHostnameVerifier implements HostnameVerifier {

    private String mRealHostName;

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 校验主机名
        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        if (defaultVerifier.verify(hostname, session)) {
            return true;
        }
        // The field is copied to a local, so the null check, the empty check and the second verify
        // all see one value.
        String realHostName = mRealHostName;
        return realHostName != null && !realHostName.isEmpty()
                && defaultVerifier.verify(realHostName, session);
    }

    private boolean checkHostName(String hostName) {
        return false;
    }

    public void realHostName(String hostName) {
        mRealHostName = hostName;
    }
}
