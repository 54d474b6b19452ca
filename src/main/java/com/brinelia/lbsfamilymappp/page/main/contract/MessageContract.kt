/*
 * Declares callbacks for showing messages and for the outcome of an agree call by id, plus
 * presenter actions to load, agree and mark messages read.
 */
package com.brinelia.lbsfamilymappp.page.main.contract

import com.brinelia.cms.net.model.MessageEntity

class MessageContract {
    interface View {
        fun updateMessageList(data: List<MessageEntity?>)
        fun agreeFail()
        fun agreeSuc()
    }

    interface Presenter {
        fun getMessage()
        fun agree(lfId: String)
        fun readMessage()
    }
}
