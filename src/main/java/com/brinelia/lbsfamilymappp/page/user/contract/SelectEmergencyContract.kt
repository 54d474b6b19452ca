/*
 * Declares a friend-list request whose possibly null result reaches the view through one callback.
 */
package com.brinelia.lbsfamilymappp.page.user.contract

import com.brinelia.cms.net.model.FriendEntity

class SelectEmergencyContract {

    interface Presenter {

        fun getFriendList()

    }


    interface View  {

        fun updateFriendView(result:List<FriendEntity>?)

    }

}
