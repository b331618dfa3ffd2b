// Stand-in for the Domob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.domob.sdk.common.config;

public class DMConfig {
    private PermissionConfig permission;

    public DMConfig setPermission(PermissionConfig permission) {
        this.permission = permission;
        return this;
    }

    public PermissionConfig getPermission() {
        return permission;
    }
}
