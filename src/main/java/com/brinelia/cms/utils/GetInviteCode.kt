package com.brinelia.cms.utils

import android.content.ClipboardManager
import android.content.Context
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver

/**
 * The invite links the app shares end in "&shareCode=<inviter's code>". When such a link is on the
 * clipboard after sign-in, its code is posted once to record who invited this user.
 */
object GetInviteCode {

    private const val SENT = "invite_code_sent"

    fun get() {
        val context = AppliContext.get()
        val prefs = context.getSharedPreferences(SettingPreference.NAME, Context.MODE_PRIVATE)
        if (prefs.getBoolean(SENT, false)) return
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.primaryClip
        if (clip == null || clip.itemCount == 0) return
        val text = clip.getItemAt(0).coerceToText(context)?.toString() ?: return
        val code = Regex("shareCode=([^&\\s]+)").find(text)?.groupValues?.get(1) ?: return
        ApiClient.getUserApi().codeInvite(code)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(result: Any?) {
                    prefs.edit().putBoolean(SENT, true).apply()
                }

                override fun onFailure(e: Throwable, code: String, errorMsg: String) {}
            })
    }
}
