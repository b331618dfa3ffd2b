package org.khj.kjhymonitorapp.newqrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** ZXing decode hints for the scanner. */
public final class DecodeFormatManager {
    /** Decode QR codes only, trying harder, in UTF-8. */
    public static final Map<DecodeHintType, Object> QR_CODE_HINTS = createHints(BarcodeFormat.QR_CODE);

    private DecodeFormatManager() {
    }

    private static Map<DecodeHintType, Object> createHints(BarcodeFormat format) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(format));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return Collections.unmodifiableMap(hints);
    }
}
