/*
 * Shows a bottom-anchored dialog where the user enters an emergency contact's phone number, either
 * by typing, by picking from the device contacts, or through a separate selection screen. The host
 * activity must pass its activity results to onActivityResult, which stores the number in
 * usernumber and writes it into the edit field. showIt installs the dismiss listener that reports
 * the entered text and clears the shared instance. Reading contacts is gated by a runtime
 * permission request, and refusal leads to a prompt offering the settings page.
 */
package com.brinelia.lbsfamilymappp.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.utils.PhoneUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.user.activity.SelectEmergencyContactActivity
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.brinelia.lbsfamilymappp.utils.permission.util.lib.PermissionSettingPage
import com.brinelia.lbsfamilymappp.utils.permission.util.lib.PermissionUtil
import com.brinelia.lbsfamilymappp.utils.permission.util.lib.callback.PermissionOriginResultCallBack

/**
 * Built with the AlertDialogStyle theme; the init block stores the activity used later for
 * navigation, permission requests and queries.
 */
class AddEmergencyContactDialog(context: Activity) : Dialog(context, R.style.AlertDialogStyle) {
    var activity: Activity? = null
    /**
     * Matched in onActivityResult to tell a contacts-picker result from the selection screen's
     * result.
     */
    val REQUEST_CONTACT = 1
    /**
     * Holds the last number obtained from either result path, so showIt can restore it into the
     * field after the dialog is shown.
     */
    var usernumber: String = ""
    init {
        init(context)
    }

    fun init(context: Activity) {
        this.activity = context
    }

    var editText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Must run before setContentView, which is why it follows the background setup rather than
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_add_emergency_contact)
        val window = window
        val wlp = window!!.attributes
        val v = window.decorView
        v.setPadding(0, 0, 0, 0)
        wlp.gravity = Gravity.BOTTOM // 此处可以设置dialog显示的位置
        // Width is the full screen width in pixels; height is 290 dp converted to pixels.
        wlp.width = PhoneUtils.getScreenWidth(AppliContext.get()) // px
        wlp.height = Utils.dip2px(290)
        window!!.attributes = wlp
        initListener()
        val close = findViewById<ImageView>(R.id.id_dialog_friends_settings_close)
        close?.setOnClickListener { v -> dismiss() }
        editText = findViewById(R.id.id_dialog_friends_settings_item_edit)
        val layoutListEmerg = findViewById<RelativeLayout>(R.id.ic_dialog_emergency_contact_item_friends_list_layout)
        // The selection screen's answer arrives in the else branch of onActivityResult, matched by
        // SelectEmergencyContactActivity's request and result codes.
        layoutListEmerg.setOnClickListener(
            {
                if (activity != null) {
                    JumpUtils.jumpSelectEmergencyContactActivity(activity!!)
                }
            }
        )
        val address = findViewById<TextView>(R.id.id_dialog_emergency_contact_address_book)
        address?.setOnClickListener(
            {
                if (activity == null) {
                    return@setOnClickListener
                }
                // With one permission requested, the callback can launch the picker, show the
                // settings prompt, or both if both lists are non-empty.
                PermissionUtil.getInstance().request(
                    activity!!,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    PermissionOriginResultCallBack { _, grantedList, deniedList ->
                        if (grantedList.isNotEmpty()) {
                            // The picked contact's URI comes back as data.data with
                            // REQUEST_CONTACT.
                            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                            activity?.startActivityForResult(intent, REQUEST_CONTACT)
                        }

                        // Only entries in deniedList lead to the prompt that offers the app
                        // settings page.
                        if (deniedList.isNotEmpty()) {
                            showMissingPermissionDialog()
                        }
                    }
                )
            }
        )

        val btn = findViewById<TextView>(R.id.id_dialog_friends_settings_btn)
        btn?.setOnClickListener { v ->
            val phoneNumber = editText?.text
            // Accepts only exactly 11 characters; for example a 10-digit entry shows the second
            // toast and keeps the dialog open.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber != null && phoneNumber.length == 11) {
                // Non-members stay on the dialog with a toast; members dismiss it, which fires the
                // listener set in showIt.
                if (SettingPreference.getUserInfoData().isMember) {
                    dismiss()
                } else {
                    Utils.showToast(AppliContext.get(), AppliContext.get().getString(R.string.activity_dialog_text_6))
                }
            } else {
                Utils.showToast(AppliContext.get(), AppliContext.get().getString(R.string.activity_dialog_text_7))
            }
        }
    }

    private fun startAppSettings() {
        PermissionSettingPage.start(AppliContext.get(), true)
    }

    /**
     * Built at most once by createDialog and reused; the message is replaced on each
     * showMissingPermissionDialog call.
     */
    var alertBuilder: AlertDialog.Builder? = null

    private fun createDialog() {
        if (activity == null) {
            return
        }
        // Not cancelable, so only the buttons close it; the positive button opens the app settings
        // page.
        alertBuilder = AlertDialog.Builder(activity!!).setTitle(R.string.permission_help).setNegativeButton(AppliContext.get().getString(R.string.logout_dialog_cancel)) { dialog, which -> dialog.dismiss() }.setPositiveButton(R.string.permission_setting) { dialog, which ->
            dialog.dismiss()
            startAppSettings()
        }.setCancelable(false)
    }

    internal fun showMissingPermissionDialog() {
        val address = AppliContext.get().getString(R.string.permission_address_str)
        if (alertBuilder == null) {
            // If activity is null the builder stays null and the safe calls below do nothing.
            createDialog()
        }
        alertBuilder?.setMessage(AppliContext.get().getString(R.string.permission_camera_help_text, address))
        alertBuilder?.show()
    }

    private fun initListener() {
        setCanceledOnTouchOutside(true)
    }

    interface AddEmergencyContactDismissListener {
        fun onDismiss(name: String?)
    }

    var mOnDismissListener: AddEmergencyContactDismissListener? = null

    /**
     * Callers must use this rather than show() directly, since the dismiss listener and the
     * restored number are set here.
     */
    fun showIt(mOnDismissListener: AddEmergencyContactDismissListener) {
        this.mOnDismissListener = mOnDismissListener
        setOnDismissListener(DialogInterface.OnDismissListener {
            if (SettingPreference.getUserInfoData().isMember) {
                if (editText != null) {
                    // Whitespace is trimmed, so " 13800138000 " is reported as "13800138000"; a
                    // member with a null field gets no callback.
                    val content = editText?.text?.toString()?.trim() ?: ""
                    mOnDismissListener.onDismiss(content)
                }
            } else {
                // Non-members always get an empty string, whatever was typed.
                mOnDismissListener.onDismiss("")
            }
            // Clears the companion instance so the next newInstance builds a fresh dialog.
            dialog = null
        })
        if (!isShowing) {
            // The first show runs onCreate, which looks up editText; before that the field is
            // null.
            show()
        }
        // Runs after show so editText exists and the previously obtained number is filled in.
        editText?.setText(usernumber)
    }

    /**
     * These overrides only log and delegate to Dialog, adding no behaviour.
     */
    override fun cancel() {
        super.cancel()
        Log.d("qqbs", "dialog----------cancel")
    }

    override fun create() {
        super.create()
        Log.d("qqbs", "dialog----------create")
    }

    override fun dismiss() {
        super.dismiss()
        Log.d("qqbs", "dialog----------dismiss")
    }

    override fun hide() {
        super.hide()
        Log.d("qqbs", "dialog----------hide")
    }

    /**
     * Logs on every call, including the check inside showIt.
     */
    override fun isShowing(): Boolean {
        Log.d("qqbs", "dialog----------isShowing:" + super.isShowing())
        return super.isShowing()
    }

    override fun onStart() {
        super.onStart()
        Log.d("qqbs", "dialog----------onStart")
    }

    override fun onStop() {
        super.onStop()
        Log.d("qqbs", "dialog----------onStop")
    }

    /**
     * Dialog has no such callback of its own, so this runs only when the host activity calls it
     * with its results.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK
            && data != null
        ) {
            val contactData: Uri? = data.data
            val cr: ContentResolver? = activity?.contentResolver
            // Reads the picked contact's row; moveToFirst positions the cursor before the name and
            // ID columns are read.
            val cursor: Cursor? =
                activity?.managedQuery(contactData, null, null, null, null)
            cursor?.moveToFirst()
            var username: String? = null
            if (cursor != null) {
                username = cursor.getString(
                    cursor
                        .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
                )
            }
            var contactId: String? = null
            if (cursor != null) {
                contactId = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.Contacts._ID)
                )
            }
            // Looks up phone rows whose CONTACT_ID equals the picked contact's ID.
            val phone: Cursor? = cr?.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                        + " = " + contactId,
                null,
                null
            )
            if (phone != null) {
                // Each row overwrites usernumber, so for a contact with two numbers the second one
                // ends up in the field.
                while (phone.moveToNext()) {
                    usernumber = phone
                        .getString(
                            phone
                                .getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER
                                )
                        )
                    Log.d("qqbs", "usernumber:" + usernumber)
                }
                phone.close()
            }
            Log.d("qqbs", "username:" + username)
            editText?.setText(usernumber)
        } else {
            Log.d("qqbs", "onActivityResult")
            // Handles the selection screen's result, which carries the number in the "phone"
            // extra.
            if (requestCode == SelectEmergencyContactActivity.SELECT_CONTACT_REQUEST_CODE && SelectEmergencyContactActivity.SELECT_CONTACT_RESULT_CODE == resultCode
                && data != null) {
                // A missing extra yields an empty string rather than null.
                usernumber = data.getStringExtra("phone") ?: ""
                Log.d("qqbs", "onActivityResult usernumber:" + usernumber)
                Log.d("qqbs", "onActivityResult isShowing:" + isShowing())
                editText?.setText(usernumber)
            }
        }
    }

    companion object {
        /**
         * One shared instance. It is cleared by the dismiss listener set in showIt, so the next
         * newInstance builds a new dialog bound to the activity passed then; so does a call from
         * another activity, e.g. the screen rebuilt after rotation.
         */
        var dialog: AddEmergencyContactDialog? = null

        fun newInstance(context: Activity): AddEmergencyContactDialog {
            // Reuses the instance only for the very same activity object (identity check);
            // otherwise a new dialog replaces it.
            if (null == dialog || dialog!!.activity !== context) {
                dialog = AddEmergencyContactDialog(context)
            }
            return dialog as AddEmergencyContactDialog
        }
    }
}
