/*
 * Builds signed query strings. getRequestSignParam splits an encoded query with getQueryMap and
 * decodes each pair. It then lets generateSign add appkey, timestamp and nonce fields and compute
 * an uppercase SHA-1 over the sorted pairs plus the secret. Finally it adds the sign field and
 * re-encodes everything with getValueUrlEncode. generateSign writes into the map it is given, so
 * callers see the added fields afterwards, and getSha1 turns the digest into hex.
 */
package com.sybelio.monitor.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: SignUtils
 * @Description: 签名工具类
 */
public class SignUtils {
    private static final String APPKEY = "YOUR_APP_KEY";
    private static final String SECRET = "YOUR_APP_SECRET";

    /**
     * 获取请求签名参数
     * @param params
     * @return
     */
    public static String getRequestSignParam(String params) {
        try {
            //请求参数已经经过编码，先分割再逐个解码
            Map<String, Object> queryMap = new HashMap<>();
            // Keys and values are decoded here because the input arrives encoded;
            // getValueUrlEncode later re-encodes only the values.
            for (Map.Entry<String, Object> entry : getQueryMap(params).entrySet()) {
                queryMap.put(URLDecoder.decode(entry.getKey(), "UTF-8"),
                        URLDecoder.decode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            // generateSign adds appkey, timestamp and nonce to queryMap itself, so those three
            // fields also appear in the returned query.
            String signed = generateSign(queryMap);
            // The hash follows the final "sign=" the generator appended, so lastIndexOf skips any
            // earlier "sign=" inside a value. sign is added after signing, so it is not part of
            // the hashed text.
            queryMap.put("sign", signed.substring(signed.lastIndexOf("sign=") + 5));
            return getValueUrlEncode(queryMap);
        }catch (Exception e){
            e.printStackTrace();
            // Any decoding or digest failure yields an empty string rather than an exception.
            return "";
        }
    }

    /**
     * @Description 将参数以key=value&格式进行排序，value编码之后拼接返回
     * @param params
     * @return key=value&key=value格式的字符串
     */
    public static String getValueUrlEncode(Map<String, Object> params) {
        List<String> keys = new ArrayList<String>(30);
        // Keys are written as they are and only values pass through URLEncoder, so a space in a
        // value becomes "+".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            StringBuilder paramAndValue;
            try {
                paramAndValue = new StringBuilder();
                String key = entry.getKey();
                paramAndValue.append(key)
                        .append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).
                        append("&");
                keys.add(paramAndValue.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Whole "key=value&" strings are sorted, not bare keys: "a=1&" comes before "ab=2&"
        // because '=' sorts below 'b'.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key);
        }
        String str = sb.toString();
        // Drops the trailing '&' left by the last pair.
        return str.substring(0, str.length() - 1);
    }

    /**
     * 分割url参数，转成map格式
     * @param params
     * @return
     */
    public static Map<String, Object> getQueryMap(String params) {
        Map<String, Object> queryMap = new HashMap<>();
        if (!TextUtils.isEmpty(params)){
            // Pairs are split on '&' and each key ends at the first '='. "a=b=c" gives key a and
            // value "b=c", "a=" and a bare "flag" get an empty value, and a repeated key keeps its
            // last value.
            String[] split = params.split("&");
            for (int i = 0; i < split.length; i++){
                if (split[i].contains("=")) {
                    int index = split[i].indexOf("=");
                    String key = split[i].substring(0, index);
                    String value;
                    if (split[i].length() > index + 1) {
                        value = split[i].substring(index + 1);
                    } else {
                        value = "";
                    }
                    queryMap.put(key, value);
                }else {
                    queryMap.put(split[i], "");
                }
            }
        }
        return queryMap;
    }

    /**
     * 添加签名请求参数
     * @param params
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String generateSign(Map<String, Object> params) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        List<String> paramLinkList = new ArrayList<String>(30);
        // 时间戳
        long time = System.currentTimeMillis();
        String timestamp = String.valueOf(time);
        // 随机数
        int nonce = (int) ((Math.random() * 9 + 1) * Math.pow(10, 5));

        params.put("appkey", APPKEY);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);

        // Values are joined unencoded here, unlike in getValueUrlEncode, so the hash covers the
        // decoded text.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            StringBuilder paramLink = new StringBuilder();
            String key = entry.getKey();
            paramLink.append(key).append("=").append(entry.getValue()).append("&");
            paramLinkList.add(paramLink.toString());
        }
        Collections.sort(paramLinkList);
        StringBuilder signStr = new StringBuilder();
        for (String str : paramLinkList) {
            signStr.append(str);
        }
        //参数拼接
        String sign = signStr + "secret=" + SECRET;
        //SHA1加密
        String signStrSHA = getSha1(sign.getBytes(StandardCharsets.UTF_8)).toUpperCase();

        // The returned text is the sorted pairs followed by "sign=" and the 40-character hash,
        // which getRequestSignParam cuts back out.
        signStr.append("sign=").append(signStrSHA);
        sb.append(signStr);

        return sb.toString();
    }

    /**
     * sha1加密
     * @param data
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String getSha1(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest mDigest = null;
        mDigest = MessageDigest.getInstance("SHA1");
        byte[] byteArray = null;
        byteArray = mDigest.digest(data);
        StringBuffer sha1StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Each byte is masked to 0-255 and padded to two digits, so 0x0A becomes "0a" and a
            // 20-byte SHA-1 digest gives 40 characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                sha1StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                sha1StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return sha1StrBuff.toString().toUpperCase();
    }

}
