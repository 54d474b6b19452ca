/*
 * Drives login: it requests an SMS code, exchanges either a code or just a phone number for a
 * token, and then fetches the profile before telling the view that login succeeded. Both login
 * paths save the token through SettingPreference before calling getUserInfo, so the token is
 * stored before the profile request is issued. Login counts as done only after getUserInfo finds a
 * non-empty uid, saves the profile and the track ids, and calls loginSuc. Every failure path ends
 * in loginFaild. EventUtils records an analytics event at each success and failure point.
 */
package com.brinelia.lbsfamilymappp.page.main.presenter

import android.text.TextUtils
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.main.contract.LoginContract

class LoginPresenter(private val mView: LoginContract.View) : LoginContract.Presenter {

    /**
     * 请求验证码
     */
    override fun requestCode(phone: String, phoneCode: String) {
        ApiClient.getUserApi().requestCode(phone, phoneCode).compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<Any?>() {
            override fun onSuccess(result: Any?) {
                mView!!.smsCodeSuccess()
            }

            // For code "105" the server's message is shown as is, with null turned into an empty
            // string; any other code is replaced by a fixed localized message.
            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                var errorMsg = errorMsg
                if (TextUtils.equals("105", code)) {
                    if (errorMsg == null) {
                        errorMsg = ""
                    }
                } else {
                    errorMsg = AppliContext.get().getString(R.string.activity_login_text_11)
                }
                mView!!.smsCodeFaild(errorMsg)
            }
        })
    }

    override fun codeLogin(phone: String, code: String) {
        ApiClient.getUserApi().requestCodeLogin(phone, code).compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<UserInfoEntity>() {
            override fun onSuccess(result: UserInfoEntity) {

                // successMsg is stored in Constant before the token is checked, so it is set even
                // when this step then fails.
                val token = result.token
                Constant.successMsg = result.successMsg
                // A null or empty token counts as a failure even though the request itself
                // succeeded.
                if (TextUtils.isEmpty(token)) {
                    EventUtils.onEvent("login_fail", "codeLogin:token为空")
                    mView!!.loginFaild(AppliContext.get().getString(R.string.activity_login_text_12))
                } else {
                    EventUtils.onEvent("login_suc", "codeLogin")
                    Constant.newAwardFlag = result.newAwardFlag
                    // Saving the token comes before getUserInfo; loginSuc is only called later,
                    // from getUserInfo, once the profile is valid.
                    SettingPreference.setToken(token)
                    getUserInfo()
                }
            }

            // The raw server message is logged before it may be replaced, so analytics keep the
            // server text. The user sees that text only for code "105" and the generic string
            // otherwise.
            override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                var errorMsg = errorMsg
                EventUtils.onEvent("login_fail", "codeLogin:$errorMsg")

                if (!TextUtils.equals("105", code)) {
                    errorMsg = AppliContext.get().getString(R.string.activity_login_text_12)
                }
                mView!!.loginFaild(errorMsg)
            }
        })
    }

    override fun getUserInfo() {
        ApiClient.getUserApi().getUserInfo().compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<UserInfoEntity>() {
            override fun onSuccess(result: UserInfoEntity) {
                val uid = result.uid
                // A profile without a uid is a failed login, even though the token was already
                // saved.
                if (TextUtils.isEmpty(uid)) {
                    EventUtils.onEvent("login_fail", "getUserInfo:uid为空")
                    mView!!.loginFaild(AppliContext.get().getString(R.string.activity_login_text_12))
                } else {
                    //保存信息
                    SettingPreference.saveUserInfo(result)
                    // Missing ids are stored as 0L; for example, a null gaodeTrackId gives a
                    // trackId of 0.
                    val trackId: Long = result.gaodeTrackId ?: 0L
                    SettingPreference.setTrackId(trackId)
                    val terminalId: Long = result.gaodeTerminalId ?: 0L
                    SettingPreference.setTerminalId(terminalId)
                    // uid!! cannot throw here, because isEmpty has already ruled out null.
                    EventUtils.login(uid!!)
                    mView!!.loginSuc()
                    EventUtils.onEvent("login_suc", "getUserInfo")
                }
            }

            override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                var errorMsg = errorMsg
                EventUtils.onEvent("login_fail", "getUserInfo:$errorMsg")
                if (!TextUtils.equals("105", code)) {
                    errorMsg = AppliContext.get().getString(R.string.activity_login_text_12)
                }
                mView!!.loginFaild(errorMsg)
            }
        })
    }

    /**
     * Same flow as codeLogin but without a code: it passes a fixed first argument along with the
     * phone and reuses codeLogin's event labels.
     */
    override fun phoneLogin(phone: String) {
        ApiClient.getUserApi().requestPhoneLogin("YOUR_APP_ID", phone).compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<UserInfoEntity>() {
            override fun onSuccess(result: UserInfoEntity) {

                val token = result.token
                Constant.successMsg = result.successMsg
                if (TextUtils.isEmpty(token)) {
                    EventUtils.onEvent("login_fail", "codeLogin:token为空")
                    mView!!.loginFaild(AppliContext.get().getString(R.string.activity_login_text_12))
                } else {
                    EventUtils.onEvent("login_suc", "codeLogin")
                    Constant.newAwardFlag = result.newAwardFlag
                    SettingPreference.setToken(token)
                    getUserInfo()
                }
            }

            override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                var errorMsg = errorMsg
                EventUtils.onEvent("login_fail", "codeLogin:$errorMsg")

                if (!TextUtils.equals("105", code)) {
                    errorMsg = AppliContext.get().getString(R.string.activity_login_text_12)
                }
                mView!!.loginFaild(errorMsg)
            }
        })
    }

}
