package com.quamenia.adcode;

/**
 * 卡片广告要渲染的数据
 */
public class AdItem extends InfoFlowItem {
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String buttonText;
}
