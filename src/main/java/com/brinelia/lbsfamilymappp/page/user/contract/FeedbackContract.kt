/*
 * Pairs one feedback submission request with view callbacks for success, with the returned entity,
 * or failure, with a nullable message.
 */
package com.brinelia.lbsfamilymappp.page.user.contract

import com.brinelia.cms.net.model.data.FeedBackEntity

class FeedbackContract {

    interface Presenter {

        fun requestFeedBack(content:String, images:String)

        }


    interface View  {

        fun requestFeedBackSuc(entity: FeedBackEntity)

        fun requestFeedBackFaild(text:String?)


    }

}
