/*
 * Holds string constants produced by StringDecoder.decode when the interface is initialized. Plain
 * fields call decode once. The init helpers call it several times and return the last result, and
 * checkReady makes the same kind of calls before yielding a flag. Because the values are computed
 * rather than constant, initialization runs on first access of a field, in declaration order. An
 * exception from decode fails that initialization for every constant.
 */
package com.quamenia.adcode;

public interface ConfigKeys {
	/**
	 * These are not compile-time constants, so callers read them from this interface at run time
	 * instead of having them inlined.
	 */
	public static final String keyA = StringDecoder.decode("");
	public static final String keyB = StringDecoder.decode("");
	public static final String keyC = initKeyC();
	/**
	 * Interface static helpers are implicitly public; only the value of the final decode call
	 * becomes keyC.
	 */
	static String initKeyC() {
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

	public static final String keyD = StringDecoder.decode("");
	public static final String keyE = initKeyE();
	static String initKeyE() {
		StringDecoder.decode("");
		return StringDecoder.decode("");
	}

	public static final String keyF = initKeyF();
	static String initKeyF() {
		StringDecoder.decode("");
		StringDecoder.decode("");
		StringDecoder.decode("");
		StringDecoder.decode("");
		StringDecoder.decode("");
		return StringDecoder.decode("");
	}

	public static final String keyG = StringDecoder.decode("");
	public static final String keyH = initKeyH();
	static String initKeyH() {
		StringDecoder.decode("");
		return StringDecoder.decode("");
	}

	public static final String keyI = StringDecoder.decode("");
	public static final String keyJ = StringDecoder.decode("");
	public static final String keyK = StringDecoder.decode("");
	public static final String keyL = initKeyL();
	static String initKeyL() {
		StringDecoder.decode("");
		return StringDecoder.decode("");
	}

	public static final String keyM = StringDecoder.decode("");
	public static final String keyN = StringDecoder.decode("");
	public static final String keyO = StringDecoder.decode("");

	public static final String keyP = initKeyP();
	static String initKeyP() {
		StringDecoder.decode("");
		StringDecoder.decode("");
		StringDecoder.decode("");
		StringDecoder.decode("");
		StringDecoder.decode("");
		StringDecoder.decode("");
		return StringDecoder.decode("");
	}

	/**
	 * This follows the same pattern: sixteen decode calls whose results are not stored, then the
	 * call whose result is returned.
	 */
	public static final String keyQ = initKeyQ();
	static String initKeyQ() {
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

	public static final String keyR = StringDecoder.decode("");
	public static final String keyS = StringDecoder.decode("");
	public static final String keyT = StringDecoder.decode("");
	public static final String keyU = StringDecoder.decode("");
	public static final String keyV = StringDecoder.decode("");
	public static final String keyW = StringDecoder.decode("");
	public static final String keyX = StringDecoder.decode("");
	public static final String keyY = StringDecoder.decode("");
	public static final String keyZ = StringDecoder.decode("");
	public static final String keyA2 = StringDecoder.decode("");
	/**
	 * checkReady sets this to true once its decode calls finish; if decode throws, initialization
	 * stops instead of yielding false.
	 */
	public static final boolean ready = checkReady();
	static boolean checkReady() {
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

		return true;
	}
}
