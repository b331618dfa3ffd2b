// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

import android.util.Log;

public class ToastUtil2 {
    public static void show(String text) {
        Log.i("QiMing", text);
    }
}
