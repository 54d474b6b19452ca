// Stand-in for the Facebook Audience Network's NativeAd: it serves a plain ad. loadAd() ends, on the main looper,
// in onAdLoaded(this) with plain texts (advertiser name, body, call to action); clicks are not tracked here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;
    private boolean destroyed;
    private String advertiserName, adBodyText, adCallToAction;

    public NativeAd(Context context, String placementId) {}

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null || destroyed) return;
            advertiserName = "Audience Network";
            adBodyText = "A plain ad from the Audience Network stand-in.";
            adCallToAction = "Learn more";
            listener.onAdLoaded(this);
        });
    }

    @Override
    public boolean isAdInvalidated() { return destroyed; }

    @Override
    public void destroy() { destroyed = true; }

    public String getAdvertiserName() { return advertiserName; }
    public String getAdBodyText() { return adBodyText; }
    public String getAdCallToAction() { return adCallToAction; }

    /** Clicks and impressions are not tracked here. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) {}

    public void unregisterView() {}
}
