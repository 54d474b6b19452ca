/*
 * Screen that shows an ad for the task-load slot and closes itself when done. It reuses
 * SplashPresenter through the same View contract but asks it only for ads. The permission and
 * guide callbacks do nothing, and jumpPage just finishes, which returns to whatever screen started
 * it.
 */
package com.brinelia.lbsfamilymappp.page.splash

import android.view.View
import android.widget.FrameLayout

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.Constant
import com.brinelia.cms.utils.StatusBarUtils
import com.brinelia.lbsfamilymappp.R

class SplashAdActivity : BaseActivity(), SplashContract.View {
    private var mPresenter: SplashContract.Presenter? = null
    private var pos = 5
    private var isPause = false


    override fun before() {
        super.before()
        StatusBarUtils.transportStatus(this, AppliContext.get().resources.getColor(R.color.transparent))
    }


    override fun init() {
        mPresenter = SplashPresenter(this, this)
    }


    override fun data() {
        super.data()
        // The slot id picks which ad placement the presenter loads into setToutiaoView.
        mPresenter?.getAds(Constant.SlotId.taskLoadSplash)
    }

    override fun layoutID(): Int {
        return R.layout.activity_splash_ad
    }


    override fun jumpPage() {
        finish()
    }

    override fun jumpPermissionsPage() {
    }


    override fun getDestroyed(): Boolean {
        return isDestroyed
    }


    override fun setToutiaoView(view: View) {
        isPause = true
        // Clearing the container first leaves only the latest ad view in it.
        findViewById<FrameLayout>(R.id.id_activity_splash_ad_layout)?.removeAllViews()
        findViewById<FrameLayout>(R.id.id_activity_splash_ad_layout)?.addView(view)
    }

    override fun setGuideView() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
