package com.pritarel.bluetoothmodel;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131821283;

        private string() {
        }
    }
}
