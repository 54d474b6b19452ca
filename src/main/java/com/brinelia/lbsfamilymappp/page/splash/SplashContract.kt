/*
 * Pairs the callbacks a splash screen offers with the requests it can make of its presenter.
 */
package com.brinelia.lbsfamilymappp.page.splash

class SplashContract{
    interface View {
        /**
         * 是否已经销毁
         */
        fun getDestroyed():Boolean

        fun jumpPage()
        fun jumpPermissionsPage()
        fun setGuideView()
        fun setToutiaoView(view: android.view.View)

    }

    interface Presenter {

        fun checkPermissions()

        fun getAppConfig()
        /**
         * slotName selects the ad slot, such as the task-load or resume-load ids from
         * Constant.SlotId.
         */
        fun getAds(slotName: String)
    }

}
