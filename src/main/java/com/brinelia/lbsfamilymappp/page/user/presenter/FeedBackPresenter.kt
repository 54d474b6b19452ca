/*
 * Submits feedback text and images through ApiClient.userApi and maps the outcome onto the view
 * given at construction.
 */
package com.brinelia.lbsfamilymappp.page.user.presenter

import android.annotation.SuppressLint

import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.data.FeedBackEntity
import com.brinelia.lbsfamilymappp.page.user.contract.FeedbackContract

class FeedBackPresenter(private val mView: FeedbackContract.View) : FeedbackContract.Presenter{

    @SuppressLint("CheckResult")
    override fun requestFeedBack(content: String, images: String) {
        ApiClient.userApi
            .requestFeedBack(content, images)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<FeedBackEntity>() {
                override fun onSuccess(result: FeedBackEntity?) {
                    // A success with a null body is reported as a failure with a fixed message, so
                    // requestFeedBackSuc only ever receives an entity.
                    if (result!=null){
                        mView.requestFeedBackSuc(result)
                    }else{
                        mView.requestFeedBackFaild("提交失败")
                    }

                }
                // The error message goes to the view unchanged and may be null.
                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    mView.requestFeedBackFaild(errorMsg)
                }
            })
    }

}
