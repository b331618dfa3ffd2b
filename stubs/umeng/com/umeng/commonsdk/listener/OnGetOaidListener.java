// Stand-in for the Umeng common SDK (not on Maven Central): called members only; no OAID here.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
