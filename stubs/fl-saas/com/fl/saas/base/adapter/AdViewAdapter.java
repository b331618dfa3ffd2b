// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fl.saas.common.saas.bean.AdSource;
import com.fl.saas.common.util.feature.Optional;
import com.fl.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import stubs.adnet.AdNet;

/**
 * What every FL network adapter shares: the request it serves (activity, ad source, cache mode)
 * and the events it reports, logged to stubs.adnet as "fl:event:slot".
 */
public abstract class AdViewAdapter {
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private AdSource adSource = new AdSource();
    private boolean cache;
    private View adView;

    /** Binds the adapter to a request; handle follows. */
    public void setup(Activity activity, AdSource adSource, boolean cache) {
        this.activity = new WeakReference<>(activity);
        this.adSource = adSource;
        this.cache = cache;
    }

    public abstract void handle(Activity activity);

    public Context getContext() {
        return activity.get();
    }

    public Optional<Activity> getActivityValid() {
        Activity a = activity.get();
        return Optional.ofNullable(a == null || a.isFinishing() || a.isDestroyed() ? null : a);
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public String getAppId() {
        return adSource.app_id;
    }

    public String getPosId() {
        return adSource.tagid;
    }

    public boolean isCache() {
        return cache;
    }

    public View getAdMediaView() {
        return adView;
    }

    public void setECPM(int ecpm) {
        adSource.price = ecpm;
    }

    protected void event(String what) {
        AdNet.event("fl", what, getPosId());
    }

    protected void disposeError(YdError error) {
        onAdFailed(error);
    }

    protected void onAdFailed(YdError error) {
        event("error " + error.getCode());
    }

    protected void onLoadedEvent() {
        event("loaded");
    }

    protected void onLoadedEvent(View view) {
        adView = view;
        onLoadedEvent();
    }

    protected void onShowEvent() {
        event("show");
    }

    protected void onClickedEvent() {
        event("click");
    }

    protected void onClosedEvent() {
        event("close");
    }

    public void destroy() {
        adView = null;
    }
}
