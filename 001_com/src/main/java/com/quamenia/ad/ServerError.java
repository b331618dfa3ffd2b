package com.quamenia.ad;

@SuppressWarnings("serial")
public class ServerError extends NetworkError {
    public ServerError() {
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
