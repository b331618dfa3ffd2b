/*
 * Reports a location lookup's address and coordinates, failures, GPS-off failure and loading
 * state.
 */
package com.sybelio.monitor.babyCamera;

public interface GetLocationCallback {
    void onSuccess(String address, double lat, double lon);

    void onFail();

    void onFailNotOpenGps();

    void showLoading();

    void dismissLoading();
    
}
