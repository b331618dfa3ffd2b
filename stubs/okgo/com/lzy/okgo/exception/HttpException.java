// Stands in for OkGo 3.x com.lzy.okgo.exception.HttpException: the server answered with an HTTP error.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(String message) {
        super(message);
        code = -1;
    }

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public static HttpException NET_ERROR() {
        return new HttpException("network error or empty body");
    }

    public int code() {
        return code;
    }
}
