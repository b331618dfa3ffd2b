package com.quadalio.utils;

import android.graphics.Color;

/** Placeholder for the "swipe up" icon of the shake button: a solid blue circle. */
public class SwipeUpIconDrawable extends SolidIconDrawable {
    public SwipeUpIconDrawable() {
        super(Color.rgb(0x25, 0x63, 0xEB));
    }
}
