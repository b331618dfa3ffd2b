// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not on Maven Central): called members only; no certificate checks pass here, so no id is given.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();

    String getVAID();

    String getAAID();
}
