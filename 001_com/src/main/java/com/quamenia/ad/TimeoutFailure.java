/*
 * Auth-failure error subtype, built with or without a network response.
 */
package com.quamenia.ad;

public class TimeoutFailure extends AuthFailureError2 {

  public TimeoutFailure(final NetworkResponse networkResponse) {
    super(networkResponse);
  }

  public TimeoutFailure() {
    super();
  }
}
