/*
 * Holds eight string constants and a ready flag, each filled by calls to StringDecoder.decode when
 * the interface is first initialized. Interface fields initialize in the order written, so the
 * compute methods run from secondValue down to ready. An exception from StringDecoder would
 * surface as an initializer error on first use of any constant.
 */
package com.quamenia.adcode;

public interface Constants {
    /**
     * firstValue, thirdValue and seventhValue each come from a single decode call.
     */
    public static final String firstValue = StringDecoder.decode("");
    public static final String secondValue = computeSecondValue();
    public static final String thirdValue = StringDecoder.decode("");
    public static final String fourthValue = computeFourthValue();
    public static final String fifthValue = computeFifthValue();
    public static final String sixthValue = computeSixthValue();
    public static final String seventhValue = StringDecoder.decode("");
    public static final String eighthValue = computeEighthValue();
    public static final boolean ready = computeReady();

    /**
     * Makes five decode calls and returns only the result of the last one.
     */
    static String computeEighthValue() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        return StringDecoder.decode("");
    }

    /**
     * Makes three decode calls and then returns true whatever they produce, so the flag can only
     * fail to be set if decode throws.
     */
    static boolean computeReady() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        return true;
    }

    /**
     * Makes twenty-four decode calls; only the final result becomes sixthValue.
     */
    static String computeSixthValue() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        return StringDecoder.decode("");
    }

    /**
     * Makes thirty-eight decode calls; only the final result becomes fifthValue.
     */
    static String computeFifthValue() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        return StringDecoder.decode("");
    }

    /**
     * Makes six decode calls; only the final result becomes fourthValue.
     */
    static String computeFourthValue() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        return StringDecoder.decode("");
    }

    /**
     * Makes four decode calls; only the final result becomes secondValue.
     */
    static String computeSecondValue() {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        return StringDecoder.decode("");
    }
}
