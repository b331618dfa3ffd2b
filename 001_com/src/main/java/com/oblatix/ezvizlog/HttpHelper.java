/*
 * Posts log entries as a JSON body to the URL stored by setLogServer and returns the HTTP status
 * code, or -1 for null or empty input, -2 when no URL is set, and -3 when any exception is thrown.
 * All state is static: init stores the LogCore whose options may carry an SSL socket factory, and
 * setLogServer stores the target URL, so both must be called before an HTTPS upload can succeed.
 * When no factory is configured, HTTPS connections get one built from the platform's default X509
 * trust manager.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class HttpHelper {

    /**
     * 上下文
     */
    private static Context context;

    /**
     * Read only for core.mOptions.sSLSocketFactory on HTTPS uploads; if init was never called that
     * read throws a NullPointerException, which submit catches and reports as -3.
     */
    private static LogCore core;

    /**
     * Each check is passed on to the platform trust manager, so a chain the platform rejects still
     * raises CertificateException here.
     */
    public static X509TrustManager UnSafeTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(cert, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(cert, authType);
        }

        // Returns an empty array instead of null when no platform trust manager can be obtained.
        public X509Certificate[] getAcceptedIssuers() {
            X509TrustManager trustManager = chooseX509TrustManager();
            return trustManager == null ? new X509Certificate[]{} : trustManager.getAcceptedIssuers();

        }
    };

    /**
     * Turns a missing platform trust manager into a CertificateException, so a check fails rather
     * than passing silently.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        X509TrustManager trustManager = chooseX509TrustManager();
        if (trustManager == null) {
            throw new CertificateException("No X509TrustManager available");
        }
        return trustManager;
    }

    /**
     * Delegates to HttpsURLConnection's default verifier, so host matching follows the platform's
     * rules.
     */
    public static HostnameVerifier UnSafeHostnameVerifier = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Returns the first X509TrustManager in array order, or null if the array holds none.
     */
    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * 如果设置https校验，需要选择X509TrustManager
     */
    public static X509TrustManager chooseX509TrustManager() {
        X509TrustManager x509TrustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory load the platform's default trusted CA store; any
            // failure is swallowed, so callers must handle a null result.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            x509TrustManager = chooseTrustManager(trustManagers);
        } catch (Exception e) {

        }
        return x509TrustManager;
    }


    /**
     * 默认采用系统的证书校验
     *
     * @return
     */
    public static SSLSocketFactory getSslSocketFactory() {
        // If chooseX509TrustManager returns null, the SSLContext is initialised with an array
        // holding that null.
        return getSslSocketFactory(chooseX509TrustManager());
    }

    /**
     * 获取ssl工厂
     *
     * @param x509TrustManager
     * @return
     */
    public static SSLSocketFactory getSslSocketFactory(X509TrustManager x509TrustManager) {
        // Returns null after logging if the TLS context cannot be created or initialised; passing
        // that null to HttpsURLConnection.setSSLSocketFactory throws IllegalArgumentException,
        // which submit turns into -3.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 20000;

    /**
     * 上传日志列表
     *
     * @param logs 日志集合
     * @return
     */
    static int submit(List<String> logs) {
        // Sends without a system name, so no query parameter is added to the URL.
        return submit(logs, null);
    }

    /**
     * 上传单条日志
     *
     * @param log 日志内容
     * @param systemName 系统名称
     * @return
     */
    static int submit(String log, String systemName) {
        // Unlike the list variant, systemName is only logged here and is not added to the URL; the
        // body is the single log string sent as-is, with no surrounding brackets.
        int rc = -1;
        if (log == null) {
            return rc;
        }
        LogHelper.d("http submit > systemName " + systemName);

        BufferedOutputStream bos = null;

        HttpURLConnection httpConnection = null;

        try {
            String logServer = getLogApi();
            // Covers both a null URL and an empty one; the early return still passes through
            // finally, where both resources are still null.
            if (TextUtils.isEmpty(logServer)) {
                return -2;
            }

            URL url = new URL(logServer);
            httpConnection = (HttpURLConnection) url.openConnection();
            // 不使用缓存
            httpConnection.setUseCaches(false);
            // 表示该链接是可以Input（可读的）
            httpConnection.setDoInput(true);
            //表示该链接是可以Output（可写的）
            httpConnection.setDoOutput(true);
            httpConnection.setConnectTimeout(TIMEOUT);
            httpConnection.setReadTimeout(TIMEOUT);
            if (httpConnection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) httpConnection;
                // A factory from the core options takes precedence; otherwise one is built on
                // every request from the platform trust manager.
                SSLSocketFactory sslFactory = core.mOptions.sSLSocketFactory;
                httpsConnection.setSSLSocketFactory(sslFactory == null ? getSslSocketFactory() : sslFactory);
            }
            // 使用POST方法，不能使用缓存
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.setRequestProperty("Charset", "UTF-8");
            // 设置MIME类型
            httpConnection.setRequestProperty("Content-Type", "application/json");

            // 得到请求的输出流对象
            bos = new BufferedOutputStream(httpConnection.getOutputStream());

            // getBytes uses the platform default charset, whatever the Charset header says.
            bos.write(log.getBytes());
            bos.flush();
            bos.close();

            // Reading the response code completes the request; the stream was closed just before,
            // so the finally block's second close has no further effect on the body.
            rc = httpConnection.getResponseCode();
            LogHelper.d(systemName + " http result code > " + rc);
        } catch (Exception e) {
            LogHelper.w(e);
            // Any failure, including a malformed URL or a missing core, ends as -3 rather than
            // propagating.
            rc = -3;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException exc) {
                    LogHelper.w(exc);
                }
            }
            if (httpConnection != null) {
                try {
                    // Opening and closing the input stream releases the response; for error
                    // statuses getInputStream throws IOException, which is only logged, and
                    // disconnect still runs.
                    InputStream inputStream = httpConnection.getInputStream();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    LogHelper.w(e);
                }
                httpConnection.disconnect();
            }
        }
        return rc;
    }

    /**
     * 上传日志列表，超过10条时使用gzip压缩
     *
     * @param logs 日志集合
     * @param systemName 系统名称
     * @return
     */
    static int submit(List<String> logs, String systemName) {
        // count tracks how many entries were written so a comma goes before every entry but the
        // first.
        int rc = -1;
        int count = 0;
        if (logs == null || logs.size() == 0) {
            return rc;
        }
        LogHelper.d(systemName + " http submit > size " + logs.size());

        BufferedOutputStream bos = null;

        HttpURLConnection httpConnection = null;

        try {
            String logServer = getLogApi();
            if (TextUtils.isEmpty(logServer)) {
                return -2;
            }

            if (!TextUtils.isEmpty(systemName)) {
                if (logServer.contains("?"))
                    logServer += "&systemName=" + systemName;
                else
                    logServer += "?systemName=" + systemName;
            }

            URL url = new URL(logServer);
            httpConnection = (HttpURLConnection) url.openConnection();
            // 不使用缓存
            httpConnection.setUseCaches(false);
            // 表示该链接是可以Input（可读的）
            httpConnection.setDoInput(true);
            //表示该链接是可以Output（可写的）
            httpConnection.setDoOutput(true);
            httpConnection.setConnectTimeout(TIMEOUT);
            httpConnection.setReadTimeout(TIMEOUT);
            if (httpConnection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) httpConnection;
                SSLSocketFactory sslFactory = core.mOptions.sSLSocketFactory;
                httpsConnection.setSSLSocketFactory(sslFactory == null ? getSslSocketFactory() : sslFactory);
            }
            // 使用POST方法，不能使用缓存
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.setRequestProperty("Charset", "UTF-8");
            // 设置MIME类型
            boolean gz = logs.size() > 10;
            // The switch is strictly above ten entries: ten logs go as plain application/json,
            // eleven go gzip-compressed.
            if (gz) {
                httpConnection.setRequestProperty("Content-Type", "multipart/form-data");
                httpConnection.setRequestProperty("Content-Encoding", "gzip");
                httpConnection.setRequestProperty("Accept-Encoding", "gzip");

                // 得到请求的输出流对象
                bos = new BufferedOutputStream(new GZIPOutputStream(
                        httpConnection.getOutputStream()));
                // Entries are joined verbatim, so each must already be valid JSON; logs "{a}" and
                // "{b}" become "[{a},{b}]".
                bos.write('[');
                for (String log : logs) {
                    if (count > 0) {
                        bos.write(',');
                    }
                    bos.write(log.getBytes());
                    count++;
                    LogHelper.d("http submit gz > " + count + " " + log);
                }
                bos.write(']');
            } else {
                httpConnection.setRequestProperty("Content-Type", "application/json");

                // 得到请求的输出流对象
                bos = new BufferedOutputStream(httpConnection.getOutputStream());

                bos.write('[');
                for (String log : logs) {
                    if (count > 0) {
                        bos.write(',');
                    }
                    bos.write(log.getBytes());
                    count++;
                    LogHelper.d("http submit > " + count + " " + log);
                }
                bos.write(']');
            }
            // Closing the buffered stream also closes the GZIPOutputStream, which writes the gzip
            // trailer; the body is incomplete until this happens, so it must precede
            // getResponseCode.
            bos.flush();
            bos.close();

            rc = httpConnection.getResponseCode();
            LogHelper.d(systemName + " http result code > " + rc);
        } catch (Exception e) {
            LogHelper.w(e);
            rc = -3;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException exc) {
                    LogHelper.w(exc);
                }
            }
            if (httpConnection != null) {
                try {
                    InputStream inputStream = httpConnection.getInputStream();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    LogHelper.w(e);
                }
                httpConnection.disconnect();
            }
        }
        return rc;
    }

    /**
     * Null until setLogServer is called, which makes every submit return -2.
     */
    private static String logServer;

    private static String getLogApi() {
        return logServer;
    }

    /**
     * Overwrites earlier values; the stored context is not read anywhere in this class.
     */
    static void init(Context ctx, LogCore core) {
        context = ctx;
        HttpHelper.core = core;
    }

    static void setLogServer(String Server) {
        logServer = Server;
    }

}
