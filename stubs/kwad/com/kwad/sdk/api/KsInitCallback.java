// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

public interface KsInitCallback {
    default void onSuccess() { }

    default void onFail(int code, String msg) { }
}
