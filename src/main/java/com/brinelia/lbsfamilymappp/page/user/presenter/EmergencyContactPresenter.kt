/*
 * Runs emergency contact requests through ApiClient.userApi, composing each with
 * RxSchedulers.observableIO2Main and subscribing a BaseObserver that forwards the outcome to the
 * view given at construction. Add and delete send the same view callback on success and on
 * failure; listing sends data only when at least one contact comes back. No subscription is kept,
 * so requests cannot be cancelled here.
 */
package com.brinelia.lbsfamilymappp.page.user.presenter

import android.annotation.SuppressLint
import android.util.Log

import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.mylove.EmergencyContactEntity
import com.brinelia.lbsfamilymappp.page.user.contract.EmergencyContact

class EmergencyContactPresenter(var mView: EmergencyContact.View) : EmergencyContact.Presenter{

    /**
     * The disposable from subscribe is discarded, so the lint check for unused results is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    override fun addEmergency(phone: String) {
        ApiClient.userApi
            .addContact(phone)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(result: Any?) {
                    Log.d("qbs", "onSuccess")
                    mView?.onAdd()
                }

                // Failure also ends in onAdd, so this callback does not tell the view whether the
                // add worked.
                override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                    Log.d("qbs", "onFailure")
                    mView?.onAdd()
                }
            })
    }

    @SuppressLint("CheckResult")
    override fun deleteEmergency(id: String) {
        ApiClient.userApi
            .removeContact(id)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(result: Any?) {
                    Log.d("qbs", "onSuccess")
                    mView?.onDelete()
                }
                // As with adding, failure ends in onDelete just like success.
                override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                    Log.d("qbs", "onFailure")
                    mView?.onDelete()
                }
            })

    }

    @SuppressLint("CheckResult")
    override fun emergencyList() {
        ApiClient.userApi
            .getContactList()
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<List<EmergencyContactEntity>>() {
                override fun onSuccess(result: List<EmergencyContactEntity>) {
                    Log.d("qbs", "onSuccess")
                    // Zero contacts go to upDateViewFail; a list of two goes to upDateView.
                    if (result.size > 0) {
                        mView?.upDateView(result)
                    }else{
                        mView?.upDateViewFail()
                    }
                }

                // Request errors reach the same upDateViewFail as an empty list.
                override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                    Log.d("qbs", "onFailure")
                    mView.upDateViewFail()
                }
            })
    }

}
