// Stand-in for the Sigmob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.sigmob.windad;

public abstract class WindCustomController {
    public boolean isCanUseOaid() {
        return true;
    }
}
