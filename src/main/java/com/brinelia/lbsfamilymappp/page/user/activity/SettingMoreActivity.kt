/*
 * A settings screen that shows the app version and sends each row tap to an analytics event and
 * then to a web page, an update check or a logout path. The about page opens in
 * NovelWebviewActivity, while the privacy, user-agreement and payment rows go through
 * JumpUtils.h5Jump. One logout path asks for confirmation and then clears the stored uid, token
 * and user info, sets Constant.force_login and closes the screen. The other path hands off to
 * LogoutInfoActivity. onResume and onPause bracket the screen for Umeng session tracking.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.Constant
import com.brinelia.cms.common.Constant.Param
import com.brinelia.cms.contract.NetConfig
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.PhoneUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.web.activity.NovelWebviewActivity
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.brinelia.lbsfamilymappp.utils.down.UpdateVersionManager
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_setting_more.*

class SettingMoreActivity : BaseActivity() {

    private var cm: ClipboardManager? = null

    override fun init() {

        // Both logout entries depend on saved user info, so with nothing stored neither logout
        // path can be reached from this screen.
        if (SettingPreference.getUserInfoData() == null) {
            id_activity_settingmore_logout.visibility = View.GONE
            id_user_info_logout_layout.visibility = View.GONE
        } else {
            id_activity_settingmore_logout.visibility = View.VISIBLE
            id_user_info_logout_layout.visibility = View.VISIBLE
        }

        // If the version name is "2.1.0", the label reads "V 2.1.0".
        id_activity_settingmore_score_text?.text = "V " + PhoneUtils.getAppVersionName(this)

        item_setting_back_img?.setOnClickListener { finish() }
        id_activity_settingmore_logout?.setOnClickListener {
            EventUtils.onEvent("setting_logout")
            // This entry does not clear the session itself; the dialog's confirm button calls
            // logout().
            bindDialog()
        }

        id_activity_settingmore_edituserdata_layout?.setOnClickListener {
            EventUtils.onEvent("setting_aboutme")

            val intent = Intent()
            intent.setClass(this, NovelWebviewActivity::class.java)
            // The web screen gets its URL, the isHiedTitleBar flag and a localized title as intent
            // extras.
            intent.putExtra("url", NetConfig.Other.ABOUT_US_URL)
            intent.putExtra("isHiedTitleBar", true)
            intent.putExtra("title", getString(R.string.activity_settings_text_1))
            startActivity(intent)
        }
        cm = AppliContext.get()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

        val updateVersionManager = UpdateVersionManager(this)
        id_activity_settingmore_privacy_policy_layout?.setOnClickListener {
            EventUtils.onEvent("setting_privacy")
            JumpUtils.h5Jump(
                "Terms & Privacy",
                Param.privacyAgreementUrl
            )
        }
        id_activity_settingmore_user_layout?.setOnClickListener {
            EventUtils.onEvent("setting_user_agreement")
            JumpUtils.h5Jump(
                "Terms & Privacy",
                Param.userAgreementUrl
            )
        }
        id_activity_settingmore_pay_layout?.setOnClickListener {
            EventUtils.onEvent("setting_user_pay_agreement")
            JumpUtils.h5Jump(
                "Terms & Privacy",
                Param.payAgreementUrl
            )
        }
        // The update manager is built once in init and reused by every tap on the version row.
        id_activity_settingmore_score?.setOnClickListener {
            AdJustUtils.onEvent("ei0mq0")
            updateVersionManager?.checkUpdate()
        }

        id_user_info_logout_layout?.setOnClickListener {
            AdJustUtils.onEvent("4xp1hz")
            // This entry acts only when JumpUtils.isLogin() is true; otherwise the tap records the
            // event and nothing else.
            if (JumpUtils.isLogin()) {
                showLogoutInfo()

            }
        }
        id_activity_settingmore_privacy_policy_text?.text = "Terms & Privacy"

    }

    // Opens LogoutInfoActivity in a new task and finishes this screen, so going back does not
    // return here.
    fun showLogoutInfo() {
        val intent = Intent()
        intent.setClass(this, LogoutInfoActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    private fun bindDialog() {
        val builder = Utils.createAlertDialog(this)
        builder.setTitle(getString(R.string.logout_dialog_title))
        builder.setMessage(getString(R.string.logout_dialog_desc))
        // The positive button has an empty handler and only closes the dialog; logout is attached
        // to the negative button.
        builder.setPositiveButton(getString(R.string.logout_dialog_cancel)) { dialog, which -> }
        builder.setNegativeButton(
            getString(R.string.logout_dialog_next)
        ) { dialog, which ->
            logout()
        }
        // Back or an outside tap dismisses the dialog without logging out.
        builder.setCancelable(true)
        builder.show()
    }

    // Clears the uid in memory and the uid, token and user info in preferences, sets force_login
    // to 1 for other code to read, then closes the screen.
    private fun logout() {
        Param.uid = ""
        SettingPreference.setUid("")
        SettingPreference.setToken("")
        SettingPreference.saveUserInfo(null)
        Constant.force_login = 1
        finish()
    }

    override fun layoutID(): Int {
        return R.layout.activity_setting_more
    }

    // The MobclickAgent onResume and onPause calls must stay paired so the page's session is
    // measured.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(applicationContext)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(applicationContext)
    }
}
