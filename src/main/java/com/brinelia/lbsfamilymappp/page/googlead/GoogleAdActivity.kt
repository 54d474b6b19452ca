/*
 * Shows a full-screen interstitial ad taken from a process-wide shared instance, then sends the
 * user on when the ad is closed. before() reads an optional appmodel query parameter, starts a
 * load on the shared ad, shows it at once if it is already loaded, and installs a listener that
 * shows it when a pending load finishes. On close the listener starts a fresh load for a later
 * visit, opens the main screen for members or the membership screen otherwise, and finishes the
 * activity. onDestroy detaches the listener so the shared ad no longer holds this activity.
 */
package com.brinelia.lbsfamilymappp.page.googlead

import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.utils.JumpUtils

/**
 * 调用google广告界面
 */
class GoogleAdActivity : BaseActivity() {
    private var mInterstitialAd: InterstitialAd? = null;
    /**
     * Forwarded to the main screen on close; stays 0 when the intent has no data.
     */
    private var appModel: Int = 0;

    override fun layoutID(): Int = R.layout.activity_googlead
    override fun init() {}
    override fun before() {
        super.before()
        setNeedGoneNavigationBar(true)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        if (intent.data != null) {
            // A missing or non-numeric parameter falls back to 0, e.g. appmodel=abc gives 0.
            appModel = (intent.data?.getQueryParameter("appmodel") ?: "0").toIntOrNull() ?: 0
        }

        mInterstitialAd = InterstitialAdInstance.get()
        // The shared instance normally gets its ad unit when first created, so this only applies
        // when that unit is empty.
        if (TextUtils.isEmpty(mInterstitialAd?.adUnitId)) {
            mInterstitialAd?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        }
        mInterstitialAd?.loadAd(AdRequest.Builder().build())

        // Shows an ad that has already finished loading; one still loading is shown by
        // onAdLoaded.
        displayInterstitial()
        initGoogleAdListener()
    }

    private fun initGoogleAdListener() {
        // Because the ad object is shared, this replaces any listener an earlier activity left on
        // it.
        mInterstitialAd?.adListener = object : IAdListener() {
            override fun onAdLoaded() {
                // The load that onAdClosed starts is kept for the next display.
                if (!isFinishing) displayInterstitial()
            }

            override fun onAdClosed() {
                mInterstitialAd?.loadAd(AdRequest.Builder().build())
                // Membership is read at close time, so it decides which screen follows the ad.
                if (SettingPreference.getUserInfoData().isMember) {
                    JumpUtils.intentMainActivity(this@GoogleAdActivity, appModel)
                }else{
                    JumpUtils.jumpMemberActivity("谷歌广告关闭后")
                }
                finish()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mInterstitialAd?.adListener = null
    }

    /**
     * google广告加载完成后显示广告界面。
     */
    private fun displayInterstitial() {
        if (mInterstitialAd?.isLoaded == true) {
            mInterstitialAd?.show()
        }
    }

    /**
     * Gives empty bodies for the unused callbacks; load failures are only written to the debug
     * log, and codes outside these four match no branch.
     */
    private open class IAdListener : AdListener() {
        override fun onAdOpened() {}
        override fun onAdClicked() {}
        override fun onAdLeftApplication() {}
        override fun onAdFailedToLoad(errorCode: Int) {
            when (errorCode) {
                AdRequest.ERROR_CODE_INTERNAL_ERROR -> Log.d(
                    "onAdFailedToLoad",
                    " 内部出现问题；例如，收到广告服务器的无效响应。"
                )
                AdRequest.ERROR_CODE_INVALID_REQUEST -> Log.d(
                    "onAdFailedToLoad",
                    "广告请求无效；例如，广告单元 ID 不正确"
                )
                AdRequest.ERROR_CODE_NETWORK_ERROR -> Log.d(
                    "onAdFailedToLoad",
                    "由于网络连接问题，广告请求失败。"
                )
                AdRequest.ERROR_CODE_NO_FILL -> Log.d(
                    "onAdFailedToLoad",
                    "广告请求成功，但由于缺少广告资源，未返回广告。"
                )
            }
        }
    }
}
