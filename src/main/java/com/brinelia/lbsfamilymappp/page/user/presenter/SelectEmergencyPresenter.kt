/*
 * Loads the user's friend list from the server for choosing an emergency contact and gives the
 * view a filtered copy. The view receives null when the reply is null or the request fails.
 * Otherwise it receives a list, possibly empty, so it can tell a failed load from a user with no
 * eligible friends.
 */
package com.brinelia.lbsfamilymappp.page.user.presenter

import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.lbsfamilymappp.page.user.contract.SelectEmergencyContract

class SelectEmergencyPresenter(var mView: SelectEmergencyContract.View) : SelectEmergencyContract.Presenter {

    override fun getFriendList() {
        ApiClient.getUserApi()
            ?.getFriendList()
            ?.compose(RxSchedulers.observableIO2Main())
            ?.subscribe(object : BaseObserver<List<FriendEntity>?>() {

                override fun onSuccess(result: List<FriendEntity>?) {
                    if (result != null) {

                        val friendList: ArrayList<FriendEntity> = ArrayList()
                        // Order is kept; for example, statuses [0, 10, 1] yield the two friends
                        // with status 0 and 1.
                        result.forEach {
                            // entries with status 10 are left out
                            if (it.status != 10) {
                                friendList.add(it)
                            }
                        }
                        mView.updateFriendView(friendList)
                    } else {
                        mView.updateFriendView(null)
                    }

                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    mView.updateFriendView(null)
                }
            })
    }

}
