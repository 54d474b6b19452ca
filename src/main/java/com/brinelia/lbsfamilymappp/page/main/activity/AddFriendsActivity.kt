/*
 * Adds a friend by phone number: the user types a number or picks a contact, the presenter looks
 * it up, and the answer decides what the single action button does. Typed text and the contact
 * picker both end in the edit text, whose watcher calls findUser. The reply reaches findSuc, which
 * sets the shared status field. The add button then shares an invite link when status is 0 or asks
 * the presenter to add the friend when it is 1. Non-members get the unlock dialog instead, and
 * permission results must be forwarded to PermissionUtil.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.ContactsContract
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.model.ShareEntity
import com.brinelia.cms.net.model.mylove.FindUserEntity
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.LogUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.StatusBarUtils
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.main.contract.AddFriendsContract
import com.brinelia.lbsfamilymappp.page.main.presenter.AddFriendsPresenter
import com.brinelia.lbsfamilymappp.utils.CenterDialog
import com.brinelia.lbsfamilymappp.utils.FacebookShareUtil
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.brinelia.lbsfamilymappp.utils.permission.util.lib.PermissionInfo
import com.brinelia.lbsfamilymappp.utils.permission.util.lib.PermissionSettingPage
import com.brinelia.lbsfamilymappp.utils.permission.util.lib.PermissionUtil
import com.brinelia.lbsfamilymappp.utils.permission.util.lib.callback.PermissionOriginResultCallBack
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_add_friends.*

/**
 * 添加朋友
 */
class AddFriendsActivity : BaseActivity(), AddFriendsContract.View {

    // Created in init; until then every presenter call is dropped silently by the safe-call
    // operator.
    private var mPresenter: AddFriendsContract.Presenter? = null
    // Built on the first missing-permission prompt and reused after that; its message is set again
    // before each show.
    var alertBuilder: AlertDialog.Builder? = null

    public override fun layoutID(): Int {
        return R.layout.activity_add_friends
    }

    override fun before() {
        super.before()
        StatusBarUtils.transportStatus(this, resources.getColor(R.color.transparent))
    }

    override fun init() {
        mPresenter = AddFriendsPresenter(this)

        // The top spacer is sized to the status bar height so the content sits below the
        // transparent status bar set in before().
        var paramsL = id_user_fragment_top_view?.layoutParams
        paramsL?.height = Utils.getStatusBarHeight()
        id_user_fragment_top_view?.layoutParams = paramsL

        initListner()
    }

    fun initListner() {
        //返回
        id_add_friends_back_img?.setOnClickListener {
            finish()
        }

        //通讯录手机号选择
        id_add_friends_phone_mail_list_btn?.setOnClickListener {
            EventUtils.onEvent("addfriend_addressbook_select")
            PermissionUtil.getInstance().request(this, arrayOf(Manifest.permission.READ_CONTACTS), object : PermissionOriginResultCallBack {
                override fun onResult(all: MutableList<PermissionInfo>, granted: MutableList<PermissionInfo>, denied: MutableList<PermissionInfo>) {
                    // The picker opens only if the permission was granted (the second list). Denial
                    // shows the settings dialog instead.
                    if (!granted.isEmpty()) {//允许
                        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                        // Request code 1 must match the check in onActivityResult, or the picked
                        // contact is ignored.
                        startActivityForResult(intent, 1)
                    }

                    // Checked separately from the granted branch rather than as an else.
                    if (!denied.isEmpty()) {//全部禁止
                        showMissingPermissionDialog()
                    }
                }
            })
        }

        //微信好友
        id_add_friends_item_wx_layout?.setOnClickListener {
            if (SettingPreference.getUserInfoData().isMember) {
                toShare()

            } else {
                showGotoUnlockDialog()

            }
        }

        id_add_friends_phone_add?.setOnClickListener {
            if (SettingPreference.getUserInfoData().isMember) {
                // status holds the result of the last lookup and starts at 0, so a click before
                // any lookup shares an invite; statuses 2 and 3 do nothing on click.
                if (status == 0) {
                    toShare()

                } else if (status == 1) {
                    // Sends the number copied into id_add_friends_phone_value by afterTextChanged,
                    // not the live edit text.
                    mPresenter?.addFriends(id_add_friends_phone_value?.text.toString().trim())

                }

            } else {
                EventUtils.onEvent("add_friends_show_unlock_dialog")
                showGotoUnlockDialog()

            }
        }

        //手机号输入
        id_add_friends_phone_edit?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(text: Editable?) {
                val value = id_add_friends_phone_edit?.text.toString()

                // Example: "1380" hides the result row, and "13800" starts a lookup; every further
                // keystroke at five or more characters starts another lookup.
                if (value.length >= 5) {
                    id_add_friends_phone_value?.text = value
                    mPresenter?.findUser(value)

                } else {
                    // status is not reset here, so it keeps the value from the last lookup.
                    id_add_friends_phone_add_layout?.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Logs an event on every character change, including deletions and programmatic
                // setText calls.
                EventUtils.onEvent("addfriend_phoneno_input")

            }
        })
    }

    fun toShare() {
        EventUtils.onEvent("addfriend_wx_friend_add")
        val userInfoData = SettingPreference.getUserInfoData()
        // Nothing is shared when no stored user info exists.
        if (userInfoData != null) {
            val share = ShareEntity()
            // share_media is only passed to the event log; the actual share uses just the url and
            // desc through FacebookShareUtil.
            share.share_media = 2
            share.share_type = 3
            // The invite link carries the user's head image, phone number and share code as query
            // parameters, each encoded.
            share.url = Constant.Param.invite + "?headImage=" + Uri.encode(userInfoData.headImage) + "&phoneNo=" + Uri.encode(userInfoData.phoneNo) + "&shareCode=" + Uri.encode(userInfoData.shareCode)
            // A missing app icon falls back to an empty string.
            share.icon = userInfoData.appIcon ?: ""
            share.desc = getString(R.string.share_desc)
            share.title = getString(R.string.app_name)
            EventUtils.onShare(share.share_media)
            LogUtils.d("qqbs", "share_user:" + share.url)
            val uri = Uri.parse(share.url)
            FacebookShareUtil.share(uri, share.desc)
        }
    }

    override fun findSuc(result: FindUserEntity?) {
        id_add_friends_phone_add_layout?.visibility = View.VISIBLE
        var colors = ""
        var name = ""
        // A null result counts as status 0, the invite path. A status outside 0 to 3 leaves name
        // and colors empty unless the membership check below replaces them.
        status = if (result == null) 0 else result.status
        when (status) {
            0 -> {
                name = getString(R.string.activity_add_friend_text_1)
                id_add_friends_phone_regist?.visibility = View.VISIBLE
                colors = "#528BFF"
            }
            1 -> {
                name = getString(R.string.activity_add_friend_text_2)
                id_add_friends_phone_regist?.visibility = View.GONE
                colors = "#528BFF"
            }
            2 -> {
                name = getString(R.string.activity_add_friend_text_3)
                id_add_friends_phone_regist?.visibility = View.GONE
                colors = "#999999"
            }
            3 -> {
                name = getString(R.string.activity_add_friend_text_4)
                id_add_friends_phone_regist?.visibility = View.GONE
                colors = "#999999"
            }
        }

        //还没开通会员 不可以添加好友
        val userInfoData = SettingPreference.getUserInfoData()
        // Runs after the status branch so non-members always see the unlock text. status still
        // keeps the lookup value, but the click handler checks membership first.
        if (null == userInfoData || !userInfoData.isMember) {
            name = getString(R.string.activity_add_friend_text_5)
            id_add_friends_phone_regist?.visibility = View.GONE
            colors = "#528BFF"
        }
        // The button color is blue for the actionable statuses and grey for 2 and 3.
        id_add_friends_phone_add?.setTextColor(Color.parseColor(colors))
        id_add_friends_phone_add?.text = name
    }

    /**
     * 启动应用的设置
     */
    private fun startAppSettings() {
        PermissionSettingPage.start(this, false)
    }

    private fun createDialog() {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertBuilder = AlertDialog.Builder(mActivity)
                .setTitle(R.string.permission_help)
                .setNegativeButton(getString(R.string.logout_dialog_cancel), { dialog, _ ->
                    dialog.dismiss()
                })
                .setPositiveButton(R.string.permission_setting, { dialog, _ ->
                    dialog.dismiss()
                    // The dialog is dismissed before the settings page opens.
                    startAppSettings()
                })
                .setCancelable(false)
    }

    /**
     * 显示缺失权限提示
     *
     */
    internal fun showMissingPermissionDialog() {
        val permissionStr = getString(R.string.permission_address_str)
        if (alertBuilder == null) {
            createDialog()
        }
        // The permission name is formatted into the help text each time the dialog is shown.
        alertBuilder?.setMessage(getString(R.string.permission_camera_help_text, permissionStr))
        alertBuilder?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val uri = data.data
                val resolver = contentResolver
                //查询选中电话记录
                val cursor = managedQuery(uri, null, null, null, null)
                if (cursor != null) {
                    cursor.moveToFirst()
                }
                //姓名
                val username = if (cursor != null) cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) else null

                //获取电话
                var usernumber: String? = ""
                // The picked contact's _ID becomes the CONTACT_ID filter for its phone rows.
                val phoneId = if (cursor != null) cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)) else null
                //查询电话号码
                val phones = if (resolver != null) resolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + phoneId, null, null) else null
                if (phones != null) {
                    // If the contact has several numbers, the loop keeps only the last one.
                    while (phones.moveToNext()) {
                        usernumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        Log.d("qqbs", "usernumber:" + usernumber)

                    }
                    phones.close()
                }
                // Normalization example: "+86-13800138000" loses its dashes and becomes
                // "+8613800138000". Because it contains "+86", its first three characters are
                // dropped, giving "13800138000".
                usernumber = usernumber?.trim() ?: ""
                if (usernumber.contains("-")) {
                    usernumber = usernumber.replace("-".toRegex(), "")
                }
                if (usernumber.contains("+86")) {
                    usernumber = usernumber.substring(3)
                }
                Log.d("qqbs", "username:" + username)

                //判断输入结果
                if (TextUtils.isEmpty(usernumber) || usernumber.length < 5) {
                    id_add_friends_phone_edit?.setText(usernumber)
                    status = 0

                } else {
                    id_add_friends_phone_add_layout?.visibility = View.VISIBLE

                }
                // setText fires the text watcher, which starts findUser once the number has five
                // or more characters.
                id_add_friends_phone_edit?.setText(usernumber)
            }

        }
    }

    // Written by findSuc and onActivityResult, and read by the add button handler.
    var status = 0

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionUtil delivers its callback from here, so without this forward the contact
        // picker never opens.
        PermissionUtil.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults)
    }

    override fun addFriendsFail() {
        // Keeps the result row visible so the user can try again.
        id_add_friends_phone_add_layout?.visibility = View.VISIBLE
    }

    override fun addFriendsSuc() {
        Utils.showToast(AppliContext.get(), getString(R.string.activity_add_friend_text_6))
        // Hides the result row after a successful add; the typed number stays in the field.
        id_add_friends_phone_add_layout?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(applicationContext)

        // Repeats the lookup on every resume for any non-empty text, even text shorter than the
        // watcher's five-character threshold.
        val value = id_add_friends_phone_edit?.text?.toString()
        if (!TextUtils.isEmpty(value)) {
            mPresenter?.findUser(value!!)
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(applicationContext)

    }

    fun showGotoUnlockDialog() {
        CenterDialog.showGotoUnlockDialog(this, View.OnClickListener {
            // The tag "AddFriendsActivity" is passed to the member screen as the source of the
            // jump.
            JumpUtils.jumpMemberActivity("AddFriendsActivity")
        })
    }

    // Left empty, so tips requested by the presenter are not shown on this screen.
    override fun setTipsView(style: String, text: String) {

    }
}
