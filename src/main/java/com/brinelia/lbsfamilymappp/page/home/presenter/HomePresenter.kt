/*
 * Loads the friend list and applies nickname changes and friend removals through the user API, and
 * sends the results to the view. Each request runs its network work on an IO thread and delivers
 * its callbacks on the main thread. After a successful rename or delete, the presenter reloads the
 * whole list, so the view only ever changes through updateFriendView.
 */
package com.brinelia.lbsfamilymappp.page.home.presenter

import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.lbsfamilymappp.page.home.contract.HomeContract

class HomePresenter ( private val mView: HomeContract.View) : HomeContract.Presenter {
    override fun getFriendList(){
        ApiClient.getUserApi().getFriendList().compose( RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<List<FriendEntity>>() {
                override fun onSuccess(result: List<FriendEntity>?) {
                    if (result != null) {
                        mView.updateFriendView(result)
                        return
                    }
                    // A null result here and a failed request below both reach the view as null,
                    // so updateFriendView must accept null.
                    mView.updateFriendView(null)
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    mView.updateFriendView(null)
                }
            })
    }

    override fun setNickName(uid: String, newNickname: String) {
        ApiClient.getUserApi().setNickName( uid,newNickname).compose( RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(result: Any?) {
                    // Reloading the list instead of editing it locally keeps the view matching
                    // what the server returns. A failed rename leaves the view as it was.
                    getFriendList()
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                }
            })
    }

    override fun delFriends(uid: String) {
        ApiClient.getUserApi().delFriends( uid).compose( RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(result: Any?) {
                    // As with a rename, a successful delete refreshes the list, and a failure
                    // leaves the view unchanged.
                    getFriendList()
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                }
            })
    }

}
