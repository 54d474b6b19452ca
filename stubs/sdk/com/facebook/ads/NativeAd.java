// Stand-in for the Facebook Audience Network's NativeAd: no ad is served here, so loadAd() ends, on the main
// looper, in onError(this, AdError.NO_FILL); the ad's texts stay null and there is nothing to register.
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
            if (listener != null && !destroyed) listener.onError(this, AdError.NO_FILL);
        });
    }

    @Override
    public boolean isAdInvalidated() { return destroyed; }

    @Override
    public void destroy() { destroyed = true; }

    public String getAdvertiserName() { return advertiserName; }
    public String getAdBodyText() { return adBodyText; }
    public String getAdCallToAction() { return adCallToAction; }

    /** Only a loaded ad has views to register; none ever loads here. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) {}

    public void unregisterView() {}
}
