/*
 * Pairs a View and a Presenter interface for the novel web page. Each presenter request has its
 * own success and failure callbacks on the view: rewards, task completion, collection deletion
 * data and user info.
 */
package com.brinelia.lbsfamilymappp.page.web.contract

import com.brinelia.cms.net.model.data.NovelCollectEntity
import com.brinelia.cms.net.model.data.NovelRewardEntity

class NovelWebConract {
    interface View {
        fun callbackSuc(result: NovelRewardEntity?)
        fun callbackFail()
        fun callbackTaskSuc()
        fun callbackTaskFail()
        fun getCollectDeleteDataSuc(result:NovelCollectEntity?)
        fun getCollectDeleteDataFail()
        fun updataUserInfoFaild()
        fun updataUserInfoSuc()
    }
        interface Presenter {
        fun requstRewards(imei: String?, pkg: String?, playTime: Int?)
        fun requstTask(time: String?, url: String?)
        fun requestCollectDeleteData(novelIds: String?)
        fun requestUserInfo()
    }
}
