/*
 * Lists the user's messages in a RecyclerView and lets the user accept a message whose status is 3
 * through a confirmation dialog. data() asks MessagePresenter to load and mark the messages read,
 * and the presenter delivers the list back through updateMessageList. After an accept succeeds or
 * fails, the list is requested again.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.model.MessageEntity
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.main.adapter.MesageAdapter
import com.brinelia.lbsfamilymappp.page.main.contract.MessageContract
import com.brinelia.lbsfamilymappp.page.main.presenter.MessagePresenter
import com.brinelia.lbsfamilymappp.utils.CenterDialog
import com.umeng.analytics.MobclickAgent

class MessageActivity : BaseActivity(), OnRecycleItemClickListener<Any>, MessageContract.View {
    var mAdapter: MesageAdapter? = null
    override fun layoutID(): Int {
        return R.layout.activity_message
    }

    private var mPresenter: MessageContract.Presenter?=null

    override fun init() {
        mPresenter = MessagePresenter(this)
        val message_back = findViewById<ImageView>(R.id.id_message_back)
        message_back?.setOnClickListener { finish() }

        // The top spacer is set to the status bar height so the content starts below the status
        // bar.
        val topView = findViewById<View>(R.id.id_user_fragment_top_view)
        val linearParams = topView?.layoutParams
        linearParams?.height = Utils.getStatusBarHeight()
        topView?.layoutParams = linearParams
        mAdapter = MesageAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.ic_message_back_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = mAdapter
    }

    override fun data() {
        super.data()
        // The fetch and the mark-read request are both issued together when the page's data is
        // loaded.
        mPresenter?.getMessage()
        mPresenter?.readMessage()
    }

    override fun onItemClick(view: View, position: Int, data: Any) {

        // Only a click on an item's state view for a status-3 message opens the dialog. Confirming
        // sends the message's lfId, or an empty string when that id is null.
        if (view.id == R.id.id_item_message_state) {
            var entity =mAdapter?.getItem(position)
            if (entity != null && entity.status == 3) {
                CenterDialog.showMessageTipsDialog(
                    this, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mPresenter?.agree(entity.lfId ?: "")
                        }
                    })
            }
        }
    }

    /**
     * Replaces the whole list: it clears the adapter and appends only non-null entries, so [a,
     * null, b] shows a and b. It then posts false on "message".
     */
    override fun updateMessageList(data: List<MessageEntity?>) {
        mAdapter?.clear()
        mAdapter?.appendToList(data.filterNotNull())
        mAdapter?.notifyDataSetChanged()
        RxBus.get().post("message",false)
    }

    /**
     * Both outcomes reload the list so the shown statuses follow the latest server data.
     */
    override fun agreeFail() {

        mPresenter?.getMessage()

    }

    override fun agreeSuc() {

        mPresenter?.getMessage()

    }

    override fun onResume() {
        super.onResume()
        // 友盟统计
        MobclickAgent.onResume(applicationContext)
    }

    override fun onPause() {
        super.onPause()
        // 友盟统计
        MobclickAgent.onPause(applicationContext)

    }
}
