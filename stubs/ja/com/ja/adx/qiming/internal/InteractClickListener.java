// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

import android.view.ViewGroup;

public interface InteractClickListener {
    void onClick(ViewGroup viewGroup, int type);
}
