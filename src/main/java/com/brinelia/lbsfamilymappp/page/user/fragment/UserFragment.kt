/*
 * Drives the user tab: it shows the stored user's login, membership and coupon state, links each
 * row to analytics events and navigation, and fills one native ad slot. init creates a
 * UserPresenter and asks it for the ad type. The answer comes back through adtypeSuc, which picks
 * the Google or the Facebook loader for the first entry. User data is fetched through
 * presenter.userInfo on pull-to-refresh, on resume and on lazy load, and every reply, good or
 * failed, ends in initView, which rebuilds the screen from SettingPreference. A bus subscription
 * toggles the message red dot, and onDestroyView unregisters it and destroys any Facebook ad.
 */
package com.brinelia.lbsfamilymappp.page.user.fragment

import android.net.Uri
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseFragment
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.model.NewsEntity
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.AdUpload
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.LogUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.dialog.ModifyNicknameDialog
import com.brinelia.lbsfamilymappp.page.facebookad.FBLoadAdUtil
import com.brinelia.lbsfamilymappp.page.googlead.TemplateView
import com.brinelia.lbsfamilymappp.page.user.contract.UserContract
import com.brinelia.lbsfamilymappp.page.user.presenter.UserPresenter
import com.brinelia.lbsfamilymappp.utils.FacebookShareUtil
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Acts as UserContract.View, so the presenter calls back into adtypeSuc, upDateView,
 * upDateViewFail and modifyNickNameSuc; upDateView and upDateViewFail return early when the
 * fragment view is already gone.
 */
class UserFragment : BaseFragment(), UserContract.View {
    /**
     * Set in init; every use goes through ?. so calls made before init do nothing.
     */
    var presenter: UserContract.Presenter? = null
    /**
     * Held so onDestroyView can unregister this same observable from the "message" topic.
     */
    private var mMessageObservable: Observable<Boolean>? = null

    //google native ad
    private var adLoader: AdLoader? = null

    //facebook native ad
    private var nativeAd: NativeAd? = null


    /**
     * Most lookups below use ?. on findViewById for ids in this layout, so a missing view is
     * skipped rather than failing.
     */
    override fun layoutID(): Int = R.layout.fragment_new_user

    /**
     * Uses requireView() instead of the view argument, so it must run after the fragment view
     * exists; requireView() throws otherwise.
     */
    override fun init(view: View?) {

        // Sizes the top spacer to the status bar height, for example a 24 px status bar gives a 24
        // px spacer; layoutParams is assigned back so the view takes the new height.
        requireView().findViewById<View>(R.id.id_user_fragment_top_view)?.layoutParams?.let {
            it.height = Utils.getStatusBarHeight()
            requireView().findViewById<View>(R.id.id_user_fragment_top_view)?.layoutParams = it
        }

        presenter = UserPresenter(this)
        // Asks which ad network to use; the answer is delivered to adtypeSuc, which starts the
        // matching loader.
        presenter?.adType()


        // Listeners are attached before the first render; their handlers read presenter and
        // SettingPreference only when tapped.
        initListener()
        initView()
        initObservable()
    }

    //google广告
    private fun initGoogleAd(newsEntity: NewsEntity) {
        // Builds a loader for the ad unit in newsEntity.codeId and keeps it in adLoader so the
        // loaded callback can ask whether loading has finished.
        adLoader = AdLoader.Builder(context, newsEntity.codeId)
            .forUnifiedNativeAd { unifiedNativeAd ->
                // OnUnifiedNativeAdLoadedListener implementation.
                if (view != null && (adLoader == null || !adLoader!!.isLoading())) { // The AdLoader is finished loading.
                    // Show the ad, unless the tab's view is gone by now.
                    requireView().findViewById<TemplateView>(R.id.templateView).visibility = View.VISIBLE
                    // Renders the ad into the template and then reports the impression for the
                    // same entity, so impressions are only reported for ads actually shown.
                    requireView().findViewById<TemplateView>(R.id.templateView).setNativeAd(unifiedNativeAd)
                    AdUpload.onAdImpression(newsEntity)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    Log.i("Google ", "onAdClicked")
                    // Google clicks are reported to AdUpload with the entity; Facebook clicks
                    // below are only logged.
                    AdUpload.onAdClick(newsEntity)

                }

                override fun onAdFailedToLoad(errorCode: Int) {

                    // This collapses the template on any failure, so no empty ad slot stays on
                    // screen (if the tab's view is still there). The error codes below are only logged.
                    view?.findViewById<TemplateView>(R.id.templateView)?.visibility = View.GONE

                    // Only these four codes get a log line; any other code just hides the
                    // template.
                    when (errorCode) {
                        AdRequest.ERROR_CODE_INTERNAL_ERROR -> Log.d(
                            "onAdFailedToLoad",
                            " 内部出现问题；例如，收到广告服务器的无效响应。"
                        )
                        AdRequest.ERROR_CODE_INVALID_REQUEST -> Log.d(
                            "onAdFailedToLoad",
                            "广告请求无效；例如，广告单元 ID 不正确"
                        )
                        AdRequest.ERROR_CODE_NETWORK_ERROR -> Log.d(
                            "onAdFailedToLoad",
                            "由于网络连接问题，广告请求失败。"
                        )
                        AdRequest.ERROR_CODE_NO_FILL -> Log.d(
                            "onAdFailedToLoad",
                            "广告请求成功，但由于缺少广告资源，未返回广告。"
                        )
                    }
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        // Requests a single ad with a default request; results arrive in the listeners above.
        adLoader?.loadAds(AdRequest.Builder().build(), 1)
    }

    //facebook广告
    private fun initfacebookAd(newsEntity: NewsEntity) {
        // Registers the id from FBLoadAdUtil.getUUID() as a Facebook ads test device before
        // loading, and logs that id.
        AdSettings.addTestDevice(FBLoadAdUtil.getUUID())
        LogUtils.d("NativeAd getUUID = " + FBLoadAdUtil.getUUID())

        // Keeps the returned ad so onAdLoaded can compare the loaded ad with it by identity and
        // onDestroyView can destroy it.
        nativeAd = FBLoadAdUtil.loadAd(mActivity, newsEntity.codeId, object : NativeAdListener {
            override fun onAdClicked(ad: Ad?) {
                LogUtils.d("NativeAd", "onAdClicked")
            }

            override fun onMediaDownloaded(ad: Ad?) {
                LogUtils.d("NativeAd", "onMediaDownloaded")
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                LogUtils.d("NativeAd", "onError: " + adError?.errorMessage)
            }

            override fun onAdLoaded(ad: Ad?) {
                LogUtils.d("NativeAd", "onAdLoaded")

                // This ignores callbacks for any ad other than the one currently held, for example
                // one replaced by a later load, and any that come after the tab's view is gone.
                if (view == null || nativeAd == null || nativeAd != ad) {
                    return
                }

                // An ad the SDK already marked invalidated is not inflated.
                if (nativeAd?.isAdInvalidated == true) {
                    return
                }

                FBLoadAdUtil.inflateAd(nativeAd, requireView().findViewById<NativeAdLayout>(R.id.native_ad_container)); // 渲染广告视图

            }

            override fun onLoggingImpression(ad: Ad?) {
                LogUtils.d("NativeAd", "onLoggingImpression")
            }
        })
    }

    /**
     * Only the first entry is used and the rest are ignored; a null or empty list loads no ad at
     * all.
     */
    override fun adtypeSuc(result: List<NewsEntity>?) {
        if (result != null && result.isNotEmpty()) {
            // A title containing 谷歌 picks the Google loader; any other title, including a null one
            // (contains yields null, and null == true is false), goes to the Facebook loader.
            if (result[0].title?.contains("谷歌") == true) {
                initGoogleAd(result[0])
            } else {
                initfacebookAd(result[0])
            }
        }
    }

    fun initObservable() {
        // Receives Boolean posts on the "message" topic and handles each on the main thread, since
        // it changes view visibility; true shows the red dot, any other value hides it.
        mMessageObservable = RxBus.get().register("message", Boolean::class.java)
        mMessageObservable
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ t ->
                    when (t) {
                        true -> {
                            requireView().findViewById<ImageView>(R.id.user_top_message_red_spot)?.visibility =
                                    View.VISIBLE
                        }
                        else -> {
                            requireView().findViewById<ImageView>(R.id.user_top_message_red_spot)?.visibility =
                                    View.GONE
                        }
                    }
                }, { })
    }

    fun initListener() {

        requireView().findViewById<SwipeRefreshLayout>(R.id.id_fragment_user_refresh_layout)?.setColorSchemeResources(R.color.color_0090ff)
        // Pull-to-refresh asks for fresh user info; the spinner is turned off again in upDateView
        // or upDateViewFail.
        requireView().findViewById<SwipeRefreshLayout>(R.id.id_fragment_user_refresh_layout)?.setOnRefreshListener {
            presenter?.userInfo()
        }

        requireView().findViewById<TextView>(R.id.id_user_top_jump_member_view)?.setOnClickListener {

            // Both events fire before the login check, so logged-out taps are counted too;
            // logged-in users go to the member page with a source label, others to login.
            EventUtils.onEvent("personal_unlock_click")

            AdJustUtils.onEvent("xg4ie9")

            if (Utils.isLogin()) {
                JumpUtils.jumpMemberActivity("个人中心解锁会员点击")
            } else {
                JumpUtils.jumpLogin()
            }
        }

        //紧急联系人
        requireView().findViewById<RelativeLayout>(R.id.id_user_emergency_contact_layout)?.setOnClickListener {
            EventUtils.onEvent("personal_emergencycontact_click")
            AdJustUtils.onEvent("kd6eer")

            // Stops when JumpUtils.isLogin() returns false; members then open emergency contacts
            // and non-members get a toast with fragment_user_text_1.
            if (!JumpUtils.isLogin())
                return@setOnClickListener

            if (SettingPreference.getUserInfoData().isMember) {
                JumpUtils.jumpEmergencyContactActivity()
            } else {
                Utils.showToast(
                    AppliContext.get(),
                    AppliContext.get().getString(R.string.fragment_user_text_1)
                )
            }
        }

        requireView().findViewById<TextView>(R.id.id_fragment_user_un_login)?.setOnClickListener {
            // These three header views only call JumpUtils.isLogin() and ignore its result.
            JumpUtils.isLogin()
        }

        requireView().findViewById<ImageView>(R.id.id_fragment_user_icon)?.setOnClickListener {
            JumpUtils.isLogin()
        }

        requireView().findViewById<TextView>(R.id.id_fragment_user_member_text)?.setOnClickListener {
            JumpUtils.isLogin()
        }

        //新用户券
        requireView().findViewById<RelativeLayout>(R.id.user_member_user_coupon)?.setOnClickListener {
            // Opens the member page with the coupon's own source label, only after isLogin()
            // returns true.
            if (JumpUtils.isLogin()) {
                JumpUtils.jumpMemberActivity("个人中心新用户5元立减劵点击")
            }
        }

        requireView().findViewById<TextView>(R.id.id_fragment_user_name)?.setOnClickListener {
            // Both the name and the id line open the nickname dialog.
            modifyNickname()
        }

        requireView().findViewById<TextView>(R.id.id_fragment_user_desc_text)?.setOnClickListener {
            modifyNickname()
        }

        //分享
        requireView().findViewById<RelativeLayout>(R.id.id_user_share_layout)?.setOnClickListener {
            EventUtils.onEvent("personal_share")

            AdJustUtils.onEvent("yn7i7i")

            // Shares the URI parsed from Constant.Param.wx_share together with the share_desc
            // text.
            FacebookShareUtil.share(Uri.parse(Constant.Param.wx_share), getString(R.string.share_desc))
        }

        requireView().findViewById<RelativeLayout>(R.id.id_user_location_permission_settings_layout)?.setOnClickListener {
            EventUtils.onEvent("personal_location_setting")
            AdJustUtils.onEvent("4u6d6b")
            JumpUtils.jumpLocationSettingActivity()
        }

        //意见反馈
        requireView().findViewById<RelativeLayout>(R.id.id_user_feedback_layout)?.setOnClickListener {
            if (JumpUtils.isLogin()) {
                JumpUtils.jumpFeedBackActivity()
            }
        }

        //使用教程
        requireView().findViewById<RelativeLayout>(R.id.id_user_using_tutorials_layout)?.setOnClickListener {

            EventUtils.onEvent("personal_tutorial_click")

            JumpUtils.h5Jump(getString(R.string.fragment_user_text_2), Constant.Param.tutorial)

        }

        //我的足迹
        requireView().findViewById<RelativeLayout>(R.id.user_member_my_experience)?.setOnClickListener {

            EventUtils.onEvent("personal_mytrack_click")
            AdJustUtils.onEvent("7syq0a")

            // Events are sent before the login check; when logged in with a stored user, a missing
            // uid or track id is replaced by a default before the jump.
            if (JumpUtils.isLogin()) {
                val userInfo = SettingPreference.getUserInfoData()
                userInfo?.let {
                    JumpUtils.jumpOtherLocation(it.uid ?: "", it.gaodeTrackId ?: 0L)
                }
            }
        }

        //消息中心
        requireView().findViewById<ImageView>(R.id.user_top_message_icon)?.setOnClickListener {
            if (JumpUtils.isLogin()) {
                JumpUtils.jumpMessageActivity()
            }
        }


        //线上客服
        requireView().findViewById<RelativeLayout>(R.id.id_customer_service_layout)?.setOnClickListener {
            // The event is counted before the login check, so logged-out taps are counted as well.
            EventUtils.onEvent("personal_online_customer_click")
            if (JumpUtils.isLogin()) {
                JumpUtils.h5Jump(getString(R.string.fragment_user_text_3), Constant.Param.onlineService)
            }
        }

        requireView().findViewById<ImageView>(R.id.id_user_top_settings_btn)?.setOnClickListener {
            EventUtils.onEvent("personal_setting_click")
            // Settings opens without any login check.
            JumpUtils.jumpSettingMoreActivity()
        }
    }

    /**
     * 修改昵称
     */
    fun modifyNickname() {

        EventUtils.onEvent("personal_nickname_store")

        ModifyNicknameDialog.newInstance(mActivity)
                .showIt(object : ModifyNicknameDialog.ModifyNicknameDismissListener {
                    override fun onDismiss(name: String?) {
                        // A null or empty name from the dialog is dropped; otherwise the presenter
                        // saves it, and modifyNickNameSuc then reloads user info, which redraws
                        // the header.
                        if (!TextUtils.isEmpty(name)) {
                            presenter?.modifyNickName(name)
                        }
                    }
                })
    }

    fun initView() {
        // Logged in goes to loginView; otherwise a stored user with isTourist == 1 also gets
        // loginView, a stored user with any other value, for example 0 or null, gets unLoginView,
        // and no stored user gets unLoginView. The elvis only fires for a null user, since the let
        // block returns Unit.
        if (JumpUtils.isLogin(false)) {
            loginView()
        } else {
            SettingPreference.getUserInfoData()?.let {
                if (it.isTourist != null && it.isTourist == 1) {
                    loginView()
                } else {
                    unLoginView()
                }
            } ?: unLoginView()

        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Fetches only when the fragment is visible and the isInitial flag is set; the reply
        // redraws through upDateView.
        if (isVisible && isInitial) {
            presenter?.userInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume while visible, so returning from login, member or settings
        // screens redraws from the latest stored user.
        if (isVisible()) {
            presenter?.userInfo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the same observable instance so later "message" posts no longer reach this
        // view.
        if (mMessageObservable != null) {
            RxBus.get().unregister("message", mMessageObservable!!)
        }

        if (nativeAd != null) {
            // Releases the Facebook native ad held since initfacebookAd.
            nativeAd?.destroy()
        }
    }

    /**
     * Logged-out state: shows the login prompt, hides name and id, shows the default icon and
     * fills the card and unlock button from string resources.
     */
    fun unLoginView() {
        requireView().findViewById<TextView>(R.id.id_fragment_user_un_login)?.visibility = View.VISIBLE  //用户未登录显示
        requireView().findViewById<TextView>(R.id.id_fragment_user_member_text)?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.id_fragment_user_name)?.visibility = View.GONE  //用户未登录隐藏
        requireView().findViewById<TextView>(R.id.id_fragment_user_desc_text)?.visibility = View.GONE

        requireView().findViewById<RelativeLayout>(R.id.id_customer_service_layout)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.id_user_feedback_layout)?.visibility = View.GONE

        Glide.with(this)
                .load(R.drawable.user_default_icon)
                .into(requireView().findViewById<ImageView>(R.id.id_fragment_user_icon))

        requireView().findViewById<TextView>(R.id.id_user_fragment_card_title)?.text = getString(R.string.fragment_user_text_4)
        requireView().findViewById<TextView>(R.id.id_user_fragment_card_desc)?.text = getString(R.string.fragment_user_text_5)
        requireView().findViewById<TextView>(R.id.id_user_top_jump_member_view)?.text = getString(R.string.fragment_user_text_6)

        //如果后台配置了新用户券，显示优惠券
        if (!TextUtils.isEmpty(Constant.Param.couponTitle)) {
            // The coupon row is shown only when Constant.Param.couponTitle is non-empty, with that
            // title as its text; otherwise it is hidden.
            requireView().findViewById<RelativeLayout>(R.id.user_member_user_coupon)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.user_member_user_coupon_text)?.text = Constant.Param.couponTitle
        } else {
            requireView().findViewById<RelativeLayout>(R.id.user_member_user_coupon)?.visibility = View.GONE
        }
    }

    fun loginView() {
        // Reads the stored user; a null user falls through the elvis at the end to unLoginView.
        val user = SettingPreference.getUserInfoData()

        user?.let {

            requireView().findViewById<TextView>(R.id.id_fragment_user_un_login)?.visibility = View.GONE  //用户未登录显示
            requireView().findViewById<TextView>(R.id.id_fragment_user_member_text)?.visibility = View.GONE

            requireView().findViewById<TextView>(R.id.id_fragment_user_name)?.visibility = View.VISIBLE  //用户未登录隐藏
            requireView().findViewById<TextView>(R.id.id_fragment_user_desc_text)?.visibility = View.VISIBLE

            // An empty nickname falls back to phoneNo.
            if (TextUtils.isEmpty(user.nickname)) {
                requireView().findViewById<TextView>(R.id.id_fragment_user_name)?.text = user.phoneNo
            } else {
                requireView().findViewById<TextView>(R.id.id_fragment_user_name)?.text = user.nickname
            }

            // Reached for a stored tourist, since initView calls loginView when isLogin(false) is
            // false and isTourist is 1: the login prompt returns and the name is hidden, but the
            // id line stays visible.
            if (!JumpUtils.isLogin(false)) {//未登录
                requireView().findViewById<TextView>(R.id.id_fragment_user_un_login)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.id_fragment_user_member_text)?.visibility = View.GONE

                requireView().findViewById<TextView>(R.id.id_fragment_user_name)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.id_fragment_user_desc_text)?.visibility = View.VISIBLE
            }

            // Loads the head image with a circle crop, using the application context.
            Glide.with(AppliContext.get())
                    .load(user.headImage)
                    .apply(RequestOptions().transform(CircleCrop()))
                    .into(requireView().findViewById<ImageView>(R.id.id_fragment_user_icon))

            requireView().findViewById<TextView>(R.id.id_fragment_user_desc_text)?.text = "id:" + user.uid

            // Members get the Unlocked card and have the unlock button and coupon row hidden.
            if (user.isMember) {
                requireView().findViewById<TextView>(R.id.id_user_fragment_card_title)?.text = "Unlocked"

                // memberType 2 shows "Free for life"; any other value shows the generic member
                // text.
                if (user.memberType == 2) {
                    requireView().findViewById<TextView>(R.id.id_user_fragment_card_desc)?.text = "Free for life"
                } else {
                    requireView().findViewById<TextView>(R.id.id_user_fragment_card_desc)?.text = "You're already a member."
                }

                requireView().findViewById<RelativeLayout>(R.id.id_customer_service_layout)?.visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.id_user_feedback_layout)?.visibility = View.GONE

                requireView().findViewById<TextView>(R.id.id_user_top_jump_member_view)?.visibility = View.GONE

                //是会员，显示优惠券  不在显示
                requireView().findViewById<RelativeLayout>(R.id.user_member_user_coupon)?.visibility = View.GONE

            } else {
                // Non-members get the Locked card and the Unlock label, and the coupon row follows
                // the same couponTitle rule as unLoginView.
                requireView().findViewById<TextView>(R.id.id_user_fragment_card_title)?.text = "Locked"
                requireView().findViewById<TextView>(R.id.id_user_fragment_card_desc)?.text = "Unlock Premium services"
                requireView().findViewById<TextView>(R.id.id_user_top_jump_member_view)?.text = "Unlock"

                requireView().findViewById<RelativeLayout>(R.id.id_customer_service_layout)?.visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.id_user_feedback_layout)?.visibility = View.GONE

                //如果后台配置了新用户券，显示优惠券
                if (!TextUtils.isEmpty(Constant.Param.couponTitle)) {
                    requireView().findViewById<RelativeLayout>(R.id.user_member_user_coupon)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.user_member_user_coupon_text)?.text = Constant.Param.couponTitle
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.user_member_user_coupon)?.visibility = View.GONE
                }
            }
        } ?: unLoginView()
    }

    override fun upDateView(user: UserInfoEntity) {
        // Success and failure both stop the spinner and rebuild from the stored user. The passed
        // user is not read; initView reads SettingPreference instead. An answer that comes after
        // the tab's view is gone is dropped.
        view ?: return
        requireView().findViewById<SwipeRefreshLayout>(R.id.id_fragment_user_refresh_layout)?.isRefreshing = false
        initView()
    }

    /**
     * Same early return and spinner reset as upDateView, then a redraw from the stored user, so a
     * failed refresh still shows the last saved state.
     */
    override fun upDateViewFail() {
        view ?: return
        requireView().findViewById<SwipeRefreshLayout>(R.id.id_fragment_user_refresh_layout)?.isRefreshing = false
        initView()
    }

    override fun modifyNickNameSuc() {
        // Refetches user info after a nickname change so the header shows the new name once the
        // reply lands in upDateView.
        presenter?.userInfo()
    }
}
