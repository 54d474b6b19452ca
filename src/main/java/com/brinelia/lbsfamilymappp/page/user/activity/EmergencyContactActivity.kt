/*
 * Shows the user's emergency contacts in a list and reloads them through the presenter on every
 * resume and after each add or delete callback. Adding can start from the toolbar button, which is
 * limited to members, or from an item's add button. Either way a dialog opens, and the non-empty
 * string it returns on dismiss is passed to the presenter. The presenter answers through
 * upDateView or upDateViewFail. These refill the adapter and switch between the list and an
 * empty-state layout. Permission and activity results are forwarded to PermissionUtil and to an
 * AddEmergencyContactDialog instance.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.mylove.EmergencyContactEntity
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.dialog.AddEmergencyContactDialog
import com.brinelia.lbsfamilymappp.page.user.adapter.EmergencyContactAdapter
import com.brinelia.lbsfamilymappp.page.user.contract.EmergencyContact
import com.brinelia.lbsfamilymappp.page.user.presenter.EmergencyContactPresenter
import com.brinelia.lbsfamilymappp.utils.CenterDialog
import com.brinelia.lbsfamilymappp.utils.permission.util.lib.PermissionUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_emergency_contact.*

class EmergencyContactActivity : BaseActivity(), OnRecycleItemClickListener<Any>, EmergencyContact.View {
    var presenter: EmergencyContact.Presenter? = null
    var mAdapter: EmergencyContactAdapter? = null

    override fun init() {
        // Sets the top spacer to the status bar height so content starts below it. If the view is
        // missing, the params are null and nothing changes.
        val user_fragment_top_view = findViewById<View>(R.id.id_user_fragment_top_view)
        val mUserTopViewParam = user_fragment_top_view?.layoutParams
        mUserTopViewParam?.height = Utils.getStatusBarHeight()
        id_user_fragment_top_view?.layoutParams = mUserTopViewParam
        initListner()
        // The presenter and adapter are created here, before onResume triggers the first load
        // through initView.
        presenter = EmergencyContactPresenter(this)
        mAdapter = EmergencyContactAdapter(this)
        ic_emergency_contact_recycler_view?.layoutManager = LinearLayoutManager(this)
        ic_emergency_contact_recycler_view?.adapter = mAdapter
    }

    fun initListner() {
        id_emergency_contact_back?.setOnClickListener {
            finish()
        }
        ic_emergency_contact_go_to_add?.setOnClickListener {
            EventUtils.onEvent("emergencycontact_add")
            AdJustUtils.onEvent("ng0g4u")
            // Non-members get a toast instead of the dialog. The item add button in onItemClick
            // calls addEmergencyContact without this check.
            if (SettingPreference.getUserInfoData().isMember) {
                addEmergencyContact()
            } else {
                Utils.showToast(AppliContext.get(), getString(R.string.activity_emergency_text_7))
            }
        }
    }

    fun initView() {
        presenter?.emergencyList()
    }

    override fun layoutID(): Int {
        return R.layout.activity_emergency_contact
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(applicationContext)
        // Reloading on each resume refreshes the list after returning from other screens.
        initView()
    }

    fun addEmergencyContact() {
        AddEmergencyContactDialog.newInstance(this).showIt(object : AddEmergencyContactDialog.AddEmergencyContactDismissListener {
            // The toast is shown for any returned value, but only non-empty values reach addPhone.
            override fun onDismiss(name: String?) {
                Utils.showToast(AppliContext.get(), getString(R.string.activity_emergency_text_8) + name)
                if (!TextUtils.isEmpty(name)) {
                    addPhone(name)

                }

            }
        })
    }

    fun addPhone(phone: String?) {
        if (!TextUtils.isEmpty(phone))
            // The empty check above guarantees phone is non-null here, so the !! cannot throw.
            presenter?.addEmergency(phone!!)


    }

    fun updateView(list: List<EmergencyContactEntity>) {
        val size = list.size
        // An empty list (size 0) shows the empty-state layout; a list of 3 contacts shows the
        // list.
        Log.d("qqbs", "isDataEmpty:" + (size <= 0))
        isDataEmpty(size <= 0)
    }

    fun isDataEmpty(isDataEmpty: Boolean) {
        Log.d("qqbs", "isDataEmpty---:" + isDataEmpty)
        if (isDataEmpty) {
            ic_emergency_contact_recycler_view?.visibility = View.GONE
            id_emergency_contact_no_content_layout?.visibility = View.VISIBLE
        } else {
            ic_emergency_contact_recycler_view?.visibility = View.VISIBLE
            id_emergency_contact_no_content_layout?.visibility = View.GONE
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtil.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onAdd() {
        // Re-fetches the whole list instead of inserting into the adapter.
        initView()
    }

    override fun onDelete() {
        // Re-fetches the whole list instead of removing the row from the adapter.
        initView()
    }

    override fun onItemClick(view: View, position: Int, data: Any) {
        when (view.id) {
            R.id.id_item_emergency_contact_add_btn -> {
                addEmergencyContact()
            }
            R.id.id_item_emergency_contact_delete_img -> {
                EventUtils.onEvent("emergencycontact_delete")
                // Deletion runs only after the user confirms in the dialog. The item is looked up
                // by the position captured at click time.
                CenterDialog.showContactDialog(this, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var item = mAdapter?.getItem(position)
                        // If the adapter returns no item for that position, an empty string is
                        // passed as the id.
                        presenter?.deleteEmergency(item?.id ?: "")
                    }

                })
            }
        }
    }

    override fun upDateView(result: List<EmergencyContactEntity>) {
        // Replaces the adapter contents wholesale with clear, append and a full notify, then sets
        // the empty state from the new list.
        mAdapter?.clear()
        mAdapter?.appendToList(result)
        mAdapter?.notifyDataSetChanged()
        updateView(result)
    }

    override fun upDateViewFail() {
        // On failure the empty-state layout is shown, whatever the adapter still holds.
        isDataEmpty(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the instance returned by newInstance, not to any reference kept by
        // this activity.
        AddEmergencyContactDialog.newInstance(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(applicationContext)
    }
}
