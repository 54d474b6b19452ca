// Stand-in for Google Mobile Ads' UnifiedNativeAd: the texts of a native ad (AdLoader serves a plain one).
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String headline, body, callToAction;

    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() { return headline; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
