// Stand-in for the Android-OAID library (com.github.gzuliyujiang:oaid, not on Maven Central): called members only; this JVM host has no OAID provider, so the id is empty.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
