package com.brinelia.cms.utils

import android.content.Context
import com.brinelia.cms.common.AppliContext
import com.umeng.analytics.MobclickAgent

/**
 * Analytics events, sent through Umeng's MobclickAgent.
 */
object EventUtils {

    fun onEvent(id: String) {
        MobclickAgent.onEvent(AppliContext.get(), id)
    }

    fun onEvent(id: String, label: String?) {
        MobclickAgent.onEvent(AppliContext.get(), id, label ?: "")
    }

    /**
     * media is ShareEntity.share_media.
     */
    fun onShare(media: Int) {
        onEvent("share", media.toString())
    }

    fun onSwitchTabClick(tab: Int) {
        onEvent("main_tab_click", tab.toString())
    }

    /**
     * Reports that the app was opened on the main page.
     */
    fun onAppUpload(context: Context) {
        MobclickAgent.onEvent(context.applicationContext, "app_upload")
    }

    fun login(uid: String) {
        MobclickAgent.onProfileSignIn(uid)
    }
}
