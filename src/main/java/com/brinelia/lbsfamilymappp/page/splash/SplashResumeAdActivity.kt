/*
 * Screen that shows an ad for the resume-load slot and closes when done. Like the task-load ad
 * screen, it asks SplashPresenter only for ads, ignores the permission and guide callbacks, and
 * finishes on jumpPage.
 */
package com.brinelia.lbsfamilymappp.page.splash

import android.view.View
import android.widget.FrameLayout

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.Constant
import com.brinelia.cms.utils.StatusBarUtils
import com.brinelia.lbsfamilymappp.R

class SplashResumeAdActivity : BaseActivity(), SplashContract.View {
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
        mPresenter?.getAds(Constant.SlotId.resumeLoadSplash)
    }

    override fun layoutID(): Int {
        // Uses the main splash layout, which holds the id_activity_splash_ad_layout container that
        // setToutiaoView fills.
        return R.layout.activity_splash
    }

    override fun jumpPage() {
        finish()
    }

    override fun jumpPermissionsPage() {
    }

    override fun setGuideView() {
    }

    override fun getDestroyed(): Boolean {
        return isDestroyed
    }


    override fun setToutiaoView(view: View) {
        isPause = true
        // Clearing the container first leaves only the newest ad view in it.
        findViewById<FrameLayout>(R.id.id_activity_splash_ad_layout)?.removeAllViews()
        findViewById<FrameLayout>(R.id.id_activity_splash_ad_layout)?.addView(view)
    }

}
