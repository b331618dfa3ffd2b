/*
 * Callback contract that hands a URL string to its implementer.
 */
package com.miremex.iosdialog;

public interface UrlClickListen {
    abstract void openBrowser(String url);
}
