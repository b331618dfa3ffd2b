/*
 * Moves one request onto its dispatcher's network queue. put blocks while there is no room; on
 * interrupt the thread's flag is restored and the request is dropped.
 */
package com.quamenia.ad;

public class CacheQueueTask implements Runnable {

  public final Request2 request;
  public final CacheDispatcher owner;

  public CacheQueueTask(CacheDispatcher cacheDispatcher, Request2 request) {
    this.owner = cacheDispatcher;
    this.request = request;
  }

  @Override
  public void run() {
    try {
      owner.networkQueue.put(request);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
