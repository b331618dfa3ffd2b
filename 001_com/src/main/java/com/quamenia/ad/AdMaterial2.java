package com.quamenia.ad;

import java.util.List;

public class AdMaterial2 {

    public static class Video {
        public String url;
        public List<String> tags;
        public List<String> keywords;
        public List<String> categories;
    }

    public static class Section {
        public String name;
        public List<String> items;
    }

    public Video video;
    public String title;
    public String desc;
    public int duration;
    public float ratio;
    public int width;
    public int height;

    public List<Section> sections;
}
