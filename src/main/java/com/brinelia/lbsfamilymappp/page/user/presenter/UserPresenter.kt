/*
 * Backs the user profile page: renaming the user, loading and storing the profile, and fetching
 * the profile-page ad list. Each request runs on the IO scheduler and reports to mView on the main
 * thread. modifyNickName and userInfo both use upDateViewFail for failures, so that callback alone
 * does not tell the view which request failed.
 */
package com.brinelia.lbsfamilymappp.page.user.presenter

import android.text.TextUtils
import android.util.Log
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.api.ZXADClient
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.NewsEntity
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.page.user.contract.UserContract

class UserPresenter(view: UserContract.View) : UserContract.Presenter {

    var mView: UserContract.View = view

    override fun modifyNickName(nickName: String?) {
        // The !! throws at once if no user API is available, before any request is made.
        ApiClient.getUserApi()!!.modifyNickName(nickName)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<Any?>() {

                override fun onSuccess(result: Any?) {
                    // The reply body is ignored, and the stored profile is not updated by a
                    // rename.
                    mView?.modifyNickNameSuc()
                }

                override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                    Log.d("qbs", "onFailure")
                    mView?.upDateViewFail()
                }
            })
    }

    override fun userInfo() {
        ApiClient.getUserApi()!!.getUserInfo()
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<UserInfoEntity>() {
                override fun onSuccess(result: UserInfoEntity) {
                    Log.d("qbs", "onSuccess")
                    // A profile with an empty uid is treated as a failure and is not saved.
                    if (TextUtils.isEmpty(result.uid)) {
                        mView?.upDateViewFail()
                    } else {
                        //保存数据到本地
                        saveUserInfo(result)
                        // The profile is saved before the view is updated, so the view can read
                        // preferences that already hold the new data.
                        mView?.upDateView(result)
                    }
                }

                override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                    Log.d("qbs", "onFailure")
                    mView.upDateViewFail()
                }
            })

    }

    /**
     * 保存用户信息
     */
    fun saveUserInfo(result: UserInfoEntity) {//保存用户信息
        SettingPreference.saveUserInfo(result)
    }


    override fun adType() {
        // Requests the ad list for the slot key "personal_page_bigimage".
        ZXADClient.getAdApi()!!.getAd("personal_page_bigimage")
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<MutableList<NewsEntity?>?>() {

                override fun onSuccess(result: MutableList<NewsEntity?>?) {
                    // Null entries are dropped before the view gets the list; a null list is
                    // passed on as null.
                    mView.adtypeSuc(result?.filterNotNull())
                }

                // A failed ad request is ignored, and the view gets no callback.
                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {}
            })

    }


}
