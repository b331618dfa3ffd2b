package com.quamenia.ad;

public class AdInfo {

    public String title;

    public String description;

    public Material material = new Material();

    public static class Material {
        public String icon;
        public String url;
        public String text;
    }

    public String landingUrl;

    public String imageUrl;

    public int width;

    public int height;

    public float price;
}
