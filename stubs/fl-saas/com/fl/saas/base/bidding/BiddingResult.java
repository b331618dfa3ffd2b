// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.bidding;

/** An adapter told whether its client-side bid won. */
public interface BiddingResult {
    void biddingResult(boolean isWin, int price, int alreadyPrice, int reason);
}
