/*
 * Sends friend lookup and add requests through the user API, composed with
 * RxSchedulers.observableIO2Main, and reports each outcome to the view. Each call subscribes its
 * own observer, so overlapping calls report separately, in the order their responses arrive.
 */
package com.brinelia.lbsfamilymappp.page.main.presenter

import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.mylove.FindUserEntity
import com.brinelia.lbsfamilymappp.page.main.contract.AddFriendsContract

class AddFriendsPresenter(private val mView: AddFriendsContract.View) : AddFriendsContract.Presenter {
    override fun addFriends(phone: String) {
        ApiClient.getUserApi().addFriends(phone).compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<Any?>() {
            override fun onSuccess(result: Any?) {
                if (mView != null) {
                    mView.addFriendsSuc()
                }
            }

            // Code and message are dropped, so the view only learns that adding failed.
            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                if (mView != null) {
                    mView.addFriendsFail()
                }
            }
        })
    }

    override fun findUser(phone: String) {
        ApiClient.getUserApi().findUser(phone).compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<FindUserEntity?>() {
            override fun onSuccess(result: FindUserEntity?) {
                if (mView != null) {
                    mView.findSuc(result)
                }
            }

            // A failed lookup is also reported as findSuc(null), and a successful response may
            // carry null too, so the view cannot tell "no user" from an error.
            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                if (mView != null) {
                    mView.findSuc(null)
                }
            }
        })
    }

}
