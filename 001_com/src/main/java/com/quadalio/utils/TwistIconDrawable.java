package com.quadalio.utils;

import android.graphics.Color;

/** Placeholder for the "twist the phone" icon of the shake button: a solid orange circle. */
public class TwistIconDrawable extends SolidIconDrawable {
    public TwistIconDrawable() {
        super(Color.rgb(0xF5, 0x9E, 0x0B));
    }
}
