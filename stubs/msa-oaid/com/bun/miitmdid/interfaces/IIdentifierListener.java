// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not on Maven Central): called members only; no certificate checks pass here, so no id is given.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
