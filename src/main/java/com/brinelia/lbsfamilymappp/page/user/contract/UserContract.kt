/*
 * Declares requests for user info, ad-type news and nickname changes, with view callbacks for user
 * info loaded or failed, news received and nickname saved.
 */
package com.brinelia.lbsfamilymappp.page.user.contract

import com.brinelia.cms.net.model.NewsEntity
import com.brinelia.cms.net.model.data.UserInfoEntity

class UserContract {

    interface Presenter {

        fun userInfo()

        fun adType()

        fun modifyNickName(nickName:String?)
    }


    interface View  {

        fun upDateView(user: UserInfoEntity)

        fun upDateViewFail()

        fun adtypeSuc(entity: List<NewsEntity>?)

        fun modifyNickNameSuc()
    }

}
