/*
 * Holds a set of String constants, each produced by calling StringDecoder.decode when the
 * interface is initialized. Because the values come from method calls they are not compile-time
 * constants, so the first read of any field initializes the interface and runs every decode in
 * declaration order. A few fields go through small static helpers that call decode twice and keep
 * only the second result.
 */
package com.quamenia.adcode;

/**
 * Interface fields are implicitly public static final, so any class can read them and none can
 * reassign them; implementing the interface only brings the names into scope.
 */
public interface ConfigStrings {
    /**
     * If any decode call throws during initialization, the JVM raises ExceptionInInitializerError
     * on that first access, and every later access to these fields fails with
     * NoClassDefFoundError.
     */
    String encodedStringA = StringDecoder.decode("");

    String encodedStringB = StringDecoder.decode("");

    String encodedStringC = StringDecoder.decode("");

    String encodedStringD = StringDecoder.decode("");

    /**
     * Assigned from a static method rather than directly; methods are usable before field
     * initializers run, so placing the helper below the field works.
     */
    String encodedStringE = initEncodedStringE();

    /**
     * Implicitly public. The first decode call's return value is discarded and only the second
     * call's value is returned, so decode runs twice for this field.
     */
    static String initEncodedStringE() {
        StringDecoder.decode("");
        return StringDecoder.decode("");
    }

    String encodedStringF = StringDecoder.decode("");

    String encodedStringG = StringDecoder.decode("");

    String encodedStringH = StringDecoder.decode("");

    String encodedStringI = StringDecoder.decode("");

    String encodedStringJ = StringDecoder.decode("");

    String encodedStringK = StringDecoder.decode("");

    String encodedStringL = StringDecoder.decode("");

    String encodedStringM = StringDecoder.decode("");

    String encodedStringN = StringDecoder.decode("");

    String encodedStringO = StringDecoder.decode("");

    String encodedStringP = StringDecoder.decode("");

    String encodedStringQ = StringDecoder.decode("");

    String encodedStringR = StringDecoder.decode("");

    String encodedStringS = StringDecoder.decode("");

    String encodedStringT = StringDecoder.decode("");

    String encodedStringU = StringDecoder.decode("");

    String encodedStringV = StringDecoder.decode("");

    String encodedStringW = StringDecoder.decode("");

    String encodedStringX = StringDecoder.decode("");

    String encodedStringY = StringDecoder.decode("");

    String encodedStringZ = StringDecoder.decode("");

    String encodedStringA2 = StringDecoder.decode("");

    String encodedStringB2 = StringDecoder.decode("");

    String encodedStringC2 = StringDecoder.decode("");

    String encodedStringD2 = StringDecoder.decode("");

    String encodedStringE2 = StringDecoder.decode("");

    String encodedStringF2 = StringDecoder.decode("");

    String encodedStringG2 = StringDecoder.decode("");

    String encodedStringH2 = StringDecoder.decode("");

    String encodedStringI2 = StringDecoder.decode("");

    String encodedStringJ2 = StringDecoder.decode("");

    String encodedStringK2 = StringDecoder.decode("");

    String encodedStringL2 = StringDecoder.decode("");

    String encodedStringM2 = StringDecoder.decode("");

    String encodedStringN2 = StringDecoder.decode("");

    String encodedStringO2 = StringDecoder.decode("");

    String encodedStringP2 = StringDecoder.decode("");

    String encodedStringQ2 = StringDecoder.decode("");

    String encodedStringR2 = StringDecoder.decode("");

    String encodedStringS2 = StringDecoder.decode("");

    String encodedStringT2 = StringDecoder.decode("");

    /**
     * Same two-call helper pattern as encodedStringE; the field holds whatever the second decode
     * call returns.
     */
    String encodedStringU2 = initEncodedStringU2();

    static String initEncodedStringU2() {
        StringDecoder.decode("");
        return StringDecoder.decode("");
    }

    String encodedStringV2 = StringDecoder.decode("");

    String encodedStringW2 = StringDecoder.decode("");

    String encodedStringX2 = StringDecoder.decode("");

    String encodedStringY2 = StringDecoder.decode("");

    String encodedStringZ2 = StringDecoder.decode("");

    String encodedStringA0 = StringDecoder.decode("");

    String encodedStringB0 = StringDecoder.decode("");

    String encodedStringC0 = StringDecoder.decode("");

    String encodedStringD0 = StringDecoder.decode("");

    String encodedStringE0 = StringDecoder.decode("");

    String encodedStringF0 = StringDecoder.decode("");

    String encodedStringG0 = StringDecoder.decode("");

    String encodedStringH0 = StringDecoder.decode("");

    String encodedStringI0 = StringDecoder.decode("");

    String encodedStringJ0 = StringDecoder.decode("");

    String encodedStringK0 = StringDecoder.decode("");

    String encodedStringL0 = StringDecoder.decode("");

    /**
     * Another helper-initialized field; initialization still follows declaration position, so
     * every field above is already assigned when initEncodedStringM0 runs.
     */
    String encodedStringM0 = initEncodedStringM0();

    static String initEncodedStringM0() {
        StringDecoder.decode("");
        return StringDecoder.decode("");
    }

    String encodedStringN0 = StringDecoder.decode("");

    String encodedStringO0 = StringDecoder.decode("");

    String encodedStringP0 = StringDecoder.decode("");

    String encodedStringQ0 = StringDecoder.decode("");

    String encodedStringR0 = StringDecoder.decode("");

    String encodedStringS0 = StringDecoder.decode("");

    String encodedStringT0 = StringDecoder.decode("");

    String encodedStringU0 = StringDecoder.decode("");

    String encodedStringV0 = StringDecoder.decode("");

    String encodedStringW0 = StringDecoder.decode("");

    String encodedStringX0 = StringDecoder.decode("");

    String encodedStringY0 = StringDecoder.decode("");

    String encodedStringZ0 = StringDecoder.decode("");

    String encodedStringA3 = StringDecoder.decode("");

    String encodedStringB3 = StringDecoder.decode("");

    String encodedStringC3 = StringDecoder.decode("");

    String encodedStringD3 = StringDecoder.decode("");

    String encodedStringE3 = StringDecoder.decode("");

    /**
     * Last helper-initialized field, following the same discard-first, keep-second pattern.
     */
    String encodedStringF3 = initEncodedStringF3();

    static String initEncodedStringF3() {
        StringDecoder.decode("");
        return StringDecoder.decode("");
    }

    String encodedStringG3 = StringDecoder.decode("");

    String encodedStringH3 = StringDecoder.decode("");

    String encodedStringI3 = StringDecoder.decode("");

    /**
     * Last field in declaration order, so it is the final one assigned when the interface
     * initializes.
     */
    String encodedStringJ3 = StringDecoder.decode("");
}
