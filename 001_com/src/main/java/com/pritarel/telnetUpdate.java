/*
 * Exposes one static native call that takes a URL and a save path and returns an int result. The
 * native library is loaded when the class first initializes.
 */
package com.pritarel;

public class telnetUpdate {
    public static native int TelnetUpdate(String url, String savepath);

    static {
        try {
            System.loadLibrary("telnetupdate");
        }
        catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary telnetupdate: " + e.getMessage());
        }
    }
}
