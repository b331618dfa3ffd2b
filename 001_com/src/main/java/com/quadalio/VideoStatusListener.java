/*
 * Reports a video status for an AdData, either as a bare type code or with an extra message.
 */
package com.quadalio;

import java.io.Serializable;

public interface VideoStatusListener extends Serializable {

    void reportStatus(AdData adData, int videoType);

    void reportStatusDetail(AdData adData, int videoType, String message);
}
