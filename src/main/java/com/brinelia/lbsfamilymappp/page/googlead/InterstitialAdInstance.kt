/*
 * Keeps one InterstitialAd for the whole process, built on the application context on first
 * access, given an ad unit and sent a first load request; every later get() returns that same
 * object.
 */
package com.brinelia.lbsfamilymappp.page.googlead

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.brinelia.cms.common.AppliContext

class InterstitialAdInstance {
    companion object {
        private var instance: InterstitialAd? = null
            private get() {
                if (field == null) {
                    field = InterstitialAd(AppliContext.get())
                    field?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
                    field?.loadAd(AdRequest.Builder().build())
                }
                return field
            }
            private set

        fun get(): InterstitialAd {
            return instance!!
        }
    }

    /**
     * A private constructor leaves get() as the only way in.
     */
    private constructor() {
    }
}
