/*
 * Declares the login screen's callbacks for SMS code and login outcomes, and the presenter steps:
 * request a code, log in, then fetch the user's profile.
 */
package com.brinelia.lbsfamilymappp.page.main.contract

class LoginContract {
    interface View {
        fun loginSuc()
        fun loginFaild(msg: String)
        fun smsCodeSuccess()
        fun smsCodeFaild(msg: String)
    }


    interface Presenter {
        //验证码
        fun requestCode(phone: String, phoneCode: String)

        fun codeLogin(phone: String, code: String)

        fun phoneLogin(phone: String)

        //获取个人信息
        fun getUserInfo()
    }
}
