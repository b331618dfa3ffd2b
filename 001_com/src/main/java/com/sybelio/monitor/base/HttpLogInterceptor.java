/*
 * OkHttp interceptor that logs each request and response and re-signs plaintext POST bodies before
 * sending. intercept first stores the cookie header for the request URL in the static Cookies
 * field and logs the request. It then forwards the request unchanged, or replaces a plaintext POST
 * body with the SignUtils result as a form-encoded body. Every response goes through
 * logForResponse, which logs status, headers and any plaintext body, rebuilding the body from the
 * bytes read so the caller can still consume it. Log lines go out through DebugUtils.info.
 */
package com.sybelio.monitor.base;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okgo.utils.OkLogger;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SignUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Connection;
import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

public class HttpLogInterceptor extends HttpLoggingInterceptor {
    /**
     * Overwritten on every intercepted request with the cookies for that request's URL, as
     * "name=value; name=value"; one value shared by all instances and threads.
     */
    public static String Cookies = "";
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private Logger logger;
    HttpLogInterceptor(String tag) {
        super(tag);
        logger = Logger.getLogger(tag);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Cookies = getCookieHead(chain.request().url());
        Request request = chain.request();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        String method = request.method();
        logForRequest(request, chain.connection());

        long startNs = System.nanoTime();
        Response response;
        boolean proceeded = false;
        try {
            // Only a POST with a body whose content type passes isPlaintext is signed; everything
            // else proceeds as is.
            if (!method.equalsIgnoreCase("POST") || !hasRequestBody || !isPlaintext(requestBody.contentType())) {
                proceeded = true;
                response = chain.proceed(request);
            } else {
                // The body is read into a string and passed to the signer; the result is sent as a
                // new UTF-8 form-encoded POST body with the same URL and headers.
                String reqBodyStr = bodyToString(request);
                //requestBodyStr处理签名
                String sign = SignUtils.getRequestSignParam(reqBodyStr);
                RequestBody signedBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),sign);
                Request signedRequest = request.newBuilder().post(signedBody).build();
                //拦截器处理
                proceeded = true;
                response = chain.proceed(signedRequest);
                // Signed requests return here, timed the same way as the path below.
                return logForResponse(response, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs));
            }
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            // Once proceed has been called the failure is rethrown, wrapped in IOException if it
            // is neither an IOException nor a RuntimeException, so proceed is not called a second
            // time.
            if (proceeded) {
                if (e instanceof IOException) throw (IOException) e;
                if (e instanceof RuntimeException) throw (RuntimeException) e;
                throw new IOException(e);
            }
            // On an exception before the request is sent, the original unsigned request is sent.
            response = chain.proceed(request);
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        return logForResponse(response, tookMs);
    }

    //打印请求日志
    private void logForRequest(Request request, Connection connection) throws IOException {
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        // With no connection, as for an application interceptor, the protocol is logged as
        // HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;

        String tag = getHttpLogTag(request.url().toString());
        try {
            log("--> " + request.method() + ' ' + request.url() + ' ' + protocol, tag);
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    log("\tContent-Type: " + requestBody.contentType(), tag);
                }
                if (requestBody.contentLength() != -1) {
                    log("\tContent-Length: " + requestBody.contentLength(), tag);
                }
            }
            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Content-Type and Content-Length were already logged from the body, so those
                // headers are skipped here.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name))
                    log("\t" + name + ": " + headers.value(i), tag);
            }
            log(" ", tag);
            if (hasRequestBody) {
                if (isPlaintext(requestBody.contentType())) {
                    // Only plaintext bodies are read for logging; any other body is reported as
                    // omitted.
                    String bodyString = bodyToString(request);
                    log("\tbody:" + bodyString, tag);
                } else {
                    log("\tbody: maybe [binary body], omitted!", tag);
                }
            }
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            // The END marker is logged even if a step above throws.
            log("--> END " + request.method(), tag);
        }
    }

    private Response logForResponse(Response response, long tookMs) {
        Response.Builder builder = response.newBuilder();
        // The copy shares the original body; after its bytes are read, a new body made from those
        // bytes is attached to the returned response so the caller can read it again.
        Response clone = builder.build();
        ResponseBody responseBody = clone.body();
        String tag = getHttpLogTag(clone.request().url().toString());
        try {
            log("<-- " + clone.code() + ' ' + clone.message() + ' ' + clone.request().url() + " (" + tookMs + "ms）", tag);
            Headers headers = clone.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                log("\t" + headers.name(i) + ": " + headers.value(i), tag);
            }
            log(" ", tag);
            // Responses that carry no body by HTTP rules, such as HEAD or 204, are returned after
            // their headers are logged.
            if (!HttpHeaders.hasBody(clone)) return response;
            if (responseBody == null) return response;

            if (isPlaintext(responseBody.contentType())) {
                // Loads the whole body into memory to log it.
                byte[] body = IOUtils.toByteArray(responseBody.byteStream());
                MediaType contentType = responseBody.contentType();
                String responseBodyStr = new String(body, getCharset(contentType));
                log("\tbody:" + responseBodyStr, tag);
                responseBody = ResponseBody.create(responseBody.contentType(), body);
                return response.newBuilder().body(responseBody).build();
            } else {
                log("\tbody: maybe [binary body], omitted!", tag);
                return response;
            }
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return response;
        } finally {
            log("<-- END HTTP", tag);
        }
    }

    /**
     * Builds a short tag from the URL: the fixed base prefix is removed, outer slashes are
     * trimmed, and the last two segments are joined with '_'. Example: a remaining
     * "user/device/list" gives "device_list", "login" gives "login", and an empty rest or empty
     * url gives "".
     */
    private String getHttpLogTag(String url) {
        if (!TextUtils.isEmpty(url)) {
            // 移除基础URL部分
            String basePath = "http://www.service-host.example/smart-camera-ucenter/";
            url = url.replace(basePath, "");
            // 去除开头和结尾的斜杠
            url = url.replaceAll("^/+|/+$", "");
            // 对于空URL或只有根路径的情况
            if (url.isEmpty()) return "";
            // 分割URL
            String[] parts = url.split("/");
            // 如果只有一个部分，直接返回该部分
            if (parts.length == 1) return parts[0];
            // 返回倒数第二和最后一个部分
            return parts[parts.length - 2] + "_" + parts[parts.length - 1];
        }
        return "";
    }

    private void log(String message, String tag) {
        DebugUtils.info(message);
    }

    private String getCookieHead(HttpUrl httpUrl) {
        // Asks OkGo's cookie jar which cookies it would send to this URL.
        List<Cookie> cookies = OkGo.getInstance().getCookieJar().loadForRequest(httpUrl);
        return cookieHeader(cookies);
    }

    private String cookieHeader(List<Cookie> cookies) {
        StringBuilder cookieHeader = new StringBuilder();
        // Joins name=value pairs with "; " between them; an empty list gives an empty string.
        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }

    /**
     * 将body串接为String
     */
    private String bodyToString(final Request request) {
        try {
            // Writes the body of a rebuilt request into an okio Buffer and decodes it; returns an
            // empty string when there is no body or writing fails.
            final Request copy = request.newBuilder().build();
            final RequestBody requestBody = copy.body();
            if (requestBody == null) return "";
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            return buffer.readString(getCharset(requestBody.contentType()));
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        }
        return "";
    }

    private static Charset getCharset(MediaType contentType) {
        // Uses the charset parameter of the content type, else UTF-8; a null content type also
        // gives UTF-8.
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        return charset == null ? UTF8 : charset;
    }

    private static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) return false;
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            return subtype.contains("x-www-form-urlencoded")
                    || subtype.contains("json")
                    || subtype.contains("xml")
                    || subtype.contains("html");
        }
        return false;
    }
}
