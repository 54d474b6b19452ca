/*
 * Runs a screen where a logged-in user adds an emergency contact phone number and sends an
 * emergency alert. The click handlers set up in init call an EmergencyAlarmPresenter, which
 * answers through the EmergencyAlarmCaontract.View callbacks below. Those callbacks show toasts or
 * dialogs, and one dialog can reopen the add-contact flow. Permission results go to PermissionUtil
 * and activity results go to AddEmergencyContactDialog, while resume and pause are reported to
 * MobclickAgent.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.dialog.AddEmergencyContactDialog
import com.brinelia.lbsfamilymappp.page.main.contract.EmergencyAlarmCaontract
import com.brinelia.lbsfamilymappp.page.main.presenter.EmergencyAlarmPresenter
import com.brinelia.lbsfamilymappp.utils.CenterDialog
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.brinelia.lbsfamilymappp.utils.permission.util.lib.PermissionUtil
import com.umeng.analytics.MobclickAgent

class EmergencyAlarmActivity : BaseActivity(), EmergencyAlarmCaontract.View {

    var dialog : AddEmergencyContactDialog?=null
    var presenter : EmergencyAlarmCaontract.Prensenter?=null;

    override fun init() {
        initListener()
    }

    fun initListener() {
        // The presenter is created here, so until init runs every presenter?. call does nothing.
        presenter=EmergencyAlarmPresenter(this)
        findViewById<ImageView>(R.id.id_emergency_alarm_back)?.setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.id_emergency_alarm_add_btn)?.setOnClickListener {
            AdJustUtils.onEvent("8s7lxw")
            // Both the add and send buttons act only when JumpUtils.isLogin() is true; otherwise
            // the tap only logs its event.
            if(JumpUtils.isLogin()){
                showIt()
            }

        }
        findViewById<TextView>(R.id.id_emergency_alarm_send_btn)?.setOnClickListener {
            AdJustUtils.onEvent("kr39k5")
            if(JumpUtils.isLogin()){
                presenter?.sendEmergencyPhone()
            }
        }

        // Only a locale of exactly "en" gets the English background; any other value gets the
        // default one.
        if ("en" == Utils.getLocal()) {
            findViewById<TextView>(R.id.id_emergency_alarm_send_btn)?.setBackgroundResource(R.drawable.ic_emergency_alarm_send_btn_bg_en)
        } else {
            findViewById<TextView>(R.id.id_emergency_alarm_send_btn)?.setBackgroundResource(R.drawable.ic_emergency_alarm_send_btn_bg)
        }
    }

     fun showIt(){
        // The dialog passes the entered phone back through onDismiss.
        val dialog= AddEmergencyContactDialog.newInstance(this)
        dialog?.showIt(object :AddEmergencyContactDialog.AddEmergencyContactDismissListener{
            override fun onDismiss(phone: String?) {
                // A null or empty phone, for example after dismissing without input, adds nothing,
                // so the !! below only sees non-empty text.
                if(TextUtils.isEmpty(phone)){
                }else{
                    presenter?.addEmergency(phone!!)
                }
            }
        })
    }


    override fun showFailDialog() {
        // The dialog's button opens the member page, tagged with this screen's name as the source.
        CenterDialog.showGotoUnlockDialog(this, View.OnClickListener {
            JumpUtils.jumpMemberActivity("EmergencyAlarmActivity")
        })
    }

    override fun layoutID(): Int {
        return R.layout.activity_emergency_alarm

    }

    override fun sendEmergencyFail() {
        // The no-contact dialog's button runs callback, which reopens the add-contact dialog so a
        // contact can be added before sending again.
        CenterDialog.showNoContactDialog(this,callback)
    }
    var callback : View.OnClickListener = View.OnClickListener { v ->
        showIt()
    }

    override fun sendEmergencySuc() {
        // The view is inflated with no parent and used as a custom toast view.
        var tv = LayoutInflater.from(AppliContext.get())
            .inflate(R.layout.toast_emergency_contact_content_tips,null,false)
        Utils.showToast(AppliContext.get(),tv,"测试");

    }
    override fun onAddFail(msg: String?) {
        // A null msg is shown as the text "null" rather than throwing.
        Utils.showToast(AppliContext.get(),""+msg)
    }

    override fun onAddSuc() {
        Utils.showToast(AppliContext.get(),getString(R.string.activity_emergency_text_1))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result on lets PermissionUtil finish its pending permission request.
        PermissionUtil.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the dialog that newInstance returns for this activity.
        val dialog= AddEmergencyContactDialog.newInstance(this)
        dialog?.onActivityResult(requestCode,resultCode,data)
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause below so MobclickAgent can track when this screen is in use.
        MobclickAgent.onResume(getApplicationContext())
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(getApplicationContext())
    }
}
