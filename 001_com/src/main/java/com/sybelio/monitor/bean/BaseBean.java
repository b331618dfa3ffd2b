package com.sybelio.monitor.bean;

/**
 * The server's answer envelope: a code (0 for success), a message and the data, read by Gson.
 */
public class BaseBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseBean{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
