// Stand-in for the Vlion ad SDK (package com.quamenia.rs, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.quamenia.rs.base.adapter;

public enum VlionBidderSource {
    OtherReason
}
