// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang:oaid): called members only; the device has no OAID provider here.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
