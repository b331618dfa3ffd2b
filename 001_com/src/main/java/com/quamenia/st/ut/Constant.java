/*
 * Process-wide mutable settings kept as public static fields: an on/off switch, queue, cache and
 * batch limits, an expiry window, app identity strings, the upload endpoint, feature flags, retry
 * and sampling settings, and a raw list of pending events. Nothing here synchronizes access.
 */
package com.quamenia.st.ut;

import java.util.ArrayList;

public class Constant {
	public static boolean enabled = true;
	public static int maxQueueSize = 1000;
	public static int maxCacheSize = 1000;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in int, so the int product is exact before
	 * it widens to long.
	 */
	public static long expireMillis = 24 * 60 * 60 * 1000; // 24 hours
	public static int batchSize = 1000;

	public static String appKey;
	public static String appSecret;
	public static String appVersion;
	public static String channel;

	public static String trackUrl = "https://track.example/logstores/client-logstore/track/";
	
	public static boolean enableNetworkInfo = true;
	public static boolean enableDeviceInfo = true;
	public static boolean enableCrashReport = true;
	public static boolean enableUploadOnWifi = true;
	
	public static boolean debugEnabled;
	public static ArrayList pendingEvents = new ArrayList();
	
	
	public static boolean enableEncryption = true;
	public static boolean enableCompression = true;
	public static boolean enableRetry = true;
	public static int retryCount = 5;
	     

	public static boolean enableSampling = true;
	public static double sampleRate = 0.33;
	public static double minSampleRate = 0.0;
	public static boolean testMode = false;
	public static boolean verboseLogging = false;
}
