/*
 * Loads the message list, sends an agree by id, and marks messages read. Results go to the view,
 * or to the app-wide Constant flag and RxBus. readMessage calls the server only when
 * Constant.isHasMessage is set. On success it clears that flag and posts false under the "message"
 * tag.
 */
package com.brinelia.lbsfamilymappp.page.main.presenter

import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.MessageEntity
import com.brinelia.lbsfamilymappp.page.main.contract.MessageContract

class MessagePresenter(private val mView: MessageContract.View) : MessageContract.Presenter {
    override fun getMessage() {
        ApiClient.getUserApi().getMessageList().compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<Any?>() {
            // The response is untyped, so it is cast to a message list and handed to the overload
            // below. The cast checks only that the value is a list; element types are not checked.
            override fun onSuccess(o: Any?) {
                onSuccess(o as MutableList<MessageEntity?>?)
            }

            fun onSuccess(result: MutableList<MessageEntity?>?) {
                // A null list leaves the view untouched; an empty list is still passed on.
                if (result != null) {
                    mView!!.updateMessageList(result)
                }
            }

            // Failures are ignored, so the view keeps whatever list it already showed.
            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {}
        })
    }

    override fun agree(lfId: String) {
        ApiClient.getUserApi().agree(lfId).compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<Any?>() {
            override fun onSuccess(result: Any?) {
                mView!!.agreeSuc()
            }

            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                mView!!.agreeFail()
            }
        })
    }

    override fun readMessage() {
        if (Constant.isHasMessage) {
            ApiClient.getUserApi().readMessage().compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<Any?>() {
                override fun onSuccess(result: Any?) {
                    Constant.isHasMessage = false
                    RxBus.get().post("message", false)
                }

                // On failure the flag stays set, so the next readMessage call sends the request
                // again.
                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {}
            })
        }
    }

}
