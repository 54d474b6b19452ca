/*
 * Shows a Baidu map holding either a friend's last tracked position or this device's own location,
 * plus a panel for adding a friend by phone number. Both onResume and lazyLoad call getFriendList.
 * A non-empty list shows a friend card and starts a 10-second poll: queryLocation, queryApi,
 * showLocationOnMap, setAddress. An empty or failed list shows the phone panel and calls
 * locationMy, whose startLocation runs a LocationClient feeding MyLocationListener. Phone edits go
 * to the presenter's findUser, whose findSuc relabels the add button. The one RxTimerUtil timer is
 * shared and is cancelled in onInvisible and onDestroyView.
 */
package com.brinelia.lbsfamilymappp.page.location.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ZoomControls

import com.baidu.mapapi.map.Marker
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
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
import com.brinelia.cms.utils.AdJustUtils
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

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements AddFriendsContract.View, so the AddFriendsPresenter built in init reports back
 * through addFriendsSuc, addFriendsFail, findSuc and setTipsView.
 */
class LocationFragmentBaiDuMap : BaseFragment(), AddFriendsContract.View {

    private val TAG = "TrackServiceActivity"

    /**
     * The one marker for the tracked friend; showLocationOnMap removes it before adding the next,
     * so at most one stays on the map.
     */
    private var locationMarker: Marker? = null
    /**
     * The client from the latest startLocation; the next startLocation and onDestroyView stop it.
     */
    private var locationClient: LocationClient? = null
    private var savedInstanceState: Bundle? = null
    /**
     * True once a lookup may have relabelled tv_location_add, so the reset to "Find Now" happens
     * once instead of on every short edit.
     */
    var tag = false
    var mBaiduMap: BaiduMap? = null
    /**
     * Last status from findSuc, 0 when the lookup returned null; it picks the button label.
     */
    private var status: Int? = 0
    private var mAddFriendsPresenter: AddFriendsContract.Presenter? = null

    override fun layoutID(): Int {
        return R.layout.fragment_location_baidumap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState
    }

    /**
     * The presenter must exist before initListener, since the text watcher calls findUser on it.
     * mBaiduMap must be set before initMap, which configures it.
     */
    override fun init(view: View?) {
        mAddFriendsPresenter = AddFriendsPresenter(this)
        // Sizes the top spacer view to the status bar height so content starts below it.
        requireView().findViewById<View>(R.id.id_user_fragment_top_view)?.run {
            var layoutParams = layoutParams
            layoutParams?.height = Utils.getStatusBarHeight()
            requireView().findViewById<View>(R.id.id_user_fragment_top_view)?.layoutParams = layoutParams
        }
        mBaiduMap = requireView().findViewById<TextureMapView>(R.id.id_fragment_location_service_map)?.map
        initMap()
        initListener()
    }


    private fun initListener() {
        requireView().findViewById<EditText>(R.id.ed_location_edit_phone)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Logs an event on every text change, including deletions, before afterTextChanged
            // decides on a lookup.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                EventUtils.onEvent("addfriend_phoneno_input")
            }

            override fun afterTextChanged(s: Editable?) {
                val phoneNo: String = requireView().findViewById<EditText>(R.id.ed_location_edit_phone)?.text.toString().trim()
                // Every edit that leaves 5 or more trimmed characters starts a new findUser call
                // for the area code plus number, the number the add sends.
                // tag records that a lookup may have changed the button, so dropping below 5
                // restores "Find Now" only once.
                if (phoneNo.length >= 5) {
                    AdJustUtils.onEvent("k2whra")
                    tag = true
                    // The area label is split on "+" and the part after it is kept, so "+1" with
                    // "55512" sends "155512".
                    mAddFriendsPresenter?.findUser(requireView().findViewById<TextView>(R.id.tv_location_area_btn)?.text.toString().trim().split("+")[1] + phoneNo)
                } else {
                    if (tag) {
                        requireView().findViewById<TextView>(R.id.tv_location_add)?.text = ("Find Now")
                        requireView().findViewById<TextView>(R.id.tv_location_add).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_location_add).isEnabled = true
                        requireView().findViewById<TextView>(R.id.tv_location_add).setTextColor(Color.parseColor("#568EFC"))
                        tag = false
                    }
                }
            }
        })
        // The label decides the action: "Find Now" adds a friend, any other label shares an
        // invite. findSuc disables the button for "Me" and "Sent", and a disabled view does not
        // fire its click listener, so the labels that reach toShare here are enabled ones such as
        // "Invite".
        requireView().findViewById<TextView>(R.id.tv_location_add).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (requireView().findViewById<TextView>(R.id.tv_location_add).text.toString() == "Find Now") {
                    // Membership is checked before the number, so a non-member goes to the
                    // membership page even with an empty field.
                    if (SettingPreference.getUserInfoData().isMember) {
                        val phoneNo: String = requireView().findViewById<EditText>(R.id.ed_location_edit_phone)?.text.toString().trim()
                        val area: String = requireView().findViewById<TextView>(R.id.tv_location_area_btn)?.text.toString().trim()
                        // Same 5-character minimum as the watcher, so the add sends the number
                        // that was looked up.
                        if (!TextUtils.isEmpty(phoneNo) && phoneNo.length >= 5) {
                            AdJustUtils.onEvent("78n0wi")
                            mAddFriendsPresenter?.addFriends(area.split("+")[1] + phoneNo)
                        }
                    } else {
                        JumpUtils.jumpMemberActivity("地图页添加好友点击")
                    }
                } else {
                    toShare()
                    AdJustUtils.onEvent("exnqgq")
                }
            }
        })
        // Opens the area picker with request code 10001; onActivityResult reads the chosen code
        // but checks only the result code.
        requireView().findViewById<TextView>(R.id.tv_location_area_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //切换
                val intent = Intent()
                intent.setClass(AppliContext.get(), SelectAreaActivity::class.java)
                startActivityForResult(intent, 10001)
            }
        })
    }

    /**
     * If the map view's child at index 1 is an ImageView or ZoomControls, it is hidden. The map is
     * then set to normal type at zoom 18, the zoom every later move uses too.
     */
    private fun initMap() {
        var childAt: View? = requireView().findViewById<TextureMapView>(R.id.id_fragment_location_service_map)?.getChildAt(1)
        if (childAt != null && (childAt is ImageView || childAt is ZoomControls)) {
            childAt.visibility = View.INVISIBLE
        }
        mBaiduMap?.mapType = (BaiduMap.MAP_TYPE_NORMAL)
        mBaiduMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(18f))
    }

    /**
     * Every call stops the previous LocationClient, then builds and starts a fresh one with its own
     * MyLocationListener. Coordinates are requested as bd09ll, matching the Baidu map they are drawn on.
     */
    private fun startLocation() {
        //定位
        val mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.location2)
        // NORMAL mode with direction enabled draws the location2 icon at the fix without turning
        // the map to follow it.
        val config = MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker)
        mBaiduMap?.setMyLocationConfiguration(config)
        mBaiduMap?.setMyLocationEnabled(true)
        locationClient?.stop()
        val mLocationClient = LocationClient(mActivity).also { locationClient = it }
        val locationOption = LocationClientOption()
        locationOption.setOpenGps(true) // 打开gps
        locationOption.setCoorType("bd09ll") // 设置坐标类型
        // A 5000 ms span makes the client deliver a fix every five seconds until it is stopped,
        // not just once.
        locationOption.setScanSpan(5000)
        locationOption.setIsNeedAddress(true) //设置需要地址信息
        mLocationClient.setLocOption(locationOption)
        // The listener gets the map view, not mBaiduMap, and draws through mapView.map.
        mLocationClient.registerLocationListener(MyLocationListener(mActivity, requireView().findViewById<TextureMapView>(R.id.id_fragment_location_service_map)))
        mLocationClient.start()
    }

    /**
     * Public entry used when a friend is picked; it restarts the poll for that friend's uid.
     */
    fun queryLocation(tname: String?) {
        queryLocationSelf(tname)
    }

    /**
     * Cancelling first keeps a single poll alive, so switching friends stops queries for the old
     * uid. One query runs at once, then one every 10 * 1000 = 10,000 ms until cancelled.
     */
    private fun queryLocationSelf(tname: String?) {
        RxTimerUtil.cancel()
        queryApi(tname)
        RxTimerUtil.interval(10 * 1000, object : RxTimerUtil.IRxNext {
            override fun doNext(number: Long) {
                queryApi(tname)
            }
        })
    }

    /**
     * A null point and a failed request both fall back to this device's own location. Each
     * fallback replaces the LocationClient through startLocation.
     */
    private fun queryApi(tname: String?) {
        // A null uid is sent as an empty string, not skipped.
        ApiClient.getHomeDataApi()?.queryTrackLast(tname ?: "")
                ?.compose(RxSchedulers.observableIO2Main())
                ?.subscribe(object : BaseObserver<PointEntity?>() {
                    // Each non-null point moves the friend marker and camera; after ten seconds
                    // the next poll repeats this.
                    override fun onSuccess(pointEntity: PointEntity?) {
                        if (pointEntity != null) {
                            showLocationOnMap(LatLng(pointEntity.lat, pointEntity.lon))
                        } else {
                            Log.i("startLocation", "run else")
                            startLocation()
                        }
                    }

                    override fun onFailure(e: Throwable?, errorCode: String?, msg: String?) {
                        Log.i("startLocation", "run onFailure")
                        startLocation()
                    }
                })
    }

    /**
     * Hiding the fragment stops the friend poll; the next lazyLoad or onResume runs getFriendList,
     * which starts it again.
     */
    override fun onInvisible() {
        super.onInvisible()
        RxTimerUtil.cancel()
    }

    /**
     * Removing the old marker first keeps one marker per friend. The animated move sets zoom 18,
     * and the direct newLatLng update then centres the target at once.
     */
    private fun showLocationOnMap(latLng: LatLng) {
        locationMarker?.remove()
        val markerOptions = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location2))
                .position(latLng)
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder().target(latLng).zoom(18F).build()))
        // addOverlay returns an Overlay; the cast keeps a Marker reference so the next call can
        // remove it.
        locationMarker = mBaiduMap?.addOverlay(markerOptions) as Marker?
        mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng))
        setAddress(latLng)
    }


    /**
     * The date label gets the device's current time, replacing the lastSyncTime written by
     * getFriendList, so it shows when the marker was last drawn.
     */
    private fun setAddress(latLng: LatLng) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        requireView().findViewById<TextView>(R.id.id_fragment_location_date)
                ?.setText(format.format(Date()))
        // Asks for at most one address. A null or empty list, or an unreachable geocoder, leaves the
        // address label with its previous text.
        val fromLocation: List<Address>? = try { Geocoder(mActivity, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1) } catch (e: IOException) { null }
        // Only the first address line of the first result is used. Members see it as is, while
        // others see it inside a fixed prompt.
        if (fromLocation != null && fromLocation.isNotEmpty()) {
            val member = SettingPreference.getUserInfoData().isMember
            if (member) {
                requireView().findViewById<TextView>(R.id.id_fragment_location_address)?.run {
                    setText(fromLocation[0]?.getAddressLine(0))
                }
            } else {
                requireView().findViewById<TextView>(R.id.id_fragment_location_address)?.run {
                    setText("已追踪到" + fromLocation[0]?.getAddressLine(0) + "的位置，点击查看")
                }
            }
        }
    }

    /**
     * Once the fragment is initialised, it marks itself visible to the user.
     */
    override fun data() {
        super.data()
        if (isInitial) {
            setUserVisibleHint(true)
        }
    }

    /**
     * Loads only when initialised and visible, so a hidden page does not start a poll or a
     * location client.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        if (isInitial && isVisible) {
            getFriendList()
            checkPhoneStatus()
        }
    }

    /**
     * Same guard as lazyLoad; on return to the page it also resumes the map view, which onPause
     * paused.
     */
    override fun onResume() {
        super.onResume()
        if (isInitial && isVisible) {
            getFriendList()
            checkPhoneStatus()
            requireView().findViewById<TextureMapView>(R.id.id_fragment_location_service_map)?.onResume()
        }
    }

    /**
     * The map view must get its lifecycle calls from the fragment; onPause, onSaveInstanceState
     * and onDestroyView forward them.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_service_map)?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_service_map)
                ?.onSaveInstanceState(outState)
    }

    /**
     * The map view's onDestroy runs last, after the location layer is switched off, so no fix is
     * drawn into a destroyed map.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The poll and the own location stop with the view; a new view loads the friend list again.
        RxTimerUtil.cancel()
        locationClient?.stop()
        mBaiduMap?.setMyLocationEnabled(false)
        requireView().findViewById<TextureMapView>(R.id.id_fragment_location_service_map)?.onDestroy()
    }


    /**
     * The result picks the mode. A non-empty list shows the first friend and polls their position,
     * while an empty list or a failure shows the phone panel and the device's own location.
     */
    private fun getFriendList() {
        ApiClient.getUserApi()?.getFriendList()
                ?.compose(RxSchedulers.observableIO2Main())
                ?.subscribe(object : BaseObserver<List<FriendEntity>?>() {
                    override fun onSuccess(result: List<FriendEntity>?) {
                        if (result != null && result.size > 0) {
                            // Hides the own-location dot so only the friend marker shows. A
                            // LocationClient started earlier is not stopped here.
                            mBaiduMap?.setMyLocationEnabled(false)
                            requireView().findViewById<LinearLayout>(R.id.id_fragment_location_window_layout)
                                    ?.run { visibility = View.VISIBLE }
                            requireView().findViewById<RelativeLayout>(R.id.id_fragment_location_edit_layout)
                                    ?.run { visibility = View.GONE }
                            requireView().findViewById<TextView>(R.id.id_fragment_location_name)?.run { text = result[0].showName }
                            requireView().findViewById<TextView>(R.id.id_fragment_location_date)?.run { text = result[0].lastSyncTime }
                            // result[0] is the default friend until one is picked in the dialog
                            // below.
                            Glide.with(AppliContext.get()).load(result[0]?.headImage)
                                    .apply(RequestOptions().transform(CircleCrop())).into(requireView().findViewById(R.id.id_fragment_location_img))
                            // Starts the 10-second poll for the first friend's uid.
                            queryLocation(result[0].friendUid)
                            // Members open the friend's track page with -1 as the track id;
                            // non-members go to the membership page.
                            requireView().findViewById<TextView>(R.id.id_fragment_location_my_track)?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    AdJustUtils.onEvent("pdz5zg")
                                    if (SettingPreference.getUserInfoData().isMember) {
                                        JumpUtils.jumpOtherLocation(result[0]?.friendUid ?: "", -1, true)
                                    } else {
                                        JumpUtils.jumpMemberActivity("地图页好友跟踪点击")
                                    }
                                }
                            })

                            requireView().findViewById<TextView>(R.id.id_fragment_location_other)?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    AdJustUtils.onEvent("1t5bc5")
                                    // The arrow drawable shows the open state while the dialog is
                                    // up, and the pick handler sets the closed-state drawable
                                    // back. setBounds is needed because setCompoundDrawables does
                                    // not size the drawable.
                                    val drawable = AppliContext.get().resources.getDrawable(R.drawable.location_other_friends_top)
                                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                    requireView().findViewById<TextView>(R.id.id_fragment_location_other)?.setCompoundDrawables(null, null, drawable, null)
                                    // The dialog gets a mutable copy of the list and calls back
                                    // with the picked FriendEntity.
                                    CenterDialog.showDialogOtherFriends(activity, result.toMutableList(), requireView().findViewById(R.id.id_fragment_location_other), object : OnRecycleItemClickListener<FriendEntity> {
                                        override fun onItemClick(view: View, position: Int, data: FriendEntity) {
                                            val drawable = AppliContext.get().resources.getDrawable(R.drawable.location_other_friends_down)
                                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                            requireView().findViewById<TextView>(R.id.id_fragment_location_other)?.setCompoundDrawables(null, null, drawable, null)
                                            requireView().findViewById<TextView>(R.id.id_fragment_location_name)?.run { text = data.showName }
                                            requireView().findViewById<TextView>(R.id.id_fragment_location_date)?.run { text = data.lastSyncTime }
                                            Glide.with(AppliContext.get()).load(data.headImage).apply(RequestOptions().transform(CircleCrop()))?.into(requireView().findViewById(R.id.id_fragment_location_img))
                                            // Switching friends cancels the old poll inside
                                            // queryLocationSelf and starts a new one for this uid.
                                            queryLocation(data.friendUid)
                                            // The track button's listener is replaced so it opens
                                            // the picked friend, not result[0].
                                            requireView().findViewById<TextView>(R.id.id_fragment_location_my_track)?.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    if (SettingPreference.getUserInfoData().isMember) {
                                                        JumpUtils.jumpOtherLocation(data.friendUid, -1, true)
                                                    } else {
                                                        JumpUtils.jumpMemberActivity("地图页好友跟踪点击")
                                                    }
                                                }
                                            })
                                        }
                                    })
                                }
                            })
                        } else {
                            // The friend card is hidden and the phone panel shown, so the user can
                            // add a first friend.
                            requireView().findViewById<LinearLayout>(R.id.id_fragment_location_window_layout)?.run { visibility = View.GONE }
                            requireView().findViewById<RelativeLayout>(R.id.id_fragment_location_edit_layout)?.run { visibility = View.VISIBLE }
                            locationMy()
                            requireView().findViewById<TextView>(R.id.id_fragment_location_my_track)?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // The own track opens with the stored uid and track id, where
                                    // friends get -1, and with no membership check.
                                    val uid: String = SettingPreference.getUid()
                                    val trackId: Long = SettingPreference.getTrackId()
                                    JumpUtils.jumpOtherLocation(uid, trackId, true)
                                }
                            })
                        }
                    }

                    // A failed friend list is handled like an empty one: phone panel, own
                    // location, own track button.
                    override fun onFailure(e: Throwable?, errorCode: String?, msg: String?) {
                        requireView().findViewById<LinearLayout>(R.id.id_fragment_location_window_layout)?.run { visibility = View.GONE }
                        requireView().findViewById<RelativeLayout>(R.id.id_fragment_location_edit_layout)?.run { visibility = View.VISIBLE }
                        locationMy()
                        requireView().findViewById<TextView>(R.id.id_fragment_location_my_track)?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                val uid: String = SettingPreference.getUid()
                                val trackId: Long = SettingPreference.getTrackId()
                                JumpUtils.jumpOtherLocation(uid, trackId, true)
                            }
                        })
                    }
                })
    }

    /**
     * Sets zoom 18 with no target; the first fix in MyLocationListener then centres on the device.
     * It shows the user's avatar, or the bundled default icon when no user data is stored.
     */
    fun locationMy() {
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().zoom(18F).build()))
        val userInfoData = SettingPreference.getUserInfoData()
        if (userInfoData != null) {
            Glide.with(AppliContext.get()).load(userInfoData.headImage).apply(RequestOptions().transform(CircleCrop()))?.into(requireView().findViewById(R.id.id_fragment_location_img))
        } else {
            Glide.with(AppliContext.get()).load(R.drawable.default_icon).apply(RequestOptions().transform(CircleCrop()))?.into(requireView().findViewById(R.id.id_fragment_location_img))
        }
        Log.i("startLocation", "run locationMy")
        startLocation()
    }

    /**
     * Shows the unlock dialog; its action opens the membership page with this fragment's name as
     * the source.
     */
    fun showGotoUnlockDialog() {
        CenterDialog.showGotoUnlockDialog(activity) { JumpUtils.jumpMemberActivity("LocationFragmentBaiDuMap") }
    }

    /**
     * Presenter callback after addFriends succeeds; it only shows a toast, and the label is left
     * as it was.
     */
    override fun addFriendsSuc() {
        Utils.showToast(AppliContext.get(), "send")
    }

    override fun addFriendsFail() {
    }

    /**
     * Maps the lookup status to label, color and enabled state: 0 "Invite", 1 "Find Now", both
     * blue and enabled; 2 "Me", 3 "Sent", both grey and disabled. For example, status 2 gives a
     * grey, disabled "Me".
     */
    override fun findSuc(result: FindUserEntity?) {
        var focus = true
        var addFriendStatus = ""
        var color = ""
        if (result == null) {
            status = 0
        } else {
            status = result.status
        }
        when (status) {
            0 -> {
                focus = true
                addFriendStatus = "Invite"
                color = "#568EFC"
            }
            1 -> {
                focus = true
                addFriendStatus = "Find Now"
                color = "#568EFC"
            }
            2 -> {
                focus = false
                addFriendStatus = "Me"
                color = "#999999"
            }
            3 -> {
                focus = false
                addFriendStatus = "Sent"
                color = "#999999"
            }
        }
        // The field is read again because the reply can arrive after more edits; a number now
        // under 5 characters, or a non-member, gets the "Find Now" reset instead of the result.
        var phoneNum = requireView().findViewById<EditText>(R.id.ed_location_edit_phone)?.text.toString()
        var userInfo = SettingPreference.getUserInfoData()
        if (phoneNum.length >= 5 && userInfo.isMember) {
            tag = true
            requireView().findViewById<TextView>(R.id.tv_location_add).text = addFriendStatus
            requireView().findViewById<TextView>(R.id.tv_location_add).setTextColor(Color.parseColor(color))
            requireView().findViewById<TextView>(R.id.tv_location_add).isEnabled = focus
        } else {
            if (tag) {
                requireView().findViewById<TextView>(R.id.tv_location_add)?.text = ("Find Now")
                requireView().findViewById<TextView>(R.id.tv_location_add).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_location_add).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_location_add).setTextColor(Color.parseColor("#568EFC"))
                tag = false
            }
        }
    }

    override fun setTipsView(style: String, text: String) {
    }

    /**
     * Members share an invite link built from Constant.Param.invite with headImage, phoneNo and
     * shareCode query parameters. Non-members go to the membership page. A null user does nothing.
     */
    fun toShare() {
        EventUtils.onEvent("addfriend_wx_friend_add")
        val userInfo = SettingPreference.getUserInfoData()
        if (userInfo != null) {
            if (userInfo.isMember) {
                val shareEntity = ShareEntity()
                shareEntity.share_media = (2)
                shareEntity.share_type = (3)
                shareEntity.url = (Constant.Param.invite + "?headImage=" + userInfo.headImage + "&phoneNo=" + userInfo.phoneNo + "&shareCode=" + userInfo.shareCode)
                shareEntity.icon = (userInfo.appIcon ?: "")
                shareEntity.desc = getString(R.string.share_desc)
                shareEntity.title = getString(R.string.app_name)
                EventUtils.onShare(shareEntity.share_media)
                LogUtils.d("qqbs", "share_user:" + shareEntity.url)
                // Only the URL and description go to FacebookShareUtil; icon and title are set on
                // the entity but not passed.
                FacebookShareUtil.share(Uri.parse(shareEntity.url), shareEntity.desc)
            } else {
                JumpUtils.jumpMemberActivity("地图页添加facebook好友点击")
            }
        }
    }

    /**
     * Any result code 1000 sets the area label, so SelectAreaActivity must return that code. A
     * missing "code" extra gives "+1".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1000) {
            requireView().findViewById<TextView>(R.id.tv_location_area_btn)?.run { text = "+" + (data?.getStringExtra("code") ?: "1") }
        }
    }

    private fun checkPhoneStatus() {
    }

    /**
     * Listener for a LocationClient. Every fix moves the own-location dot. The first fix always
     * centres the map; later fixes recentre only after a very large jump from that first fix.
     */
    private class MyLocationListener(mActivity: Activity, mapView: TextureMapView) : BDAbstractLocationListener() {
        /**
         * Latitude and longitude are set only from the first fix and never updated, so later fixes
         * are compared with that first fix.
         */
        var latitude = 0.0
        var longitude = 0.0
        var mActivity: Activity? = null
        /**
         * Cleared on the first non-null fix, so the forced centring in run happens once for each
         * listener. startLocation builds a new listener, and a new listener centres again.
         */
        var isFirst = true
        var mapView: TextureMapView? = null
        /**
         * A null fix or a missing map view ends the call before any state changes, so isFirst
         * stays true until a usable fix arrives.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null || mapView == null) {
                return
            }
            if (isFirst) {
                isFirst = false
                latitude = location.latitude
                longitude = location.longitude
                run(location)
            }
            // The dot moves on every fix before the jump test; on the first fix run has already
            // set the same data.
            mapView?.map?.setMyLocationData(MyLocationData.Builder().accuracy(location.radius).direction(location.direction)
                    .latitude(location.latitude).longitude(location.longitude).build())
            if (latitude != location.latitude || longitude != location.longitude) {
                //经纬度变化超过20时，移动地图位置
                if (Math.ceil(Math.abs(latitude - location.latitude)) > 20 || Math.ceil(Math.abs(longitude - location.longitude)) > 20) {
                    run(location)
                }
            }
        }

        /**
         * Sets the dot from the fix, then animates the camera to it at zoom 18, the zoom
         * showLocationOnMap uses too.
         */
        fun run(location: BDLocation) {
            val locData: MyLocationData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .direction(location.direction)
                    .latitude(location.latitude)
                    .longitude(location.longitude).build()

            mapView?.map?.setMyLocationData(locData)
            val latLng = LatLng(location.latitude, location.longitude)
            mapView?.map?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                    MapStatus.Builder().target(latLng).zoom(18F).build()))
        }

        /**
         * Copies the constructor arguments into the nullable fields that onReceiveLocation and run
         * read.
         */
        init {
            this.mActivity = mActivity
            this.mapView = mapView
        }
    }


}
