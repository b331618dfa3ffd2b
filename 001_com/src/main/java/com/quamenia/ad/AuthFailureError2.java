package com.quamenia.ad;

@SuppressWarnings("serial")
public class AuthFailureError2 extends NetworkError {
    public AuthFailureError2() { }
    public AuthFailureError2(NetworkResponse response) {
        super(response);
    }

}
