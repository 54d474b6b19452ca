/*
 * Defines the view callbacks and presenter actions for looking up a user by phone number and
 * adding that user as a friend.
 */
package com.brinelia.lbsfamilymappp.page.main.contract

import com.brinelia.cms.net.model.mylove.FindUserEntity

class AddFriendsContract {
    interface View {
        fun findSuc(result: FindUserEntity?)
        fun addFriendsSuc()
        fun addFriendsFail()
        fun setTipsView(style: String, text: String)
    }

    interface Presenter {
        fun addFriends(phone: String)
        fun findUser(phone: String)
    }

}
