package com.pritarel.camerascan;

/** Told when the scan screen's torch view opens or closes. */
public interface LightChange {
    void viewChangeStatus(boolean isOpen);
}
