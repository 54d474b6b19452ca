/*
 * Builds and shows the app's modal dialogs, all through showBottomDialog, which inflates a layout
 * into a caller-made Dialog, sizes its window and returns the root view so each show method can
 * find its widgets and wire clicks. Every show method here uses animation 0 and Gravity.CENTER,
 * shows the dialog itself and keeps no reference to it. The exceptions are the loading dialog,
 * held in mLoading so that showLoadingDialog, showResultLoading and closeLoading act on the same
 * instance, and payType, which remembers the last payment choice across pay dialogs. Confirm-style
 * buttons usually call the caller's listener and then dismiss.
 */
package com.brinelia.lbsfamilymappp.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.Constant
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.cms.net.model.mylove.MemberEntity
import com.brinelia.cms.utils.PhoneUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity

object CenterDialog {


    /**
     * The only loading dialog tracked. It is null before the first showLoadingDialog and after
     * closeLoading, and then showResultLoading does nothing.
     */
    var mLoading: LoadingDialog? = null

    /**
     * The content must be set before the window's attributes are read and changed. Padding is
     * cleared so the width is not shrunk by decor insets.
     */
    fun showBottomDialog(layout : Int , activity: Context, dialog: Dialog, animation: Int, gravity: Int): View {
        val view = View.inflate(activity, layout, null)
        dialog.setContentView(view)
        val window = dialog.window
        window?.setGravity(gravity)
        val params = window?.attributes
        window?.decorView?.setPadding(0, 0, 0, 0)
        params?.width = PhoneUtils.getScreenWidth(AppliContext.get())
        // Only a TOP dialog gets the full screen height. Other gravities keep the height the
        // layout and theme give them.
        if (gravity == Gravity.TOP) {
            params?.height = PhoneUtils.getScreenHeight(AppliContext.get())
        }
        window?.attributes = params
        // Values of 0 or below mean no window animation. Every caller in this file passes 0.
        if (animation > 0) {
            window?.setWindowAnimations(animation)
        }
        return view
    }

    /**
     * 展示全屏loading
     */
    fun showLoadingDialog(activity: Activity?, text: String) {
        // No dialog is created for a missing or finishing activity, and mLoading keeps whatever it
        // held before.
        if (activity == null || activity.isFinishing) {
            return
        }
        // A loading dialog still showing from an earlier call is closed, not left on screen.
        mLoading?.dismiss()
        // A new instance is built each time and replaces the old reference. The message passed to
        // the factory is the wait string, and setLoading then overrides it with text.
        mLoading = LoadingDialog.getLoadingDialog(
            activity,
            AppliContext.get().getString(R.string.wait_ing),
            false, false
        )
        mLoading?.setLoading(text)
        mLoading?.show()
    }

    /**
     * 显示结果
     * @param isPaySuc true 成功 false 失败
     */
    fun showResultLoading(isPaySuc : Boolean,text: String , duration : Int){
        // This must follow showLoadingDialog, because it only updates the current mLoading. The
        // dialog stays referenced until closeLoading.
        mLoading?.setResult(isPaySuc , text, duration)
    }

    fun closeLoading() {
        // Clearing the reference makes later showResultLoading calls no-ops until a new loading
        // dialog is shown.
        mLoading?.dismiss()
        mLoading = null
    }





    /**
     * 解除好友关系 tips
     */
    fun showRelieveFriendDialog(activity: Activity, mOnClickListener: View.OnClickListener?) {
        val relieveFriendDialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_relieve_friend_tips, activity, relieveFriendDialog, 0, Gravity.CENTER)
        // The empty listener makes the root clickable, so taps on its blank area are consumed and
        // do nothing.
        view.setOnClickListener {  }
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_cancel)?.setOnClickListener { relieveFriendDialog.dismiss() }
        // The listener runs before dismiss, so it still sees the dialog open. Passing a null
        // listener turns confirm into a plain close.
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_confirm)?.setOnClickListener {
            mOnClickListener?.onClick(it)
            relieveFriendDialog.dismiss()
        }
        // A tap outside the content cancels like the cancel button, and mOnClickListener is not
        // called.
        relieveFriendDialog.setCanceledOnTouchOutside(true)
        relieveFriendDialog.show()
    }

    /**
     * 解除紧急联系人 tips
     */
    fun showContactDialog(activity: Activity, mOnClickListener: View.OnClickListener?) {
        val contactDialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_relieve_contact, activity, contactDialog, 0, Gravity.CENTER)
        view?.setOnClickListener {  }
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_cancel)?.setOnClickListener { contactDialog.dismiss() }
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_confirm)?.setOnClickListener {
            mOnClickListener?.onClick(it)
            contactDialog.dismiss()
        }
        contactDialog.setCanceledOnTouchOutside(true)
        contactDialog.show()
    }

    /**
     * 失联消息通知 tips
     */
    fun showMessageTipsDialog(activity: Activity, mOnClickListener: View.OnClickListener?) {
        val messageDialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_message_tips, activity,messageDialog, 0, Gravity.CENTER)
        view?.setOnClickListener {  }
        // This layout has both a close icon and a cancel text, and both only dismiss.
        view?.findViewById<ImageView>(R.id.id_dialog_message_tips_close_btn)?.setOnClickListener { messageDialog.dismiss() }
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_cancel)?.setOnClickListener { messageDialog.dismiss() }
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_confirm)?.setOnClickListener {
            mOnClickListener?.onClick(it)
            messageDialog.dismiss()
        }
        messageDialog.setCanceledOnTouchOutside(true)
        messageDialog.show()
    }

    // 1 微信 2 支付宝
    var payType = 1

    /**
     * 支付方式选择
     */
    fun showPayTypeDialog(activity: Activity, result : MemberEntity? , mOnClickListener: MemberActivity.MemberPayTypeCallback?) {
        val payTypeDialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_pay_type, activity, payTypeDialog, 0, Gravity.CENTER)
        view?.setOnClickListener { }
        val wxImg = view?.findViewById<ImageView>(R.id.id_dialog_pay_wx_img)
        val aliImg = view?.findViewById<ImageView>(R.id.id_dialog_pay_ali_pay_img)
        val couponText = view?.findViewById<TextView>(R.id.id_dialog_pay_coupon_text)
        val couponLayout = view?.findViewById<RelativeLayout>(R.id.id_dialog_pay_coupon_layout)
        val alipayText = view?.findViewById<TextView>(R.id.id_pay_type_dialog_zfb_text)
        val wxpayText = view?.findViewById<TextView>(R.id.id_pay_type_dialog_wx_text)
        val payTypeList = result?.payTypeList
        // For each entry, id 1 sets the visibility of the wx text and id 2 the ali text from
        // randomReduce; other ids are ignored. With a null or empty list, both texts keep the
        // layout's visibility. If two entries share an id, the last one wins.
        if(payTypeList!=null){
            val size = payTypeList.size
            if(size > 0){
                for (item in payTypeList){
                    when(item.id){
                        1 ->{
                            wxpayText?.visibility = if (item?.randomReduce == true) View.VISIBLE else View.GONE
                        }
                        2 ->{
                            alipayText?.visibility = if (item?.randomReduce == true) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }

        // The coupon row appears only when couponStr is non-empty. For example, a null result or
        // an empty string hides it.
        if(result!=null && !TextUtils.isEmpty(result.couponStr)){
            couponLayout?.visibility = View.VISIBLE
            couponText?.setText(result.couponStr)
        }else{
            couponLayout?.visibility = View.GONE
        }
        // Choosing a row only swaps the two check icons and writes the shared payType. Nothing is
        // reported until confirm is tapped.
        view?.findViewById<RelativeLayout>(R.id.id_dialog_pay_ali_pay_layout)?.setOnClickListener {
            aliImg?.setImageResource(R.drawable.ic_login_agreement_select_img)
            wxImg?.setImageResource(R.drawable.ic_login_agreement_normal_img)
            payType = 2
        }
        view?.findViewById<RelativeLayout>(R.id.id_dialog_pay_wx_layout)?.setOnClickListener {
            aliImg?.setImageResource(R.drawable.ic_login_agreement_normal_img)
            wxImg?.setImageResource(R.drawable.ic_login_agreement_select_img)
            payType = 1
        }
        // The cancel view here is looked up as an ImageView, unlike the TextView cancel in the
        // other dialogs.
        view?.findViewById<ImageView>(R.id.id_dialog_relieve_friend_tips_cancel)?.setOnClickListener { payTypeDialog.dismiss() }
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_confirm)?.setOnClickListener {
            // The callback receives the value held at confirm time: 1 for the wx row, 2 for the
            // ali row.
            mOnClickListener?.callback(payType)
            payTypeDialog.dismiss()
        }
        payTypeDialog.setCanceledOnTouchOutside(true)
        payTypeDialog.show()
        // This runs after show to mark the remembered choice. Because payType is a field of this
        // object, a user who picked 2 last time sees the ali row selected when the dialog opens
        // again. A value other than 1 or 2 leaves the layout's icons unchanged.
        when(payType){
            2 -> {
                aliImg?.setImageResource(R.drawable.ic_login_agreement_select_img)
                wxImg?.setImageResource(R.drawable.ic_login_agreement_normal_img)
            }
            1 -> {
                aliImg?.setImageResource(R.drawable.ic_login_agreement_normal_img)
                wxImg?.setImageResource(R.drawable.ic_login_agreement_select_img)
            }
        }

    }

    /**
     * 前往解锁
     */
    fun showGotoUnlockDialog(activity: Activity?, mOnClickListener: View.OnClickListener?) {
        // A null activity returns silently and shows nothing.
        activity ?: return
        val unlockDialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_go_to_unlock, activity, unlockDialog, 0, Gravity.CENTER)
        view?.setOnClickListener {  }
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_cancel)?.setOnClickListener { unlockDialog.dismiss() }
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_confirm)?.setOnClickListener {
            mOnClickListener?.onClick(it)
            unlockDialog.dismiss()
        }
        unlockDialog.setCanceledOnTouchOutside(true)
        unlockDialog.show()
    }

    /**
     * 没有紧急联系人tips
     */
    fun showNoContactDialog(activity: Activity, mOnClickListener: View.OnClickListener?) {
        val noContactDialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_no_contact, activity, noContactDialog, 0, Gravity.CENTER)
        view?.setOnClickListener {  }
        // There is no cancel button here; the close icon and an outside tap both just dismiss.
        view?.findViewById<ImageView>(R.id.id_dialog_no_contact_close)?.setOnClickListener { noContactDialog.dismiss() }
        view?.findViewById<TextView>(R.id.id_dialog_relieve_friend_tips_confirm)?.setOnClickListener {
            mOnClickListener?.onClick(it)
            noContactDialog.dismiss()
        }
        noContactDialog.setCanceledOnTouchOutside(true)
        noContactDialog.show()
    }

    /**
     * 升级弹框
     */
    fun showDialogUpdateVersion(activity: Activity, title: String, desc: String, isCancel: Boolean, isShowLoginDialog: Boolean, listener: View.OnClickListener) {
        // Showing a dialog on a destroyed or finishing activity would fail, so the call is
        // skipped.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        val dialog = Dialog(activity, R.style.UpdateVersionCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_update_viersion, activity, dialog, 0, Gravity.CENTER)
        // A cancellable update dialog closes on an outside tap or on any tap on its root view.
        if (isCancel) {
            dialog.setCanceledOnTouchOutside(true)
            view.setOnClickListener { dialog.dismiss() }
            // Every dismissal of a cancellable dialog stores today's date as the cancel date and
            // clears the showing flag, whichever way it was closed.
            dialog.setOnDismissListener {
                SettingPreference.setCancelUpdateDate(AppliContext.get(), Utils.getNowDate())
                Constant.Switch.isShowUpdateDialoging = false
            }
        } else {
            // A forced update ignores outside taps, and nothing here dismisses it, not even the
            // update button.
            dialog.setCanceledOnTouchOutside(false)
        }
        val tvTitle = view.findViewById<TextView>(R.id.id_dialog_update_version_title)
        tvTitle.text = title

        val tvDesc = view.findViewById<TextView>(R.id.id_dialog_update_version_desc)
        tvDesc.text = desc

        // The caller's listener is attached as is. The dialog stays open after a tap unless that
        // listener closes it.
        val tvBtn = view.findViewById<TextView>(R.id.id_dialog_update_version_btn)
        //设置更新点击事件
        tvBtn.setOnClickListener(listener)
        dialog.show()
    }
    /**
     * 隐私政策弹窗
     */
    fun showPrivacyProtocol(activity: Activity, listener: View.OnClickListener?) {
        val dialog = Dialog(activity, R.style.UpdateVersionCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_privacy_protocol_view, activity, dialog, 0, Gravity.CENTER)
        val tvDesc = view.findViewById<TextView>(R.id.id_dialog_privacy_protocol_desc)
        // Declining only shows a centred long toast. The dialog stays open, so the user can only
        // proceed by agreeing.
        view.findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            val toast = Toast.makeText(AppliContext.get(), "您继续同意提示内容方可使用本软件", Toast.LENGTH_LONG)
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }

        // Each span opens a web page through JumpUtils with a title and a URL from Constant.Param.
        val privacyPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.h5Jump("隐私政策", Constant.Param.privacyAgreementUrl)
            }
        }
        val serviceProtocol = object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.h5Jump("迹录用户协议", Constant.Param.userAgreementUrl)
            }
        }

        // Span offsets are character indices with an exclusive end. Range 5 to 11 covers the first
        // bracketed title, index 11 is the joining character and is left plain, and range 12 to 18
        // covers the second. A clickable span and a colour span share each range, so editing the
        // text means moving all four offsets.
        var builder = SpannableStringBuilder("阅读完整版《服务协议》和《隐私政策》了解全部的条款内容")
        builder.setSpan(serviceProtocol, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(privacyPolicy, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#44a1ff")), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//设置文字的前景色
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#44a1ff")), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//设置文字的前景色
        tvDesc.text = builder
        // Without LinkMovementMethod, the ClickableSpans would show their colour but ignore taps.
        tvDesc.movementMethod = LinkMovementMethod.getInstance()

        val tvBtn = view.findViewById<TextView>(R.id.privacy_protocol_button)
        //设置同意点击事件
        tvBtn.setOnClickListener {
            // The dialog is dismissed before the listener runs, so the listener can open other
            // screens with this dialog already gone.
            dialog.dismiss()
            listener?.onClick(it)
        }
        // Outside taps are ignored, so agreeing is the only path this code gives out of the
        // dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }


    /**
     * 没开定位弹出的dialog
     */
    fun showDialogNoTract(activity: Activity, tId: String) {
        val mGpsDialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_no_track, activity,mGpsDialog, 0, Gravity.CENTER)

        val jiaocheng = view?.findViewById<TextView>(R.id.id_dialog_no_track_jiaocheng)
        val ok = view?.findViewById<TextView>(R.id.id_dialog_no_track_ok)
        val title = view?.findViewById<TextView>(R.id.id_dialog_no_track_title)
        val desc = view?.findViewById<TextView>(R.id.id_dialog_no_track_desc)
        ok?.setOnClickListener {
            mGpsDialog.dismiss()
        }

        // The layout's own title and description are kept when tId matches the stored uid. Any
        // other id swaps in the strings for another member.
        if (!TextUtils.equals(tId, SettingPreference.getUid())) {
            desc?.text = AppliContext.get().getString(R.string.dialog_no_track_desc)
            title?.text = AppliContext.get().getString(R.string.dialog_no_track_title)
        }

        // The same uid comparison chooses between this device's location settings screen and the
        // one for another member. The dialog closes in both cases.
        jiaocheng?.setOnClickListener {
            if (TextUtils.equals(tId, SettingPreference.getUid())) {
                JumpUtils.jumpLocationSettingActivity()
            } else {
                JumpUtils.jumpOtherLocationSettingActivity()
            }
            mGpsDialog.dismiss()
        }

        view?.setOnClickListener { }
        mGpsDialog.setCanceledOnTouchOutside(true)
        mGpsDialog.show()
    }

    /**
     * 优惠券
     */
    fun showDialogCoupon(activity: Activity,url : String, clickListener : View.OnClickListener?) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_new_coupon, activity,dialog, 0, Gravity.CENTER)
        val img = view?.findViewById<ImageView>(R.id.id_dialog_new_coupon_img)
        // The image loads asynchronously from url into the dialog's image view, using the
        // application context rather than the activity.
        Glide.with(AppliContext.get()).load(url).into(img)
        img?.setOnClickListener {
            clickListener?.onClick(it)
            dialog.dismiss()
        }
        view?.setOnClickListener {  }
        // Outside taps are ignored, so tapping the image, which also calls clickListener, is the
        // only close route wired here.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 其他好友
     */
    fun showDialogOtherFriends(activity: Activity?, data : MutableList<FriendEntity>,textView : TextView ,clickListener : OnRecycleItemClickListener<FriendEntity>?) {
        activity?:return
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view =showBottomDialog(R.layout.dialog_other_friends, activity,dialog, 0, Gravity.CENTER)
        val list = view?.findViewById<RecyclerView>(R.id.id_dialog_other_friends_list)
        // The layout must contain this RecyclerView, because the non-null assertion throws if it
        // does not.
        list!!.layoutManager = LinearLayoutManager(activity)
        // The adapter's item click is wrapped so that choosing a friend forwards view, position
        // and data to clickListener and then dismisses the dialog.
        list.adapter = OtherFriendsAdapter(object : OnRecycleItemClickListener<FriendEntity>{
            override fun onItemClick(view: View, position: Int, data: FriendEntity) {
                clickListener?.onItemClick(view, position, data)
                dialog.dismiss()
            }
        },data)
        // A tap on the blank area resets the caller's textView arrow to the down drawable and
        // closes the dialog.
        view?.setOnClickListener {
            val drawable = AppliContext.get().getResources().getDrawable(R.drawable.location_other_friends_down)
            // setCompoundDrawables uses the drawable's current bounds, so the bounds are set to
            // its minimum size first, or it would draw with empty bounds.
            drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
            textView.setCompoundDrawables(null,null,drawable,null)
            dialog.dismiss()
        }
        // Outside touches do not close the dialog. Only the blank-area tap or an item tap closes
        // it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

    }
}
