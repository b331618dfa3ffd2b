/*
 * Rewrites each outgoing request to carry the SDK's common client parameters, may gzip the body,
 * and logs the URL, outcome and elapsed time of each call. intercept builds the new request
 * through getCommonParamRequest, which picks a mode from the version given at construction: 0
 * merges the parameters into form or multipart bodies, 1 sends them as headers, and any other
 * value leaves the request as it is. Compression applies only when the request has no
 * Content-Encoding header and its path ends with an entry of gzipUrls.
 */
package com.oblatix.adsdk.http.core.client;

import android.text.TextUtils;

import com.oblatix.adsdk.app.OblatixAdSdk;
import com.oblatix.adsdk.data.model.LocalInfo;
import com.oblatix.adsdk.http.bean.RestfulBaseInfo;
import com.oblatix.adsdk.util.LogUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * 所有请求参数
 */
public class CommonParamInterceptor implements Interceptor {

    /**
     * Comma-separated path suffixes that turn on compression; while this is empty, isGzipUrl
     * returns false for every path and no body is compressed.
     */
    private String gzipUrls = "";
    /**
     * Chooses the parameter mode in getCommonParamRequest: 0 adds body fields, 1 adds headers.
     */
    private int version;

    public CommonParamInterceptor(int version) {
        this.version = version;
    }

    /**
     * Writes the whole body into memory once, when the wrapper is made, so contentLength can
     * return the real byte count instead of the -1 that gzip reports. writeTo replays a snapshot
     * of the same bytes, so the wrapper can be written more than once.
     */
    private RequestBody forceContentLength(final String url, final RequestBody requestBody) throws IOException {
        final Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                LogUtil.d("OblatixAdSdk", "GZIP " + url + " zip length:" + buffer.size());

                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(buffer.snapshot());
            }
        };
    }

    private Request getCommonParamRequest(Chain chain, int version) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();

        String url = request.url().encodedPath();

        RestfulBaseInfo info = RestfulBaseInfo.getInstance();
        if (version == 0) {
            // The common fields are added before the caller's fields, so the rebuilt form lists
            // them first; a field the caller also sent appears twice rather than being replaced.
            if (body instanceof FormBody) {
                // 表单提交添加公共参数
                FormBody.Builder bodyBuilder = new FormBody.Builder()
                        .add("sessionId", LocalInfo.getInstance().getSessionId())
                        .add("clientType", info.getClientType())
                        .add("osVersion", info.getOsVersion())
                        .add("clientVersion", info.getClientVersion())
                        .add("sdkVersion", OblatixAdSdk.INSTANCE.getSdkVersion())
                        .add("netType", checkHeaderValue(info.getNetType()))
                        .add("clientNo", "")
                        .add("clientName", checkHeaderValue(info.getClientName()));


                FormBody formBody = (FormBody) body;

                //copy原始requestbody
                for (int i = 0; i < formBody.size(); i++) {
                    bodyBuilder.add(formBody.name(i), formBody.value(i));
                }
                FormBody newFrmaeBody = bodyBuilder.build();
                // The body is compressed only when no encoding header exists yet, which keeps an
                // already encoded body from being compressed twice; the header and the compressed
                // body are set in the same rebuild.
                if (request.header("Content-Encoding") == null && isGzipUrl(url)) {
                    request = request.newBuilder().header("Content-Encoding", "gzip").method(request.method(), forceContentLength(url, gzip(newFrmaeBody))).build();
                } else {
                    request = request.newBuilder().method(request.method(), newFrmaeBody).build();
                }
                //pic body
            } else if (body instanceof MultipartBody) {
                // The new builder is always of FORM type with a fresh boundary, and the original
                // parts are copied after the common fields.
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                bodyBuilder.addFormDataPart("sessionId", LocalInfo.getInstance().getSessionId())
                        .addFormDataPart("clientType", info.getClientType())
                        .addFormDataPart("osVersion", info.getOsVersion())
                        .addFormDataPart("clientVersion", info.getClientVersion())
                        .addFormDataPart("sdkVersion", OblatixAdSdk.INSTANCE.getSdkVersion())
                        .addFormDataPart("netType", checkHeaderValue(info.getNetType()))
                        .addFormDataPart("clientNo", "")
                        .addFormDataPart("clientName", checkHeaderValue(info.getClientName()));

                MultipartBody multipartBody = (MultipartBody) body;
                for (int i = 0; i < multipartBody.size(); i++) {
                    bodyBuilder.addPart(multipartBody.part(i));
                }
                MultipartBody newRequestBody = bodyBuilder.build();


                if (request.header("Content-Encoding") == null && isGzipUrl(url)) {
                    request = request.newBuilder().header("Content-Encoding", "gzip").method(request.method(), forceContentLength(url, gzip(newRequestBody))).build();
                } else {
                    request = request.newBuilder().method(request.method(), newRequestBody).build();
                }
            } else {
                // Any other body type gets no common fields; it is only compressed when the path
                // matches.
                if (request.header("Content-Encoding") == null && isGzipUrl(url)) {
                    request = request.newBuilder().header("Content-Encoding", "gzip").method(request.method(), forceContentLength(url, gzip(body))).build();
                }
            }
        } else if (version == 1) {
            // 添加公共参数
            Request.Builder builder = request.newBuilder()
                    .header("sessionId", LocalInfo.getInstance().getSessionId())
                    .header("clientType", info.getClientType())
                    .header("osVersion", info.getOsVersion())
                    .header("clientVersion", info.getClientVersion())
                    .header("sdkVersion", OblatixAdSdk.INSTANCE.getSdkVersion())
                    .header("netType", checkHeaderValue(info.getNetType()))
                    .header("clientNo", "")
                    .header("featureCode", checkHeaderValue(LocalInfo.getInstance().getHardwareCode()))
                    .header("clientName", checkHeaderValue(info.getClientName()))
                    .header("appId", "your-app-id");
            // Here the body is left as it is apart from optional compression, and header()
            // replaces any header of the same name the caller set, whereas the form mode appends.
            if (request.header("Content-Encoding") == null && isGzipUrl(url)) {
                request = builder.header("Content-Encoding", "gzip").method(request.method(), forceContentLength(url, gzip(body))).build();
            } else {
                request = builder.build();
            }
        }
        return request;
    }

    /**
     * the http headers 不能包含控制字符及\x7F以上的字符，含有时返回空串
     */
    public static String checkHeaderValue(String headValue) {
        // Null becomes an empty string, and so does any value containing a control character other
        // than tab or a character at 127 or above. For example "Wi-Fi" passes unchanged, while a
        // name containing "é" (233) becomes "". OkHttp's header builder would reject such values
        // with an exception.
        if (headValue == null) {
            return "";
        }
        final int len = headValue.length();
        for (int i = 0; i < len; i++) {
            char c = headValue.charAt(i);
            if ((c <= 31 && c != 9) || c >= 127) {
                return "";
            }
        }
        return headValue;
    }

    /**
     *  压缩
     */
    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Closing the gzip sink writes the gzip trailer and flushes the compressed bytes,
                // and it also closes the sink passed in; without the close the output would be cut
                // short.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
        };
    }

    private boolean isGzipUrl(String url) {
        if (!TextUtils.isEmpty(gzipUrls)) {
            // Each entry is compared as a suffix and is not trimmed. With gzipUrls "report,log",
            // the path /v1/report matches and /v1/report/x does not.
            String urls[] = gzipUrls.split(",");
            for (String gzipUrl : urls) {
                if (url.endsWith(gzipUrl)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long startTime = System.currentTimeMillis();
        Request request = getCommonParamRequest(chain, version);
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // IOException passes through unchanged. Any other exception from proceed is wrapped in
            // an IOException, so callers see one failure type. The finally block logs " OK" for
            // status 200 or 0, " error:" with the code otherwise, and " fail " when no response
            // exists.
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            // 打印时间
            LogUtil.printLog(request.url() + (response != null ? ((response.code() == 200 || response.code() == 0) ? " OK"
                            : (" error:" + response.code()))
                            : " fail "),
                    startTime);
        }
        return response;
    }
}
