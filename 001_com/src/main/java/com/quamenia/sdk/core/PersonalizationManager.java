package com.quamenia.sdk.core;

/**
 * Whether ads may be personalised.
 */
public final class PersonalizationManager {
    private static final PersonalizationManager INSTANCE = new PersonalizationManager();
    private volatile boolean enabled = true;

    public static PersonalizationManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
