/*
 * Declares the friend-list screen's view callback and the presenter actions that load, rename and
 * remove friends.
 */
package com.brinelia.lbsfamilymappp.page.home.contract

import com.brinelia.cms.net.model.FriendEntity

class HomeContract {
    interface View{
        fun updateFriendView( data: List<FriendEntity>? )
    }
    interface Presenter{
        fun getFriendList()
        fun setNickName(uid :String,newNickname : String )
        fun delFriends(uid : String )

    }
}
