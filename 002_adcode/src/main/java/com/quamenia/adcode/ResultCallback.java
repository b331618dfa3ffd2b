package com.quamenia.adcode;

public interface ResultCallback {
    void onResult(boolean z);
}
