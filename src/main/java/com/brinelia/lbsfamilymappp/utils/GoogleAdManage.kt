/*
 * Declares an empty companion object and a private interstitial ad field.
 */
package com.brinelia.lbsfamilymappp.utils

import com.google.android.gms.ads.InterstitialAd

class GoogleAdManage {


    companion object {

    }
    private var mInterstitialAd: InterstitialAd? = null

}
