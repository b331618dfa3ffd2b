// Stand-in for the Domob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.domob.sdk.common.config;

public abstract class PermissionConfig {
    public boolean isCanGetOAID() {
        return true;
    }

    public String getOAID() {
        return null;
    }
}
