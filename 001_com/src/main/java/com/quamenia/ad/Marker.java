package com.quamenia.ad;

public interface Marker {
}
