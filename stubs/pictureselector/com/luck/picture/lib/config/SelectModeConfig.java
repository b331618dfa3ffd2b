// Stands in for PictureSelector v3's SelectModeConfig (com.luck.picture.lib.config).
package com.luck.picture.lib.config;

public final class SelectModeConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private SelectModeConfig() {
    }
}
