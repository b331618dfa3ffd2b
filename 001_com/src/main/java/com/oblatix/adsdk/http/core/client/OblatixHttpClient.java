/*
 * Builds and caches one OkHttpClient per integer configuration, and the bits of that integer
 * choose how the client is set up. The low three bits go to CommonParamInterceptor unless the
 * value equals CLIENT_VERSION_SESSION. Bit 4 chooses the TLS branch, and bit 5 chooses between
 * 20-second and 2-second timeouts. getInstance creates a client on the first request for a value
 * and returns the same one afterwards until clearCache empties the map.
 */
package com.oblatix.adsdk.http.core.client;

import android.util.SparseArray;

import com.oblatix.adsdk.util.HttpsUtils;
import com.oblatix.adsdk.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * http客户端
 */
public class OblatixHttpClient {

    private static final String TAG = OblatixHttpClient.class.getSimpleName();

    /**
     * For 5, bits 4 and 5 are clear, so this client has no parameter interceptor but still gets
     * the bit-4-clear TLS setup and 20-second timeouts.
     */
    public static final int CLIENT_VERSION_SESSION = 5;

    public static final int CLIENT_VERSION_V2 = 0x00;

    public static final int CLIENT_VERSION_V3 = 0x01;
    private static final int QUICK_CONNECT_TIMEOUT = 2000;
    private static final int QUICK_READ_TIMEOUT = 2000;
    private static final int QUICK_WRITE_TIMEOUT = 2000;
    private static final int DEFAULT_CONNECT_TIMEOUT = 20000;
    private static final int DEFAULT_WRITE_TIMEOUT = 20000;
    private static final int DEFAULT_READ_TIMEOUT = 20000;


    private OkHttpClient httpClient;
    private static Pattern CERT_PATTERN;
    /**
     * Keyed by the full configuration value, so two values that differ only in the timeout bit get
     * separate clients.
     */
    private static SparseArray<OblatixHttpClient> httpClientMap;

    /**
     * 清除所有缓存
     */
    public static void clearCache() {
        httpClientMap.clear();
    }

    /**
     * 私有构造函数
     */
    private OblatixHttpClient(int version) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (version != CLIENT_VERSION_SESSION) {
            // Masking with 0x7 keeps the low three bits, so 0x21 passes 1 (header mode). Values
            // other than 0 and 1 leave requests unchanged apart from logging.
            builder.addInterceptor(new CommonParamInterceptor(version & 0x7));
        }
        OblatixHostnameVerifier verifier = null;
        // Both branches install the trust manager from getSSLParams and an
        // OblatixHostnameVerifier; no realHostName is set on it here, so the verifier relies on
        // the default hostname check alone.
        int sslFlag = (version >> 4) & 0x1;

        switch (sslFlag) {
            case 0:
                // https 校验CA证书
                verifier = new OblatixHostnameVerifier();
                HttpsUtils.SSLParams sslParams1 = getSSLParams();
                builder.sslSocketFactory(sslParams1.sSLSocketFactory, sslParams1.trustManager)
                        .hostnameVerifier(verifier);
                break;
            case 1:
                // https 校验CA以及hostname
                HttpsUtils.SSLParams sslParams2 = getSSLParams();
                builder.sslSocketFactory(sslParams2.sSLSocketFactory, sslParams2.trustManager)
                        .hostnameVerifier(new OblatixHostnameVerifier());

                break;
        }

        // 0x21 has bit 5 set, so its connect, write and read timeouts are each 2000 ms; with the
        // bit clear they are 20000 ms.
        int timeoutCfg = (version >> 5) & 0x1;
        switch (timeoutCfg) {
            case 0:
                builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS);
                break;
            case 1:
                builder.connectTimeout(QUICK_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(QUICK_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(QUICK_READ_TIMEOUT, TimeUnit.MILLISECONDS);
                break;
        }
        // A URL the code names outside the SDK's own server (the IP lookups) goes to the host of the
        // setting monitor.outsideUrl when that is set (the stand-in), keeping its path and query.
        builder.addInterceptor(chain -> {
            okhttp3.Request request = chain.request();
            String base = System.getProperty("monitor.outsideUrl");
            okhttp3.HttpUrl to = base == null ? null : okhttp3.HttpUrl.parse(base);
            okhttp3.HttpUrl api = okhttp3.HttpUrl.parse(com.oblatix.adsdk.data.cache.OblatixAdVariable.getApiBaseUrl());
            // The property is read on every request. If the API base URL cannot be parsed, api is
            // null and every request is redirected. Scheme and port are also taken from the
            // setting. Because this interceptor is added after CommonParamInterceptor, that
            // interceptor logs the URL before redirection.
            if (to != null && (api == null || !request.url().host().equals(api.host()))) {
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
            }
            return chain.proceed(request);
        });
        httpClient = builder.build();
    }

    private static List<InputStream> getCertificateIsFromPemFile(String fileName, InputStream inputStream) {
        List<InputStream> liStreams = new ArrayList<>();
        try {
            // The stream is read with a single read sized by available(), and the bytes are
            // decoded with the platform default charset.
            int size = inputStream.available();
            byte[] bos = new byte[size];
            int readLen = inputStream.read(bos);
            if (readLen != 0) {
                String result = new String(bos);
                LogUtil.d(TAG, "size of " + fileName + " is " + result.length());
                // Each non-greedy match is one PEM block from the BEGIN marker to the END marker,
                // so a file holding three certificates yields three streams; text between blocks
                // is skipped.
                Matcher matcher = CERT_PATTERN.matcher(result);
                while (matcher.find()) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(matcher.group().getBytes());
                    liStreams.add(byteArrayInputStream);
                }
                LogUtil.d(TAG, "load " + fileName + ", find " + liStreams.size() + " certs");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return liStreams;
    }

    public static OblatixHttpClient getInstance() {
        return getInstance(CLIENT_VERSION_V2);
    }

    /**
     * The method is already synchronized on the class, so the inner block takes the same lock
     * again. Each value's client is created once and then reused.
     */
    public static synchronized OblatixHttpClient getInstance(int version) {
        OblatixHttpClient httpClient = httpClientMap.get(version);
        if (httpClient == null) {
            synchronized (OblatixHttpClient.class) {
                httpClient = httpClientMap.get(version);
                if (httpClient == null) {
                    httpClient = new OblatixHttpClient(version);
                    httpClientMap.put(version, httpClient);
                }
            }
        }
        return httpClient;
    }

    public OkHttpClient getHttpClient() {
        return this.httpClient;
    }

    public Call newCall(Request request) {
        return this.httpClient.newCall(request);
    }


    public static HttpsUtils.SSLParams getSSLParams() {
        return HttpsUtils.getSslSocketFactory(HttpsUtils.chooseX509TrustManager());
    }

    static {
        httpClientMap = new SparseArray<>(6);
        // [\s|\S] matches any character, including newlines, and *? stops at the first END marker.
        CERT_PATTERN = Pattern.compile("(-----BEGIN CERTIFICATE-----[\\s|\\S]*?-----END CERTIFICATE-----)");
    }
}
