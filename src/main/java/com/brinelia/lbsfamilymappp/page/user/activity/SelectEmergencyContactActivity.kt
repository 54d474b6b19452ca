/*
 * Shows the user's friends so one can be chosen as an emergency contact, and returns that friend's
 * phone number to the caller. SelectEmergencyPresenter does the loading: onResume asks it for the
 * friend list on every resume. updateFriendView, the contract callback, switches between the list
 * and an empty placeholder and refills the adapter. A pick happens only through the select-state
 * view inside a row, and it finishes the activity with SELECT_CONTACT_RESULT_CODE and the phone
 * under the extra key phone.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.user.adapter.EmergencyContactSelectAdapter
import com.brinelia.lbsfamilymappp.page.user.contract.SelectEmergencyContract
import com.brinelia.lbsfamilymappp.page.user.presenter.SelectEmergencyPresenter
import com.umeng.analytics.MobclickAgent

class SelectEmergencyContactActivity : BaseActivity(), OnRecycleItemClickListener<Any>, SelectEmergencyContract.View{

    companion object {
        val SELECT_CONTACT_REQUEST_CODE=2010
        /**
         * onItemClick sets this code on a successful pick, and callers compare against it before
         * reading the phone extra.
         */
        val SELECT_CONTACT_RESULT_CODE=2011
    }

    var presenter: SelectEmergencyContract.Presenter? = null
    var mAdapter: EmergencyContactSelectAdapter? = null

    override fun layoutID(): Int {
        return R.layout.activity_emergency_contact_select
    }

    override fun init() {
        // Sizes the top spacer view to the status bar height so the content below starts under the
        // status bar.
        val top = findViewById<View>(R.id.id_user_fragment_top_view)
        val params = top?.layoutParams
        params?.height = com.brinelia.cms.utils.Utils.getStatusBarHeight()
        top?.layoutParams = params
        presenter = SelectEmergencyPresenter(this)
        initListner()
        mAdapter = EmergencyContactSelectAdapter(this)
        findViewById<RecyclerView>(R.id.ic_emergency_contact_recycler_view)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ic_emergency_contact_recycler_view)?.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current after returning from another screen.
        // updateFriendView clears before appending, so rows are not doubled.
        presenter?.getFriendList()
        MobclickAgent.onResume(applicationContext)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(applicationContext)
    }

    /**
     * Both back controls finish without calling setResult, so the caller receives the default
     * canceled result and no phone.
     */
    fun initListner(){
        findViewById<ImageView>(R.id.id_emergency_contact_back)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })

        findViewById<TextView>(R.id.ic_emergency_contact_select_back)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
               finish()
            }

        })
    }

    // true shows the contact list, false shows the empty placeholder
    fun showData(hasData: Boolean){
        if(hasData){
            findViewById<RecyclerView>(R.id.ic_emergency_contact_recycler_view)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.id_emergency_contact_no_content_layout)?.visibility = View.GONE
        }else{
            findViewById<RecyclerView>(R.id.ic_emergency_contact_recycler_view)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.id_emergency_contact_no_content_layout)?.visibility = View.VISIBLE
        }
    }

    override fun onItemClick(view: View, position: Int, data: Any) {
        if(view.id == R.id.id_item_emergency_contact_select_state){
            val tempItem = mAdapter?.getItem(position)
            // Rows whose contact field is 1 cannot be selected: the tap is ignored and the screen
            // stays open. Any other value returns that row's phoneNo.
            if(tempItem?.contact != 1){
                val intent=Intent()
                intent.putExtra("phone", tempItem?.phoneNo)
                setResult(SELECT_CONTACT_RESULT_CODE,intent)
                finish()
            }
        }
    }

    override fun updateFriendView(result: List<FriendEntity>?) {
        // A null or empty list counts as no data.
        val hasData = result != null && result.size > 0
        showData(hasData)
        if(hasData){
            //update data
            mAdapter?.clear()
            mAdapter?.appendToList(result)
            mAdapter?.notifyDataSetChanged()
        }

    }
}
