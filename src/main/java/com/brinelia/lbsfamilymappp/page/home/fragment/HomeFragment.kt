/*
 * Drives the home screen: a pull-to-refresh friend list, a phone search box that looks up and adds
 * users, a share entry shown beside search results, and top-bar shortcuts. HomePresenter fetches,
 * renames and deletes friends and answers through updateFriendView. AddFriendsPresenter looks up
 * and adds users and answers through findSuc and addFriendsSuc. The list reloads on lazy load, on
 * each resume while visible, on swipe, and whenever the shared LocationProviderBaiDu fires the
 * list callback registered in init. init creates both presenters and the adapter that the handlers
 * use, and onDestroyView removes the bus registration and provider callbacks it made.
 */
package com.brinelia.lbsfamilymappp.page.home.fragment

import android.content.Intent
import android.net.Uri
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseFragment
import com.brinelia.cms.common.Constant
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.cms.net.model.ShareEntity
import com.brinelia.cms.net.model.UploadLocationEntity
import com.brinelia.cms.net.model.mylove.FindUserEntity
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.LogUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.dialog.FriendsSettingDialog
import com.brinelia.lbsfamilymappp.page.home.adapter.MyLoveAdapter
import com.brinelia.lbsfamilymappp.page.home.contract.HomeContract
import com.brinelia.lbsfamilymappp.page.home.presenter.HomePresenter
import com.brinelia.lbsfamilymappp.page.main.contract.AddFriendsContract
import com.brinelia.lbsfamilymappp.page.main.presenter.AddFriendsPresenter
import com.brinelia.lbsfamilymappp.page.user.activity.SelectAreaActivity
import com.brinelia.lbsfamilymappp.utils.CenterDialog
import com.brinelia.lbsfamilymappp.utils.FacebookShareUtil
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.brinelia.lbsfamilymappp.utils.baidulocation.LocationProviderBaiDu

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 首页fragment
 */

class HomeFragment : BaseFragment(), OnRecycleItemClickListener<FriendEntity>,
        HomeContract.View, AddFriendsContract.View {

    /**
     * Holds the status of the last findUser reply. It is 0 when the reply or its status is null.
     */
    var status = 0
    /**
     * Set while the search button shows a findUser result. Once the number drops below 5
     * characters, the button is reset one time. For example, typing "12345" sets it and searches.
     * Deleting back to "1234" restores the default button, hides the share layout and clears the
     * flag. Further deletions then change nothing.
     */
    var tag = false
    var mAdapter: MyLoveAdapter? = null
    private var mPresenter: HomeContract.Presenter? = null
    private var mAddFriendsPresenter: AddFriendsContract.Presenter? = null
    /**
     * Kept so onDestroyView can unregister the same observable from RxBus.
     */
    private var mMessageObservable: Observable<Boolean>? = null
    private var mLocationCallback: LocationProviderBaiDu.LocationCallback? = null
    private var mFriendListCallback: LocationProviderBaiDu.HomeListCallback? = null


    override fun layoutID(): Int {
        return R.layout.fragment_my_love
    }

    override fun init(view: View?) {
        // Sizes the top spacer to the status bar height so the header content sits below it.
        val layoutParams: ViewGroup.LayoutParams? = requireView().findViewById<View>(R.id.id_user_fragment_top_view)?.layoutParams
        layoutParams?.height = Utils.getStatusBarHeight()
        requireView().findViewById<View>(R.id.id_user_fragment_top_view)?.layoutParams = layoutParams
        mPresenter = HomePresenter(this)
        mAddFriendsPresenter = AddFriendsPresenter(this)
        initListener()
        mAdapter = MyLoveAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.id_my_love_recycler_view)?.layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.id_my_love_recycler_view)?.adapter = mAdapter
        // These callbacks are set on a single shared provider instance, so they replace any set
        // earlier. They are kept so that onDestroyView can take them off again.
        mLocationCallback = LocationProviderBaiDu.getInstance().setCallback(object : LocationProviderBaiDu.LocationCallback {
            override fun onLocation(data: UploadLocationEntity) {
                // A null address is passed on as an empty string, so the adapter always receives a
                // value.
                mAdapter?.upDateAddress(data.address ?: "")
            }
        })
        LocationProviderBaiDu.getInstance().setFriendListCallback(object : LocationProviderBaiDu.HomeListCallback {
            override fun onRequest() {
                // The provider decides when to call this; each call reloads the list through the
                // presenter.
                mPresenter?.getFriendList()
            }
        }.also { mFriendListCallback = it })
    }

    override fun data() {
        super.data()
        // Sets the standard visible hint as soon as data() runs, rather than waiting for a pager
        // to set it.
        setUserVisibleHint(true)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        //必须确保在Fragment可见的情况下才加载
        if (isVisible && isInitial) {
            mPresenter?.getFriendList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume while shown, so changes made on other screens appear on return.
        if (isVisible) {
            mPresenter?.getFriendList()
        }
    }

    fun initListener() {
        requireView().findViewById<ImageView>(R.id.id_my_love_message_img)?.setOnClickListener {
            EventUtils.onEvent("home_message_click")
            AdJustUtils.onEvent("y48z4q")
            if (JumpUtils.isLogin()) {
                JumpUtils.jumpMessageActivity()
            }
        }
        // Swiping down reloads the list. updateFriendView is what stops the spinner.
        requireView().findViewById<SwipeRefreshLayout>(R.id.id_fragment_my_love_refresh_layout)?.setColorSchemeResources(R.color.color_0090ff)
        requireView().findViewById<SwipeRefreshLayout>(R.id.id_fragment_my_love_refresh_layout)?.setOnRefreshListener {
            mPresenter?.getFriendList()
        }


        requireView().findViewById<ImageView>(R.id.id_emergency_alarm)?.setOnClickListener {
            EventUtils.onEvent("home_alert_click")
            AdJustUtils.onEvent("hfiypm")
            JumpUtils.jumpEmergencyAlarmActivity()
        }

        // The bus value toggles the unread red spot: true shows it, false hides it. Updates are
        // moved to the main thread because they touch views. The empty error handler drops any
        // stream error.
        mMessageObservable = RxBus.get().register("message", Boolean::class.java)
        mMessageObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            if (it) {
                requireView().findViewById<ImageView>(R.id.user_top_message_red_spot)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.user_top_message_red_spot)?.visibility = View.GONE
            }
        }, {})


        //联动
        requireView().findViewById<EditText>(R.id.ed_home_edit_phone)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The raw text length decides whether to search. Five or more characters triggers
                // a lookup on every further edit.
                val telphone = requireView().findViewById<EditText>(R.id.ed_home_edit_phone)?.text.toString()
                val areaCode = requireView().findViewById<TextView>(R.id.id_home_area_btn)?.text.toString().trim()
                when {
                    telphone.length >= 5 -> {
                        AdJustUtils.onEvent("qik737")
                        tag = true
                        // The area label holds "+" followed by the code, as onActivityResult
                        // writes it. split("+")[1] takes the digits after it, so "+86" with
                        // "12345" queries "8612345".
                        mAddFriendsPresenter?.findUser(areaCode.split("+")[1] + telphone)
                    }
                    tag -> {
                        requireView().findViewById<TextView>(R.id.btn_home_addandsearch)?.text = getString(R.string.fragment_home_btn1)
                        requireView().findViewById<TextView>(R.id.btn_home_addandsearch).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.btn_home_addandsearch).isEnabled = true
                        requireView().findViewById<LinearLayout>(R.id.layout_home_nofriends_facebook).visibility = View.GONE
                        tag = false
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                EventUtils.onEvent("addfriend_phoneno_input")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        requireView().findViewById<TextView>(R.id.tv_home_toolbar_title).setOnClickListener {
            EventUtils.onEvent("home_mycard_click")
            AdJustUtils.onEvent("bojib4")
            // Read before the login check. A logged-in user with no stored info gets no
            // navigation. A user who is not logged in opens the location screen with an empty uid
            // and track id 0.
            val info = SettingPreference.getUserInfoData()
            if (JumpUtils.isLogin(false)) {
                if (info != null)
                    JumpUtils.jumpOtherLocation(info.uid ?: "", info.gaodeTrackId ?: 0)
            } else {
                JumpUtils.jumpOtherLocation("", 0)
            }
        }

        //添加好友
        requireView().findViewById<TextView>(R.id.btn_home_addandsearch).setOnClickListener {
            AdJustUtils.onEvent("g8o4c0")
            // Non-members are sent to the member screen instead of adding.
            if (SettingPreference.getUserInfoData().isMember) {
                val telphone = requireView().findViewById<EditText>(R.id.ed_home_edit_phone)?.text.toString().trim()
                val areaCode = requireView().findViewById<TextView>(R.id.id_home_area_btn)?.text.toString().trim()
                // Here the trimmed text must be non-empty and at least 5 characters before
                // addFriends runs. The full number is built the same way as in the search.
                if (!TextUtils.isEmpty(telphone) && telphone.length >= 5) {
                    mAddFriendsPresenter?.addFriends(areaCode.split("+")[1] + telphone)
                }
            } else {
                JumpUtils.jumpMemberActivity("首页添加朋友点击")
            }
        }

        //facebook分享
        requireView().findViewById<LinearLayout>(R.id.layout_home_nofriends_facebook).setOnClickListener {
            AdJustUtils.onEvent("i1qdst")
            val user = SettingPreference.getUserInfoData()
            // Only members can share. The invite URL carries the user's head image, phone number
            // and share code, each URI-encoded as a query value.
            if (user.isMember) {
                val shareEntity = ShareEntity()
                shareEntity.share_media = 2
                shareEntity.share_type = 3
                shareEntity.url = "${Constant.Param.invite}?headImage=${Uri.encode(user?.headImage)}&phoneNo=${Uri.encode(user?.phoneNo)}&shareCode=${Uri.encode(user?.shareCode)}"
                shareEntity.icon = user?.appIcon ?: ""
                shareEntity.desc = getString(R.string.share_desc)
                shareEntity.title = getString(R.string.app_name)
                // share_media is reported to EventUtils before the link goes to FacebookShareUtil.
                EventUtils.onShare(shareEntity.share_media)
                LogUtils.d("qqbs", "share_user:" + shareEntity.url)
                FacebookShareUtil.share(Uri.parse(shareEntity.url), shareEntity.desc)
            } else {
                JumpUtils.jumpMemberActivity("首页添加facebook好友点击")
            }
        }

        requireView().findViewById<TextView>(R.id.id_home_area_btn).setOnClickListener {
            val intent = Intent()
            intent.setClass(AppliContext.get(), SelectAreaActivity::class.java)
            // The picker's reply comes back through onActivityResult, which keys on resultCode
            // only.
            startActivityForResult(intent, 10001)
        }
    }

    override fun onItemClick(view: View, position: Int, data: FriendEntity) {
        when (view.id) {
            R.id.id_item_my_love_last_btn -> {  //添加朋友
                EventUtils.onEvent("home_addfriend_click")
                AdJustUtils.onEvent("ddz1ei")
                if (JumpUtils.isLogin()) {
                    JumpUtils.jumpAddFriendsActivity()
                }
            }
            R.id.id_item_my_love_settings -> {//备注和解除好友
                EventUtils.onEvent("home_friendcard_setting_store")
                // The settings action and the friend tap both read the row at position, as MyLoveAdapter numbers its rows.
                val select = mAdapter?.getItem(position)
                // select is read before the dialog opens. Rename and unfriend therefore act on the
                // friend at that position when tapped, even if the list reloads while the dialog
                // is up.
                FriendsSettingDialog.newInstance(mActivity)
                        .showIt(object : FriendsSettingDialog.FriendSettingDismissListener {
                            override fun onDismiss(name: String?) {
                                // An empty or null name closes the dialog without a request.
                                if (!TextUtils.isEmpty(name)) {
                                    mPresenter?.setNickName(select?.friendUid
                                            ?: "", name!!)
                                }
                            }

                            override fun onRelieve() {
                                CenterDialog.showRelieveFriendDialog(mActivity, View.OnClickListener {
                                    // Deletion runs only from the confirm click of the relieve
                                    // dialog.
                                    mPresenter?.delFriends(select?.friendUid ?: "")
                                })
                            }
                        })
            }
            R.id.id_item_my_love_view -> {  //点击好友跳转
                EventUtils.onEvent("home_friend_click")
                AdJustUtils.onEvent("m791i6")
                // Only members open a friend's location; others go to the member screen.
                if (SettingPreference.getUserInfoData().isMember) {
                    val friendEntity = mAdapter?.getItem(position)
                    JumpUtils.jumpOtherLocation(friendEntity?.friendUid ?: "",
                            friendEntity?.gaodeTrackId?.toLongOrNull() ?: 0)
                } else {
                    JumpUtils.jumpMemberActivity("首页好友列表点击")
                }
            }
        }
    }

    /**
     * Shows the empty-list layout in place of the recycler view. haveFriendsStatus below does the
     * reverse.
     */
    private fun noFriendsStatus() {
        requireView().findViewById<LinearLayout>(R.id.layout_home_nofriends_title)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.id_my_love_recycler_view)?.visibility = View.GONE
    }

    private fun haveFriendsStatus() {
        requireView().findViewById<LinearLayout>(R.id.layout_home_nofriends_title)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.id_my_love_recycler_view)?.visibility = View.VISIBLE
    }

    fun showGotoUnlockDialog() {
        // Confirming in the dialog opens the member screen with the source "HomeFragment".
        CenterDialog.showGotoUnlockDialog(mActivity, View.OnClickListener {
            JumpUtils.jumpMemberActivity("HomeFragment")
        })
    }

    override fun addFriendsSuc() {
        // Feedback only: shows a toast after a friend request succeeds.
        Utils.showToast(AppliContext.get(), "send")
    }

    override fun addFriendsFail() {}

    override fun findSuc(result: FindUserEntity?) {
        // The button and layout states below default to visible and clickable with empty text. A
        // status outside 0 to 3 keeps those defaults.
        var button_txt = ""//按钮显示内容
        var button_visibile = View.VISIBLE//按钮是否显示
        var button_clickable = true//按钮是否可被点击
        var layout_visibile = View.VISIBLE//layout是否显示
        status = result?.status ?: 0
        when (status) {
            // Status 0 hides the button and shows the share layout. Statuses 1 to 3 show the
            // button with their own text and hide the layout. Only status 1 leaves the button
            // enabled.
            0 -> {
                button_visibile = View.GONE //按钮不显示
                button_clickable = false //按钮不可被点击
                layout_visibile = View.VISIBLE  //layout显示
            }
            1 -> {
                button_txt = getString(R.string.fragment_home_btn1)
                button_visibile = View.VISIBLE  //按钮显示
                button_clickable = true //按钮可被点击
                layout_visibile = View.GONE //layout不显示
            }
            2 -> {
                button_txt = getString(R.string.fragment_home_btn4)
                button_visibile = View.VISIBLE  //按钮显示
                button_clickable = false //按钮不可被点击
                layout_visibile = View.GONE //layout不显示
            }
            3 -> {
                button_txt = getString(R.string.fragment_home_btn5)
                button_visibile = View.VISIBLE  //按钮显示
                button_clickable = false //按钮不可被点击
                layout_visibile = View.GONE //layout不显示
            }
        }

        // The reply arrives after the lookup was sent, so the field is read again. The result is
        // applied only if the number is still at least 5 characters and the user is a member.
        val phone = requireView().findViewById<EditText>(R.id.ed_home_edit_phone)?.text.toString()
        val user = SettingPreference.getUserInfoData()
        if (phone.length >= 5 && user.isMember) {
            tag = true
            requireView().findViewById<TextView>(R.id.btn_home_addandsearch).apply {
                text = button_txt
                visibility = button_visibile
                isEnabled = button_clickable
            }
            requireView().findViewById<LinearLayout>(R.id.layout_home_nofriends_facebook).visibility = layout_visibile
        } else if (tag) {
            requireView().findViewById<TextView>(R.id.btn_home_addandsearch)?.text = getString(R.string.fragment_home_btn1)
            requireView().findViewById<TextView>(R.id.btn_home_addandsearch).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btn_home_addandsearch).isEnabled = true
            requireView().findViewById<LinearLayout>(R.id.layout_home_nofriends_facebook).visibility = View.GONE
            tag = false
        }
    }

    //更新朋友的列表
    override fun updateFriendView(data: List<FriendEntity>?) {
        //stop refresh
        requireView().findViewById<SwipeRefreshLayout>(R.id.id_fragment_my_love_refresh_layout)?.isRefreshing = false
        // A null or empty list switches to the empty layout and leaves the adapter's old rows in
        // place. A non-empty list replaces all rows.
        if (null != data && data.size > 0) {
            haveFriendsStatus()
            mAdapter?.clear()
            mAdapter?.appendToList(data)
            mAdapter?.notifyDataSetChanged()
        } else {
            noFriendsStatus()
        }

        // Stamped after every reply, empty or not, on the shared provider.
        LocationProviderBaiDu.getInstance().mHomeListlastTime = System.currentTimeMillis()
    }

    override fun setTipsView(style: String, text: String) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with resultCode 1000 updates the area label, whatever the request code. A
        // missing "code" extra gives "+1", and the "+" prefix is what the split calls depend on.
        if (resultCode == 1000) {
            requireView().findViewById<TextView>(R.id.id_home_area_btn)?.text = "+${data?.getStringExtra("code")
                    ?: "1"}"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mMessageObservable?.let {
            // Pairs with the register call in initListener, so the red spot handler stops
            // receiving bus messages.
            RxBus.get().unregister("message", it)
        }
        // The shared provider outlives this view: its callbacks would reach requireView() too.
        mLocationCallback?.let { LocationProviderBaiDu.getInstance().removeCallback(it) }
        // The list slot is cleared only if it still holds this fragment's callback. A callback
        // that a later holder has set is left in place.
        if (LocationProviderBaiDu.getInstance().mHomeListCallback === mFriendListCallback) {
            LocationProviderBaiDu.getInstance().mHomeListCallback = null
        }
    }
}
