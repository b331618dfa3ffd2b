/*
 * A serializable grouping rule with a tag, a sort list, a percent share, low and high limits and a
 * list of suppliers. Its fields are public and can also be reached through plain getters and
 * setters.
 */
package com.em.ads.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkRule implements Serializable {
    public String tag = "default";
    public List<Integer> sort = new ArrayList<>();
    public double percent = 0d;
    public int lowLimit = 0;
    public int highLimit = 0;
    public ArrayList<SdkSupplier> sortedSuppliers = new ArrayList<>();

    /**
     * Returns tag "default", a sort list holding only 1 and percent 100, with both limits at 0 and
     * an empty supplier list. The sort list is an immutable singleton, so adding to it throws
     * UnsupportedOperationException unless setSort replaces it first.
     */
    public static SdkRule defaultRule() {
        SdkRule rule = new SdkRule();
        rule.setTag("default");
        rule.setSort(Collections.singletonList(1));
        rule.setPercent(100);
        return rule;
    }

    public int getHighLimit() {
        return highLimit;
    }

    public int getLowLimit() {
        return lowLimit;
    }

    public double getPercent() {
        return percent;
    }

    public List<Integer> getSort() {
        return sort;
    }

    public ArrayList<SdkSupplier> getSortedSuppliers() {
        return sortedSuppliers;
    }

    public String getTag() {
        return tag;
    }

    public void setHighLimit(int highLimit) {
        this.highLimit = highLimit;
    }

    public void setLowLimit(int lowLimit) {
        this.lowLimit = lowLimit;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setSort(List<Integer> sort) {
        this.sort = sort;
    }

    public void setSortedSuppliers(ArrayList<SdkSupplier> sortedSuppliers) {
        this.sortedSuppliers = sortedSuppliers;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
