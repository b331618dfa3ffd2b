package com.quamenia.ad;

/**
 * Retry policy for a Request2.
 */
public class RetryPolicy {

  public int currentRetryCount;

  /** The current timeout in milliseconds. */
  public int timeoutMs;

  public RetryPolicy() {
    this(2500, 1, 1f);
  }

  // Only the initial timeout is kept; the other values are ignored.
  public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backOffMultiplier) {
    this.timeoutMs = initialTimeoutMs;
  }
}
