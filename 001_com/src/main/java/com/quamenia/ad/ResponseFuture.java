/*
 * Future that a request fills through its response and error callbacks. get blocks on this
 * object's monitor until onResponse or onError calls notifyAll. An error always takes precedence
 * over a response, and cancellation is not supported.
 */
package com.quamenia.ad;

import android.os.SystemClock;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResponseFuture<T>
        implements Future<T>, Result2.ResponseListener<T>, Result2.ErrorListener {

  public boolean done = false;

  public T response;

  public NetworkError error;

  @Override
  public synchronized boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public synchronized boolean isDone() {
    // done is set only by onResponse, so an error alone also counts as done.
    return done || error != null;
  }

  @Override
  public T get() throws InterruptedException, ExecutionException {
    try {
      return awaitResult(null);
    } catch (TimeoutException e) {
      // The untimed wait ends only once a result or error exists, so a timeout cannot occur here.
      throw new AssertionError(e);
    }
  }

  @Override
  public T get(long timeout, TimeUnit unit)
          throws InterruptedException, ExecutionException, TimeoutException {

    // get(2, SECONDS) waits up to 2000 ms. A zero or negative timeout checks once and throws
    // TimeoutException if nothing has arrived.
    return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
  }

  public final synchronized T awaitResult(Long timeoutMs)
          throws InterruptedException, ExecutionException, TimeoutException {

    if (error != null) {
      throw new ExecutionException(error);
    } else if (done) {
      return response;
    }
    if (timeoutMs == null) {
      while (!isDone()) {
        wait(0);
      }
    } else if (timeoutMs > 0L) {
      final long started = SystemClock.uptimeMillis();
      final long endMs = started + timeoutMs;

      long timeLeft;
      // The remaining time is recomputed from uptime after each wakeup, so spurious or unrelated
      // notifies don't extend the deadline.
      while (!isDone() && (timeLeft = endMs - SystemClock.uptimeMillis()) > 0) {
        wait(timeLeft);
      }
    }
    if (error != null) {
      throw new ExecutionException(error);
    } else if (done) {
      return response;
    }

    throw new TimeoutException();
  }

  @Override
  public synchronized void onResponse(T response) {
    done = true;
    this.response = response;
    notifyAll();
  }

  @Override
  public synchronized void onError(NetworkError error) {
    this.error = error;
    notifyAll();
  }
}
