/*
 * Wraps the Facebook Audience Network native ad flow. loadAd creates an ad, starts loading it and
 * returns it at once. The caller's NativeAdListener then hears when the ad is ready, and inflateAd
 * renders it into a NativeAdLayout. getUUID stands apart and yields a per-device id.
 */
package com.brinelia.lbsfamilymappp.page.facebookad

import android.app.Activity
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView
import com.brinelia.cms.common.AppliContext
import com.brinelia.lbsfamilymappp.R
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import java.util.UUID

object FBLoadAdUtil {

    /**
     * A stable id for this device, derived from its ANDROID_ID.
     */
    @JvmStatic
    fun getUUID(): String {
        // A null ANDROID_ID falls back to an empty string, so the hashing below still runs.
        val androidId = Settings.Secure.getString(AppliContext.get().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // nameUUIDFromBytes builds a version-3 (MD5-based) UUID, so the same ANDROID_ID always
        // gives the same string.
        return UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
    }

    /**
     * Starts loading a native ad for placementId; listener hears the outcome.
     */
    @JvmStatic
    fun loadAd(activity: Activity, placementId: String?, listener: NativeAdListener): NativeAd {
        val nativeAd = NativeAd(activity, placementId)
        nativeAd.setAdListener(listener)
        // Loading is asynchronous: the returned ad is not ready until listener reports it loaded.
        nativeAd.loadAd()
        return nativeAd
    }

    /**
     * Renders a loaded ad into container (replacing what it showed) and registers its views for
     * clicks and impressions.
     */
    @JvmStatic
    fun inflateAd(nativeAd: NativeAd?, container: NativeAdLayout) {
        val ad = nativeAd ?: return
        // Dropping any earlier registration first lets the same ad be inflated again without stale
        // views still handling clicks.
        ad.unregisterView()
        container.removeAllViews()
        val adView = LayoutInflater.from(container.context).inflate(R.layout.layout_fb_native_ad, container, false)
        container.addView(adView)

        val title = adView.findViewById<TextView>(R.id.id_fb_native_ad_title)
        val cta = adView.findViewById<TextView>(R.id.id_fb_native_ad_call_to_action)
        title.text = ad.advertiserName
        adView.findViewById<TextView>(R.id.id_fb_native_ad_body).text = ad.adBodyText
        cta.text = ad.adCallToAction
        ad.registerViewForInteraction(
            adView,
            adView.findViewById<MediaView>(R.id.id_fb_native_ad_media),
            adView.findViewById<MediaView>(R.id.id_fb_native_ad_icon),
            listOf(title, cta)
        )
    }
}
