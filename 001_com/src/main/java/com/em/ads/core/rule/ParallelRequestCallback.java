/*
 * Receives the responses a ParallelRequest collected when its round ends.
 */
package com.em.ads.core.rule;

import com.em.ads.model.bean.BiddingResponse;

import java.util.List;

public interface ParallelRequestCallback {
    void callback(List<BiddingResponse> responses);
}
