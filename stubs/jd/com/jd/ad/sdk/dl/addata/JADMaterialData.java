// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.dl.addata;

import java.util.Collections;
import java.util.List;

public class JADMaterialData {
    private final String title;

    public JADMaterialData(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }

    public String getDescription() { return title; }

    public List<String> getImageUrls() { return Collections.emptyList(); }
}
