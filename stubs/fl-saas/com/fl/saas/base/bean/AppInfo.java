// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.bean;

import android.app.Application;

/** The app a report comes from. */
public class AppInfo {
    private final String name;

    private AppInfo(String name) {
        this.name = name;
    }

    public static AppInfo create() {
        return new AppInfo(Application.getProcessName());
    }
}
