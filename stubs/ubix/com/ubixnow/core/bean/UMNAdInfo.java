// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.core.bean;

public class UMNAdInfo {
    private final String slotId;
    private final int price;

    public UMNAdInfo(String slotId, int price) {
        this.slotId = slotId;
        this.price = price;
    }

    public String getSlotId() { return slotId; }

    public int getPrice() { return price; }
}
