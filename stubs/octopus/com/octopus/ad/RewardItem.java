// Stand-in for the Octopus ad SDK: called members only; ads are stubs.adnet placeholders.
package com.octopus.ad;

public class RewardItem {
    public String getType() {
        return "reward";
    }
}
