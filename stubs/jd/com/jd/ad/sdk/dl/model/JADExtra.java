// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.dl.model;

/** What a loaded JD ad tells of itself: its price. */
public class JADExtra {
    private final int price;

    public JADExtra(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
}
