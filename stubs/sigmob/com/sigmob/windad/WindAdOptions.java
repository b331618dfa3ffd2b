// Stand-in for the Sigmob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;
    WindCustomController controller;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCustomController(WindCustomController controller) {
        this.controller = controller;
    }
}
