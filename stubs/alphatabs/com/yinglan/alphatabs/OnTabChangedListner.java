// Stands in for alphatabs' OnTabChangedListner (com.yinglan.alphatabs): told the tab chosen.
package com.yinglan.alphatabs;

public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
