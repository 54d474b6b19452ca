/*
 * Calls the user API's sendContact and addContact endpoints and maps each outcome onto the view's
 * callbacks. The view lives in a mutable field set by the constructor. Each observer reads that
 * field only when its response arrives, so reassigning mView sends pending results to the new
 * view.
 */
package com.brinelia.lbsfamilymappp.page.main.presenter

import android.text.TextUtils
import android.util.Log
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.lbsfamilymappp.page.main.contract.EmergencyAlarmCaontract

class EmergencyAlarmPresenter : EmergencyAlarmCaontract.Prensenter {
    var mView: EmergencyAlarmCaontract.View

    public constructor(mView: EmergencyAlarmCaontract.View) {
        this.mView = mView
    }

    override fun sendEmergencyPhone() {
        ApiClient.getUserApi().sendContact().compose(RxSchedulers.observableIO2Main()).subscribe(
                object : BaseObserver<Any?>() {
                    override fun onSuccess(result: Any?) {
                        // A successful response with a null body is still treated as a send
                        // failure.
                        if (result == null) {
                            mView?.sendEmergencyFail()
                        } else {
                            mView?.sendEmergencySuc()
                        }

                    }

                    override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {

                        // Only error code "110" opens the dedicated failure dialog; any other
                        // code, including null, goes to sendEmergencyFail.
                        if (TextUtils.equals("110", code)) {
                            mView?.showFailDialog()
                        } else {
                            mView?.sendEmergencyFail()
                        }
                    }
                }
        )
    }

    override fun addEmergency(phone: String) {
        ApiClient.getUserApi().addContact(phone)
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(object : BaseObserver<Any?>() {
                    override fun onSuccess(result: Any?) {
                        Log.d("qbs","onSuccess")
                        if (mView != null) {
                            mView?.onAddSuc()
                        }
                    }

                    // This observer declares non-null parameters, and the server's errorMsg is
                    // passed straight to onAddFail for display.
                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                        Log.d("qbs","onFailure")
                        if (mView != null) {
                            mView?.onAddFail(errorMsg)
                        }
                    }
                })

    }
}
