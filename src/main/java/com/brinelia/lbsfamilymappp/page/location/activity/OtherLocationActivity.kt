/*
 * Shows a person's recorded track, or a single current position, on a Baidu map, and lets the user
 * pick the time window to query. Intent extras name the terminal, and queryTrack sends that name
 * and the window in milliseconds to the server. On success it either draws the whole track with
 * drawTrackOnMap or pins only the last point with showLocationOnMap. drawTrackOnMap adds start and
 * end markers, a polyline and a moving arrow, then starts moveLooper, whose worker thread steps
 * the arrow along pointsList and posts each position to the main thread. Each successful query
 * first calls clearTracksOnMap, and a failed one falls back to startLocation, which follows the
 * device's own fixes.
 */
package com.brinelia.lbsfamilymappp.page.location.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ZoomControls
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.PointEntity
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.utils.CenterDialog
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_other_location.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import kotlin.math.atan
import kotlin.math.sqrt

/**
 * Hosts the map view id_activity_other_location_map and forwards onResume, onPause,
 * onSaveInstanceState and onDestroy to it.
 */
class OtherLocationActivity : BaseActivity() {
    private val overlays = ArrayList<Overlay>()
    private val endMarkers = LinkedList<Marker>()
    /**
     * Start and end markers added by drawTrackOnMap. Entries are null when mBaiduMap was null at
     * draw time, which is why clearTracksOnMap removes them with a safe call.
     */
    private val markerOptions: ArrayList<Overlay?> = ArrayList()
    /**
     * The arrow added by drawTrackOnMap. The runnables that moveLooper posts move and rotate it,
     * and clearTracksOnMap removes it before the next draw.
     */
    var mMoveMarker: Marker? = null
    var mBaiduMap: BaiduMap? = null
    private val moveMarkers = LinkedList<SmoothMoveMarker>()
    private var recoupCheckBox: Boolean = false
    private var bindRoadCheckBox: Boolean = false

    /**
     * Terminal name from the intent. It is sent as the query key and compared with the stored uid
     * to tell the user's own track from a friend's.
     */
    private var TERMINAL_NAME = ""
    private var trackId = -1L
    private var starDate: Date? = null
    private var endDate: Date? = null
    private var dateFormat: SimpleDateFormat? = null
    private var startTimeMillis = System.currentTimeMillis() - 1000 * 60 * 60 * 5 // 查询轨迹开始时间,默认当前时间前五个小时
    private var endTimeMillis = System.currentTimeMillis() // 查询轨迹结束时间,默认当前时间

    private var isDrawSuc = false
    private var mPolyline: Polyline? = null
    private var pg = 1
    /**
     * Points from the last successful query, replaced as a whole on success. The query button and
     * showLocationOnMap both empty it.
     */
    private val mPointList: MutableList<PointEntity> = ArrayList()
    /**
     * Main-looper handler. moveLooper posts every marker change through it, so the arrow is
     * changed on the UI thread and not on the worker thread.
     */
    var mHandler = Handler(Looper.getMainLooper())
    /**
     * Coordinates of the track being animated. drawTrackOnMap builds a fresh list, and moveLooper
     * reads it by index.
     */
    var pointsList: ArrayList<LatLng> = ArrayList()
    /**
     * Pause in milliseconds between two steps of the moving arrow.
     */
    val TIME_INTERVAL = 10
    /**
     * Length of one arrow step in degrees, measured along the segment. getXMoveDistance and
     * getYMoveDistance split it into its longitude and latitude parts.
     */
    private val DISTANCE = 0.0002
    /**
     * The single pin for a shown position. showLocationOnMap removes the previous pin before
     * adding a new one.
     */
    private var locationMarker: Marker? = null
    private var locationClient: LocationClient? = null
    override fun layoutID(): Int = R.layout.activity_other_location
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        mBaiduMap = id_activity_other_location_map.map
        // 不显示百度地图Logo
        var child = id_activity_other_location_map?.getChildAt(1)
        // Only the map view's child at index 1 is checked, by type. INVISIBLE hides it but keeps
        // its layout space.
        if (child != null && (child is ImageView || child is ZoomControls)) {
            child.visibility = View.INVISIBLE
        }

        // A missing name becomes an empty string and a missing trackId becomes -1.
        TERMINAL_NAME = intent.getStringExtra("name") ?: ""
        trackId = intent.getLongExtra("trackId",-1)
    }

    /**
     * Wires the toolbar, the query button and the time fields, logs a view event, fills both time
     * fields from the default window and then shows an initial position.
     */
    override fun init() {
        initSDK()

        // A terminal name equal to the stored uid means the user is viewing their own track. The
        // same test picks the title, the analytics events and the initial map content.
        if (TextUtils.equals(TERMINAL_NAME, SettingPreference.getUid())) {
            id_activity_other_location_title?.text = getString(R.string.fragment_location_text_1)
        } else {
            id_activity_other_location_title?.text = getString(R.string.fragment_location_text_2)
        }

        id_activity_other_location_toolbar?.setNavigationOnClickListener {
            finish()
        }

        if (TextUtils.equals(TERMINAL_NAME, SettingPreference.getUid())) {
            EventUtils.onEvent("location_mytrack_view")
        } else {
            EventUtils.onEvent("location_friendtrack_view")
        }

        // 查询按钮
        id_activity_other_location_query?.setOnClickListener {
            if (TextUtils.equals(TERMINAL_NAME, SettingPreference.getUid())) {
                //我的轨迹查询按钮单击
                EventUtils.onEvent("mytrack_querybutton_click")
                AdJustUtils.onEvent("gfue5l")
            } else {
                //朋友轨迹查询按钮单击
                EventUtils.onEvent("friendtrack_querybutton_click")
                AdJustUtils.onEvent("fxv5xb")
            }
            // Only a logged-in user can query. The list and the page counter are reset first, and
            // the result is drawn as a full track.
            if (JumpUtils.isLogin()) {
                mPointList.clear()
                pg = 1
                queryTrack(true)
            }
        }

        // 选择日期
        id_activity_other_location_start_time?.setOnClickListener {
            // starDate is refreshed from startTimeMillis first, so the picker opens on the
            // currently chosen start and not on the time the page opened.
            starDate?.time = startTimeMillis
            val selectedDate = Calendar.getInstance()
            selectedDate.time = starDate
            showDateDialog(getString(R.string.fragment_location_text_3), selectedDate)
        }
        id_activity_other_location_end_time?.setOnClickListener {
            endDate?.time = endTimeMillis
            val selectedDate = Calendar.getInstance()
            selectedDate.time = endDate
            showDateDialog(getString(R.string.fragment_location_text_4), selectedDate)
        }

        // Tapping either label acts like tapping its time field, so both open the same picker.
        id_activity_other_location_end_title?.setOnClickListener {
            id_activity_other_location_end_time?.performClick()
        }
        id_activity_other_location_start_title?.setOnClickListener {
            id_activity_other_location_start_time?.performClick()
        }

        // Both fields start from the default window. For example, a page opened at 15:00 shows
        // 10:00 to 15:00.
        starDate = Date()
        endDate = Date()
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        starDate?.time = startTimeMillis
        endDate?.time = endTimeMillis
        id_activity_other_location_start_time?.text = dateFormat?.format(starDate)
        id_activity_other_location_end_time?.text = dateFormat?.format(endDate)
         pg = 1
        if (TextUtils.equals(TERMINAL_NAME, SettingPreference.getUid())) {//地图定位我的位置
            // Stored coordinates that are missing or not numeric become 0.0, and a 0.0 in either
            // one skips the initial pin.
            var lat = SettingPreference.getLat().toDoubleOrNull()?:0.0
            var lon= SettingPreference.getLon().toDoubleOrNull()?:0.0
            if (lat != 0.0 && lon !=0.0){
                showLocationOnMap(LatLng(lat, lon))

            }
        }else{
            // For another terminal the default window is queried without drawing, so only the last
            // reported point is pinned.
            queryTrack(false)
        }
    }

    /**
     * All overlays tracked in the lists are removed and the lists emptied, and mPolyline and
     * mMoveMarker are removed so that the next query draws its own track.
     */
    private fun clearTracksOnMap() {
        for (o in overlays) {
            o.remove()
        }
        for (m in endMarkers) {
            m.remove()
        }
        for (o in markerOptions) {
            o?.remove()
        }
        for (m in moveMarkers) {
            m.removeMarker()
        }

        locationMarker?.remove()
        mMoveMarker?.remove()
        endMarkers.clear()
        overlays.clear()
        moveMarkers.clear()
        markerOptions.clear()
        mPolyline?.remove()
        mPolyline = null
    }

    fun initSDK() {
    }

    /**
     * showTracks
     */
    private fun queryTrack(isDrawTrack: Boolean) {
        Log.d("qqbs", "Constant.SERVICE_ID:" + "<SERVICE_ID>" + "-----TERMINAL_NAME:" + TERMINAL_NAME)
        // The window bounds go to the server as decimal strings of epoch milliseconds.
        ApiClient.getHomeDataApi().queryTrack(TERMINAL_NAME, startTimeMillis.toString(), endTimeMillis.toString())
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(object : BaseObserver<List<PointEntity>?>() {
                    override fun onSuccess(result: List<PointEntity>?) {
                        // A null or empty result leaves the map unchanged and only shows the
                        // no-track dialog.
                        if (result != null && result.isNotEmpty()) {
                            mPointList.clear()
                            mPointList.addAll(result)
                            clearTracksOnMap()
                            // clearTracksOnMap has just forgotten mPolyline, so each query draws its own track.
                            if (isDrawTrack) {
                                if (mPolyline == null) {
                                    drawTrackOnMap(mPointList)
                                }
                            } else {
                                // Without drawing, only the newest point is pinned. For a
                                // three-point result, lastIndex is 2.
                                val lastIndex = result.size - 1
                                if (lastIndex >= 0 && lastIndex < result.size) {
                                    var llt = LatLng(result.get(lastIndex).getLat(), result.get(lastIndex).getLon())
                                showLocationOnMap(llt)

                                }

                            }

                        } else {
                            CenterDialog.showDialogNoTract(this@OtherLocationActivity, TERMINAL_NAME)
                        }
                    }

                    // Any failure falls back to following the device's own location instead of the
                    // terminal's.
                    override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                        startLocation()
                    }
                })
    }

    /**
     * Needs at least one point, because the polyline and the moving arrow both start from
     * mPointList[0]. queryTrack only calls it with a non-empty list.
     */
    private fun drawTrackOnMap(mPointList: List<PointEntity>) {
        // The device's own dot is hidden so that only the track is shown.
        mBaiduMap?.isMyLocationEnabled = false
        val b = LatLngBounds.Builder()
        if (mPointList.size > 0) {
            val pathRes = mPointList[0]
            val points1 = LatLng(pathRes.getLat(), pathRes.getLon())
            // 起点标志
            val options = MarkerOptions().position(points1)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location2))
            markerOptions.add(mBaiduMap?.addOverlay(options))
        }
        // A one-point track gets only the start marker.
        if (mPointList.size > 1) {
            val pathRes = mPointList[mPointList.size - 1]
            val points1 = LatLng(pathRes.getLat(), pathRes.getLon())
            // 终点标志
            val options = MarkerOptions().position(points1)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location2))
            markerOptions.add(mBaiduMap?.addOverlay(options))
        }

        val points = ArrayList<LatLng>()
        // pointsList is rebuilt from the same points so that moveLooper can walk them.
        pointsList = ArrayList()
        for (pathRes in mPointList) {
            val points1 = LatLng(pathRes.getLat(), pathRes.getLon())
            pointsList.add(points1)
            points.add(points1)
            b.include(points1)
        }

        points.add(LatLng(mPointList[0].getLat(), mPointList[0].getLon()))
        val ooPolyline = PolylineOptions()
                .points(points)
                .width(10)
                .color(resources.getColor(R.color.color_528bff))

        mPolyline = mBaiduMap?.addOverlay(ooPolyline) as Polyline

        // Flat and anchored at its centre, so the arrow lies on the map and turns about its
        // middle. Its first rotation follows the first polyline segment.
        val markerOption = MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_move))
                .position(points[0])
                .rotate(getAngle(0).toFloat())

        mMoveMarker = mBaiduMap?.addOverlay(markerOption) as Marker
        // Started only after mMoveMarker exists, since moveLooper moves that marker.
        moveLooper()
        id_activity_other_location_map.showZoomControls(false)
    }

    /**
     * 根据点获取图标转的角度
     */
    private fun getAngle(startIndex: Int): Double {
        // Reads from mPolyline, so it must run after the polyline is added. A startIndex with no
        // following point throws.
        if (startIndex + 1 >= mPolyline?.points?.size ?: 0) {
            throw RuntimeException("index out of bonds")
        }
        val startPoint = mPolyline?.points?.get(startIndex)
        val endPoint = mPolyline?.points?.get(startIndex + 1)

        return if (endPoint != null && startPoint != null) {
            getAngle(startPoint, endPoint)
        } else 0.0
    }

    /**
     * 根据两点算取图标转的角度
     */
    fun getAngle(fromPoint: LatLng, toPoint: LatLng): Double {
        // Angles are in degrees, with north at 0 and counter-clockwise positive: due north gives
        // 0, south 180, east -90 and west 90.
        val slope = getSlope(fromPoint, toPoint)
        if (slope == java.lang.Double.MAX_VALUE) {
            return if (toPoint.latitude > fromPoint.latitude) {
                0.0
            } else {
                180.0
            }
        }
        if (slope == 0.0) {
            return if (toPoint.longitude > fromPoint.longitude) {
                -90.0
            } else {
                90.0
            }
        }
        val deltAngle: Float
        // k has the sign of the longitude change, because dlat * slope equals dlat squared over
        // dlon. A westward move therefore adds 180.
        val k = (toPoint.latitude - fromPoint.latitude) * slope
        deltAngle = if (k < 0) {
            180f
        } else {
            0f
        }
        val radio = atan(slope)
        // Example: a north-east move with slope 1 gives 45 + 0 - 90 = -45, and the reverse
        // south-west move gives 45 + 180 - 90 = 135.
        return 180.0 * (radio / Math.PI) + deltAngle - 90
    }

    /**
     * 根据点和斜率算取截距
     */
    fun getInterception(slope: Double, point: LatLng): Double {
        // Returns b in lat = slope * lon + b. For slope 2 through longitude 3 and latitude 10, b
        // is 10 - 6 = 4.
        return point.latitude - slope * point.longitude
    }

    /**
     * 算取斜率
     */
    fun getSlope(fromPoint: LatLng, toPoint: LatLng): Double {
        // A segment with equal longitudes is vertical and returns Double.MAX_VALUE, which getAngle
        // and the move-distance methods test for.
        return if (toPoint.longitude == fromPoint.longitude) {
            java.lang.Double.MAX_VALUE
        } else (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude)
    }

    /**
     * 算取 X 轴上滑动距离
     */
    fun getXMoveDistance(slope: Double): Double {
        // Vertical and horizontal segments step the full DISTANCE. Otherwise the result reduces to
        // DISTANCE / sqrt(1 + slope²), which is about 0.000141 for slope 1.
        return if (slope == java.lang.Double.MAX_VALUE || slope == 0.0) {
            DISTANCE
        } else Math.abs(DISTANCE * 1 / slope / sqrt(1 + 1 / (slope * slope)))
    }

    /**
     * 算取 Y 轴上滑动距离
     */
    fun getYMoveDistance(slope: Double): Double {
        // Otherwise the result is DISTANCE * |slope| / sqrt(1 + slope²), so the x and y steps
        // together span DISTANCE. For slope 1 this is also about 0.000141.
        return if (slope == java.lang.Double.MAX_VALUE || slope == 0.0) {
            DISTANCE
        } else Math.abs(DISTANCE * slope / sqrt(1 + slope * slope))
    }

    /**
     * 循环进行轨迹滑动
     */
    fun moveLooper() {
        // Runs on a worker thread and sleeps TIME_INTERVAL ms per step, until the page is destroyed.
        // Marker updates are posted to the main looper through mHandler.
        Thread {
            // lastIndex is fixed when the thread starts. Each outer pass animates the segment from
            // point i to point i + 1.
            val lastIndex = pointsList.size - 1
            var i = 0
            while (i < lastIndex && !isDestroyed) {
                val startPoint: LatLng = pointsList[i]
                i++
                val endPoint: LatLng = pointsList[i]
                // The arrow first jumps to the segment start and turns toward the segment end.
                mHandler.post(Runnable {
                    if (mBaiduMap == null) {
                        return@Runnable
                    }
                    mMoveMarker?.setPosition(startPoint)
                    mMoveMarker?.setRotate(getAngle(startPoint, endPoint).toFloat())
                })

                // 斜率
                val slope = getSlope(startPoint, endPoint)
                // 是不是正向的标示（向上设为正向）
                val isReverse =
                        startPoint.latitude > endPoint.latitude
                // 是不是调转了X坐标（向右调转设为正向）
                val isReverseX =
                        startPoint.longitude > endPoint.longitude
                // 轨迹所在直线的截距
                val intercept = getInterception(slope, startPoint)
                // 轨迹横坐标移动距离
                val xMoveDistance = if (isReverseX) getXMoveDistance(slope) else -1 * getXMoveDistance(slope)
                // The signs are chosen so that subtracting a step moves toward endPoint. For
                // example, a southward segment gets a positive y step, which lowers the latitude.
                val yMoveDistance = if (isReverse) getYMoveDistance(slope) else -1 * getYMoveDistance(slope)
                // The inner loop runs while the current point stays on the start side of endPoint
                // on both axes. In the sloped case only latitude changes, so latitude alone ends
                // the segment.
                var latitude = startPoint.latitude
                var longitude = startPoint.longitude
                // 沿线段逐步移动标记，每步间隔 TIME_INTERVAL 毫秒
                while (!isDestroyed && ((latitude > endPoint.latitude) == isReverse)
                        && ((longitude > endPoint.longitude) == isReverseX)) {
                    val finalLatLng: LatLng
                    // Vertical segments keep the longitude and step the latitude, and horizontal
                    // ones step the longitude. Sloped ones step the latitude and take the
                    // longitude from the line through startPoint.
                    if (slope == java.lang.Double.MAX_VALUE) {
                        finalLatLng = LatLng(latitude, longitude)
                        latitude -= yMoveDistance
                    } else if (slope == 0.0) {
                        longitude -= xMoveDistance
                        finalLatLng = LatLng(latitude, longitude)
                    } else {
                        // Example: slope 2, intercept 4 and latitude 10 give longitude (10 - 4) /
                        // 2 = 3.
                        finalLatLng = LatLng(latitude, (latitude - intercept) / slope)
                        latitude -= yMoveDistance
                    }
                    // A point at exactly 0,0 is neither posted nor followed by a pause.
                    if (finalLatLng.latitude != 0.0 || finalLatLng.longitude != 0.0) {
                        mHandler.post {
                            if (mBaiduMap == null) {
                                return@post
                            }
                            mMoveMarker?.setPosition(finalLatLng)
                            mMoveMarker?.setPositionWithInfoWindow(finalLatLng)
                        }
                        // An interrupt only cuts this pause short. The loop goes on and still ends
                        // on isDestroyed.
                        try {
                            Thread.sleep(TIME_INTERVAL.toLong())
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }.start()
    }

    /**
     * Pins one position at zoom 18, replacing any earlier pin, and empties mPointList.
     */
    private fun showLocationOnMap(llt :LatLng ){
        locationMarker?.remove()
        val options = MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location2))
                .position(llt)
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(llt).zoom(18f).build()))
        locationMarker = mBaiduMap?.addOverlay(options) as Marker?
        mPointList.clear()
    }

    private fun startLocation() {
        Log.i("startLocation", "run startLocation")
        // Turns the own-location layer on. drawTrackOnMap turns it off again.
        mBaiduMap?.isMyLocationEnabled = true

        // 设置定位图层的显示模式和图标
        val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        val mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.location2)
        mBaiduMap?.setMyLocationConfiguration(MyLocationConfiguration(mCurrentMode, true, mCurrentMarker))
        // Any earlier client is stopped first, so repeated failures do not leave two clients
        // delivering fixes.
        locationClient?.stop()
        val client = LocationClient(mActivity).also { locationClient = it }
        val option = LocationClientOption()
        option.setOpenGps(true) // 是否打开GPS
        option.coorType = "bd09ll" // 设置返回值的坐标类型
        option.setScanSpan(5000) // 定位间隔，单位毫秒
        option.setIsNeedAddress(true) // 返回的定位结果包含地址信息
        client.locOption = option


        /**
         * 使用百度地图LocationClient
         */
        client.registerLocationListener(object : BDAbstractLocationListener() {

            var latitude = 0.0
            var longitude = 0.0
            // These fields belong to this listener, so each startLocation call centres the map
            // again on its own first fix.
            private var isFirst = true

            override fun onReceiveLocation(location: BDLocation?) {
                // Fixes that arrive after the map view is gone are ignored.
                if (location != null && findViewById<View>(R.id.id_activity_other_location_map) != null) {
                    if (isFirst) {
                        isFirst = false
                        latitude = location.latitude
                        longitude = location.longitude
                        run(location)
                    }
                    // Every fix moves the own-location dot.
                    mBaiduMap?.setMyLocationData(MyLocationData.Builder().accuracy(location.radius).direction(location.direction)
                            .latitude(location.latitude).longitude(location.longitude).build())

                    // Later fixes are compared with the first fix, not the previous one. The map
                    // re-centres only when either coordinate differs by more than 20; for example,
                    // latitudes 30.0 and 51.5 do.
                    if (latitude != location.latitude || longitude != location.longitude) {
                        if (Math.ceil(Math.abs(latitude - location.latitude)) > 20 || Math.ceil(Math.abs(longitude - location.longitude)) > 20) {
                            run(location)
                        }
                    }
                }
            }

            // Sets the location dot and animates the camera to the fix at zoom 18.
            private fun run(location: BDLocation) {
                val data = MyLocationData.Builder().accuracy(location.radius) // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.direction).latitude(location.latitude)
                        .longitude(location.longitude).build()
                mBaiduMap?.setMyLocationData(data)
                val ll = LatLng(location.latitude, location.longitude)
                mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(ll).zoom(18f).build()))
            }

        })
        client.start()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(applicationContext)
        id_activity_other_location_map?.onResume()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(applicationContext)
        id_activity_other_location_map?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        id_activity_other_location_map?.onSaveInstanceState(outState)
    }

    /**
     * Stopping the client ends further fixes, and the destroyed state ends moveLooper's thread at
     * its next check.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.stop()
        id_activity_other_location_map?.onDestroy()
    }

    private fun showDateDialog(title: String, selectedDate: Calendar) {
        // The latest time the picker allows is now, so future times cannot be chosen.
        val selectedDateNow = Date()
        selectedDateNow.time = System.currentTimeMillis()
        val end = Calendar.getInstance()
        end.time = selectedDateNow
        val startDate = Calendar.getInstance()
        startDate.set(2020, 3, 30)
        // Year, month, day, hour and minute columns are shown, but no seconds. A confirmed choice
        // is stored as epoch milliseconds, and a null date becomes 0.
        TimePickerView.Builder(this, OnTimeSelectListener { date, v ->
            val checkedDate: Date?=date
            val isStartTimeStr: Boolean = TextUtils.equals(title, getString(R.string.fragment_location_text_7))

            if (isStartTimeStr){
                startTimeMillis =checkedDate?.time ?: 0
                id_activity_other_location_start_time?.text = dateFormat?.format(checkedDate)
            }else{
                endTimeMillis =checkedDate?.time ?: 0
                id_activity_other_location_end_time?.text = dateFormat?.format(checkedDate)
            }
            // An inverted window only triggers a warning. Both values are kept, and a later query
            // still sends them.
            if (startTimeMillis > endTimeMillis) {
                Utils.showToast(AppliContext.get(), getString(R.string.fragment_location_text_8))
            }

        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setCancelText(getString(R.string.fragment_location_text_9))//取消按钮文字
                .setSubmitText(getString(R.string.fragment_location_text_10))//确定按钮文字
                .isCenterLabel(false) //是否显示为对齐样式
                .setTitleText(title)
                .setTitleSize(14)
                .setTitleColor(AppliContext.get().resources.getColor(R.color.color_528bff))
                .setDate(selectedDate)
                .setRangDate(startDate, end)
                .setLabel(getString(R.string.fragment_location_text_11), getString(R.string.fragment_location_text_12), getString(R.string.fragment_location_text_13), getString(R.string.fragment_location_text_14), getString(R.string.fragment_location_text_15), getString(R.string.fragment_location_text_16))
                .build()?.show()
    }

    private fun showNetErrorHint(errorMsg: String) {
    }
}
