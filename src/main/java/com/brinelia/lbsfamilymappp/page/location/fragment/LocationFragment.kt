/*
 * Shows a friend's last reported position on a map, refreshing it on a timer, and falls back to
 * the user's own live location with a phone-number search when the friend list is empty or fails
 * to load. The base fragment's visibility callbacks and onResume call getFriendList. Its answer
 * picks between the two layouts, starts the poll through queryLocation and binds the track and
 * friend-switch buttons. Text typed in the phone field goes to the presenter's findUser, and
 * findSuc turns the returned status into the add button's label, colour and enabled state. The
 * TextureMapView follows the fragment lifecycle by hand: it is created in init, then resumed,
 * paused, saved and destroyed from the matching callbacks.
 */
package com.brinelia.lbsfamilymappp.page.location.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseFragment
import com.brinelia.cms.common.Constant
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.FriendEntity
import com.brinelia.cms.net.model.PointEntity
import com.brinelia.cms.net.model.ShareEntity
import com.brinelia.cms.net.model.mylove.FindUserEntity
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.LogUtils
import com.brinelia.cms.utils.RxTimerUtil
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.main.contract.AddFriendsContract
import com.brinelia.lbsfamilymappp.page.main.presenter.AddFriendsPresenter
import com.brinelia.lbsfamilymappp.page.user.activity.SelectAreaActivity
import com.brinelia.lbsfamilymappp.utils.CenterDialog
import com.brinelia.lbsfamilymappp.utils.FacebookShareUtil
import com.brinelia.lbsfamilymappp.utils.JumpUtils

/**
 * Acts as the AddFriendsContract.View for its own AddFriendsPresenter, so results of the
 * presenter's findUser and addFriends come back through findSuc, addFriendsSuc and addFriendsFail.
 */
class LocationFragment : BaseFragment(), AddFriendsContract.View {

    private val TAG = "TrackServiceActivity"
    override fun setTipsView(style: String, text: String) {

    }

    /**
     * Last status from findSuc, set to 0 when the lookup returns null; values 0 to 3 each choose a
     * label for the add button.
     */
    private var status: Int? = 0

    private var mAddFriendsPresenter: AddFriendsContract.Presenter? = null

    /**
     * The single pin for the tracked friend; showLocationOnMap removes it before adding the next,
     * so each poll leaves one marker.
     */
    private var locationMarker: Marker? = null
    /**
     * Kept from onCreate because the map view is only created later, in init, and its own onCreate
     * needs this bundle.
     */
    private var savedInstanceState:Bundle? = null
    /**
     * True once the button has been set from a search; when the text drops below five characters
     * it makes the watcher or findSuc reset the button to Find Now once, then goes back to false.
     */
    var tag = false

    override fun layoutID(): Int = R.layout.fragment_location

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState
    }

    /**
     * Runs once the layout exists, so requireView works; the presenter is set before initListener
     * binds handlers that call it.
     */
    override fun init(view: View?) {
        mAddFriendsPresenter = AddFriendsPresenter(this)
        // Makes the top spacer as tall as the status bar so the content starts below it.
        var params =  requireView().findViewById<View>(R.id.id_user_fragment_top_view)?.layoutParams
        params?.height = Utils.getStatusBarHeight()
        requireView().findViewById<View>(R.id.id_user_fragment_top_view)?.layoutParams = params
        initMap()
        initListener()
    }

    private fun initListener() {

        requireView().findViewById<EditText>(R.id.ed_location_edit_phone)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Records an analytics event on every keystroke, not once per entry.
                EventUtils.onEvent("addfriend_phoneno_input")
            }

            // Each change that leaves five or more trimmed characters sends a new lookup, so
            // typing 12345 and then 123456 sends two; shortening to four resets the button once,
            // guarded by tag.
            override fun afterTextChanged(s: Editable?) {
                var string = requireView().findViewById<EditText>(R.id.ed_location_edit_phone)?.text.toString()
                var number = string.trim().toString()
                if(number.length >= 5){
                    tag = true
                    mAddFriendsPresenter?.findUser(number)
                }else if(tag){
                    requireView().findViewById<TextView>(R.id.tv_location_add)?.text = "Find Now"
                    requireView().findViewById<TextView>(R.id.tv_location_add).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_location_add).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_location_add).setTextColor(Color.parseColor("#568EFC"))
                    tag = false
                }
            }
    })

        requireView().findViewById<TextView>(R.id.tv_location_add).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The label doubles as the button's mode: Find Now adds by phone number, and any
                // other enabled label, such as Invite from findSuc, shares an invite link instead.
                if(requireView().findViewById<TextView>(R.id.tv_location_add).text.toString() == "Find Now"){
                    if(SettingPreference.getUserInfoData().isMember){
                        var string = requireView().findViewById<EditText>(R.id.ed_location_edit_phone)?.text.toString()
                        var number = string.trim().toString()
                        var area_string = requireView().findViewById<TextView>(R.id.tv_location_area_btn)?.text.toString()
                        var area_code = area_string.trim().toString()
                        if(!TextUtils.isEmpty(number) && number.length >= 5){
                            // The area button holds the dial code with a leading plus, so
                            // split("+")[1] takes the digits after it; with +44 and 12345 the
                            // request carries 4412345.
                            mAddFriendsPresenter?.addFriends(area_code.split("+")[1] + number )
                        }
                    }else{
                        JumpUtils.jumpMemberActivity("LocationFragment")
                    }
                }else{
                    toShare()
                }
            }

        })
        requireView().findViewById<TextView>(R.id.tv_location_area_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent()
                intent.setClass(AppliContext.get(), SelectAreaActivity::class.java)
                // The picked code comes back through onActivityResult, which reads the result code
                // 1000 and the code extra.
                startActivityForResult(intent,10001)
            }
        })
    }

    private fun initMap() {
        // Uses the English vector style and English labels and hides the zoom buttons; onCreate
        // receives the bundle kept from the fragment's onCreate.
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.map?.setWorldVectorMapStyle("style_en");
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.map?.setMapLanguage("en");
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.onCreate(savedInstanceState)
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.map?.uiSettings?.isZoomControlsEnabled = false
    }

    /**
     * Called from the friend list load and the friend picker; each call replaces any running poll
     * with one for the given id.
     */
    internal fun queryLocation(tname: String) {
        queryLocationSelf(tname)
    }

    // Polls the latest reported position every 10 seconds
    private fun queryLocationSelf(tname: String) {
        // Cancelling first keeps one timer alive, so switching friends stops polling the previous
        // one.
        RxTimerUtil.cancel()
        // Queries at once so the pin appears without waiting for the first 10-second tick.
        queryApi(tname)
        RxTimerUtil.interval(10000,object :RxTimerUtil.IRxNext{
            override fun doNext(number: Long) {
                queryApi(tname)
            }

        })
    }

    private fun queryApi(tname: String) {
        // observableIO2Main delivers the answer on the main thread, so onSuccess can touch the
        // map; a null point shows a toast and leaves the map as it is.
        ApiClient.getHomeDataApi().queryTrackLast(tname).compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<PointEntity>() {
            protected override fun onSuccess(result: PointEntity?) {
                if (result != null) {
                    showLocationOnMap(LatLng(result.lat, result.lon))
                } else {
                    Utils.showToast(AppliContext.get(), "该用户还没有上报位置")
                }
            }

            protected override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                // Errors are only shown as a toast; onFailure does not cancel the timer, so the
                // next tick queries again.
                Utils.showToast(AppliContext.get(), errorMsg)
            }
        })
    }

    /**
     * Stops polling when the base fragment reports the page hidden; lazyLoad or onResume restart
     * it through getFriendList.
     */
    override fun onInvisible() {
        super.onInvisible()
        RxTimerUtil.cancel()
    }


    private fun showLocationOnMap(latLng: LatLng) {
        // An answer that arrives after the view is gone has no map to draw on.
        view ?: return
        if (locationMarker != null) {
            locationMarker!!.remove()
        }
        // Recentres at zoom 14 on every poll, which undoes any pan or zoom the user made in
        // between.
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        val options = MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(240f))
        locationMarker = requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map).map.addMarker(options)

    }


    /**
     * Once isInitial is set, reports the fragment as visible to the user.
     */
    override fun data() {
        super.data()
        if (isInitial) {
            setUserVisibleHint(true)
        }
    }


    override fun lazyLoad() {
        super.lazyLoad()
        // lazyLoad and onResume load the list under the same check, so resuming while visible
        // reloads it and restarts the poll.
        if (isInitial && isVisible) {
            getFriendList()
            checkPhoneStatus()
        }
    }


    override fun onResume() {
        super.onResume()
        // The map view needs its own lifecycle calls; each fragment callback forwards the matching
        // one.
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.onResume()
        if (isInitial && isVisible) {
            getFriendList()
            checkPhoneStatus()
        }
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.onPause()
    }

    // The poll stops with the view; a new view loads the friend list and polls again.
    override fun onDestroyView() {
        RxTimerUtil.cancel()
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.onDestroy()
        super.onDestroyView()
    }

    // On the back stack the fragment has no view, so no map state to save.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.onSaveInstanceState(outState)
    }


    private fun getFriendList() {

        // The friend list decides the layout: a non-empty list shows the info window for its first
        // entry, while an empty list, null or a failure shows the phone search and the user's own
        // position.
        ApiClient.getUserApi().getFriendList().compose(RxSchedulers.observableIO2Main()).subscribe(object : BaseObserver<List<FriendEntity>?>() {
            protected override fun onSuccess(result: List<FriendEntity>?) {
                if (result != null && result.size > 0) {

                    // Turns off the own-location layer so only the friend's pin is shown.
                    requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.map?.setMyLocationEnabled(false)
                    requireView().findViewById<LinearLayout>(R.id.id_fragment_location_window_layout)?.visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.id_fragment_location_edit_layout)?.visibility =View.GONE
                    requireView().findViewById<TextView>(R.id.id_fragment_location_name)?.text = result[0].showName
                    requireView().findViewById<TextView>(R.id.id_fragment_location_date)?.text = result[0].lastSyncTime
                    Glide.with(AppliContext.get()).load(result[0].headImage).apply(RequestOptions().transform(CircleCrop())).into(requireView().findViewById<ImageView>(R.id.id_fragment_location_img))
                    // Starts polling the first friend straight away.
                    queryLocation(result[0].friendUid)
                    (requireView().findViewById<TextView>(R.id.id_fragment_location_my_track))?.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (SettingPreference.getUserInfoData().isMember){
                                JumpUtils.jumpOtherLocation(result[0].friendUid,-1,true)
                            }else{
                                showGotoUnlockDialog()
                            }
                        }
                    })
                    (requireView().findViewById<TextView>(R.id.id_fragment_location_other))?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Switches the arrow to its open state while the picker is up;
                            // setBounds is needed because setCompoundDrawables draws nothing
                            // without bounds.
                            var drawable: Drawable = AppliContext.get().resources.getDrawable(R.drawable.location_other_friends_top)
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                            (requireView().findViewById<TextView>(R.id.id_fragment_location_other))?.setCompoundDrawables(null, null, drawable, null)
                            // The picker gets a mutable copy of the list from this load, so its
                            // choices match what was fetched.
                            CenterDialog.showDialogOtherFriends(activity as Activity, result.toMutableList(), (requireView().findViewById<TextView>(R.id.id_fragment_location_other)), object : OnRecycleItemClickListener<FriendEntity> {
                                override fun onItemClick(view: View, position: Int, data: FriendEntity) {
                                    // A pick restores the closed arrow, shows that friend's name,
                                    // time and avatar, and replaces the poll with one for them.
                                    var drawable: Drawable = AppliContext.get().resources.getDrawable(R.drawable.location_other_friends_down)
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                                    (requireView().findViewById<TextView>(R.id.id_fragment_location_other))?.setCompoundDrawables(null, null, drawable, null)
                                    requireView().findViewById<TextView>(R.id.id_fragment_location_name)?.text = data.showName
                                    requireView().findViewById<TextView>(R.id.id_fragment_location_date)?.text = data.lastSyncTime
                                    Glide.with(AppliContext.get()).load(data.headImage).apply(RequestOptions().transform(CircleCrop())).into(requireView().findViewById<ImageView>(R.id.id_fragment_location_img))
                                    queryLocation(data.friendUid)
                                    (requireView().findViewById<TextView>(R.id.id_fragment_location_my_track))?.setOnClickListener(object :View.OnClickListener{
                                        override fun onClick(v: View?) {
                                            if (SettingPreference.getUserInfoData().isMember){
                                                JumpUtils.jumpOtherLocation(data.friendUid,-1,true)
                                            }else{
                                                showGotoUnlockDialog()
                                            }
                                        }
                                    })
                                }
                            })
                        }
                    })

                } else {
                    requireView().findViewById<LinearLayout>(R.id.id_fragment_location_window_layout)?.visibility =View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.id_fragment_location_edit_layout)?.visibility =View.VISIBLE
                    // Shows the user's own live position in place of a friend.
                    locationMy()
                    (requireView().findViewById<TextView>(R.id.id_fragment_location_my_track))?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The own-track button opens the stored uid and track id with no
                            // membership check.
                            var uid = SettingPreference.getUid()
                            JumpUtils.jumpOtherLocation(uid, SettingPreference.getTrackId(),true)
                        }
                    })
                }
            }

            protected override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                // A failed load falls back to the same own-location layout as an empty list.
                requireView().findViewById<LinearLayout>(R.id.id_fragment_location_window_layout)?.visibility =View.GONE
                requireView().findViewById<RelativeLayout>(R.id.id_fragment_location_edit_layout)?.visibility =View.VISIBLE
                locationMy()
                (requireView().findViewById<TextView>(R.id.id_fragment_location_my_track))?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var uid = SettingPreference.getUid()
                        JumpUtils.jumpOtherLocation(uid, SettingPreference.getTrackId(),true)
                    }
                })
            }
        })

    }

    /**
     * Zooms to 14, shows the user's avatar or the default icon, and turns on the map's
     * own-location layer, so the map itself draws the position.
     */
    internal fun locationMy() {

        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.map?.moveCamera(CameraUpdateFactory.zoomTo(14f))
        var user = SettingPreference.getUserInfoData()
        if (user != null) {

            Glide.with(AppliContext.get()).load(user.headImage).apply(RequestOptions().transform(CircleCrop())).into(requireView().findViewById<ImageView>(R.id.id_fragment_location_img))
        } else {

            Glide.with(AppliContext.get()).load(R.drawable.default_icon).apply(RequestOptions().transform(CircleCrop())).into(requireView().findViewById<ImageView>(R.id.id_fragment_location_img))
        }
        // The listener body is empty; nothing beyond the map's own layer reacts to position
        // changes.
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.map?.setOnMyLocationChangeListener(object:AMap.OnMyLocationChangeListener{
            override fun onMyLocationChange(p0: Location?) {
            }


        })
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.map?.setMyLocationEnabled(true)
        var myLocationStyle = MyLocationStyle()
        // The own-location layer updates every 2000 ms.
        myLocationStyle.interval(2000)
        myLocationStyle.myLocationType(2)
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_track_service_map)?.map?.setMyLocationStyle(myLocationStyle)

    }

    /**
     * Shown to non-members; the dialog's button opens the membership page tagged with this
     * fragment's name.
     */
    fun showGotoUnlockDialog() {
        CenterDialog.showGotoUnlockDialog(activity, object : View.OnClickListener {
            override fun onClick(view: View?) {
                JumpUtils.jumpMemberActivity("LocationFragment")
            }

        } )
    }

    /**
     * A successful add only shows a short toast; addFriendsFail leaves the screen unchanged.
     */
    override fun addFriendsSuc() {
        Utils.showToast(AppliContext.get(), "send")
    }

    override fun addFriendsFail() {
    }

    /**
     * Maps the lookup status to button state: null or 0 gives Invite and 1 gives Find Now, both
     * blue and enabled, while 2 gives Me and 3 gives Sent, both grey and disabled.
     */
    override fun findSuc(result: FindUserEntity?) {

        var ok = true
        var text = ""
        var color = ""
        if(result == null){
            status = 0
        }else{
            status = result.status
        }
        when (status) {
            0 -> {
                text = "Invite"
                color = "#568EFC"
            }
            1 -> {
            text = "Find Now"
            color = "#568EFC"
        }
            2 ->{
                text = "Me"
                color = "#999999"
                ok = false
            }
            3 -> {
                text = "Sent"
                color = "#999999"
                ok = false
            }
        }
        var string = requireView().findViewById<EditText>(R.id.ed_location_edit_phone)?.text.toString()
        var user = SettingPreference.getUserInfoData()
        // The answer is applied only while the field still holds five or more characters and the
        // user is a member; for example, status 3 with eight characters shows a grey, disabled
        // Sent. Otherwise a set tag resets the button to Find Now, so non-members always land on
        // Find Now and its membership jump.
        if (string.length >= 5 && user.isMember) {
            tag = true
            requireView().findViewById<TextView>(R.id.tv_location_add).text = text
            requireView().findViewById<TextView>(R.id.tv_location_add).setTextColor(Color.parseColor(color))
            requireView().findViewById<TextView>(R.id.tv_location_add).isEnabled = ok
        }else if(tag){
            requireView().findViewById<TextView>(R.id.tv_location_add)?.text = "Find Now"
            requireView().findViewById<TextView>(R.id.tv_location_add).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_location_add).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_location_add).setTextColor(Color.parseColor("#568EFC"))
            tag = false
        }
    }

    private fun checkPhoneStatus() {
    }

    /**
     * For members, builds an invite URL from the invite base with the user's head image, phone
     * number and share code, and shares it; non-members go to the membership page, and a null user
     * does nothing.
     */
    fun toShare() {
        EventUtils.onEvent("addfriend_wx_friend_add")
        var userInfoData = SettingPreference.getUserInfoData()
        var share_user: ShareEntity

        if (userInfoData != null) {

            if(userInfoData.isMember){
                share_user = ShareEntity()
                share_user.share_media = 2
                share_user.share_type = 3
                share_user.url = (Constant.Param.invite + "?headImage=" + userInfoData.headImage + "&phoneNo=" + userInfoData.phoneNo + "&shareCode=" + userInfoData.shareCode)
                share_user.icon = (userInfoData.appIcon?:"")
                var str = getString(R.string.share_desc)
                share_user.desc = str
                var app_name = getString(R.string.app_name)
                share_user.title = app_name
                // FacebookShareUtil.share receives only the parsed URL and the description text.
                EventUtils.onShare(share_user.share_media)
                LogUtils.d("qqbs", "share_user:"+share_user.url)
                FacebookShareUtil.share(Uri.parse(share_user.url), share_user.desc)
            } else{
                JumpUtils.jumpMemberActivity("LocationFragment")
            }

        }
    }

    /**
     * Any result code of 1000 sets the area button to a plus followed by the returned code, so 44
     * gives +44; a missing extra gives +1, which the add click later splits back to 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1000){
            requireView().findViewById<TextView>(R.id.tv_location_area_btn)?.text = "+" + (data?.getStringExtra("code")?:"1")
        }
    }

}
