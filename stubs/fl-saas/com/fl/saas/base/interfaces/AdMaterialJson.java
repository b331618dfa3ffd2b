// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.interfaces;

public interface AdMaterialJson {
    String getMaterialJson();
}
