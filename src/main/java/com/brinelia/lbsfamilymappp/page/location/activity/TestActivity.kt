/*
 * Shows a map and moves its camera to the device's position, using high-accuracy fused location
 * updates. init asks for the map asynchronously and builds the client, request and callback that
 * the later steps use. Each location result shows a toast and recentres the camera. Updates are
 * requested once the map is ready and fine location is granted, and they are removed in onDestroy.
 * Two helpers report whether GPS or network location is on and build an intent that opens the
 * system location settings.
 */
package com.brinelia.lbsfamilymappp.page.location.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.support.v4.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R

class TestActivity :BaseActivity() ,OnMapReadyCallback{
    /**
     * These three fields are assigned in init, and requestLocationUpdate and onDestroy read them.
     * Reading one before init has run throws UninitializedPropertyAccessException.
     */
    private lateinit var  fusedLocationClient : FusedLocationProviderClient
    private lateinit var  locationRequest : LocationRequest
    private lateinit var  locationCallback :LocationCallback
    private var googleMap : GoogleMap? =null
    /**
     * This is the request code that onRequestPermissionsResult matches. A permission request must
     * use this same value for a grant to start updates.
     */
    private val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1000
    override fun init() {

        val mapFragment =supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationRequest = LocationRequest()
        // A fix is wanted about every 1000 ms, but fixes that other clients trigger are accepted
        // as often as every 500 ms.
        locationRequest.interval = 1000
        locationRequest.fastestInterval = 500
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationCallback = object :LocationCallback(){
            override fun onLocationResult(locationResult: LocationResult?) {
                Utils.showToast(AppliContext.get(),"定位成功")
                    // A null result is ignored, though the toast has already been shown.
                    if (locationResult != null) {
                        handleLocation(locationResult.lastLocation)
                    }
            }
        }

    }

    fun LocationSettingIntent():Intent{
        return Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    }


    /**
     * 判断定位服务是否开启
     *
     * @return true 表示开启
     */
    fun LocationServiceEnable() :Boolean{
        val locationManager =  getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns true when either provider is on, so a device with only network location still
        // counts as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdate(){
        // Callbacks run on the calling thread's looper. Both callers run on the main thread, so
        // handleLocation can touch the map directly.
        fusedLocationClient.requestLocationUpdates(locationRequest,locationCallback, Looper.myLooper())
    }

    @SuppressLint("MissingPermission")
    private fun handleLocation(location: Location){
        val current =LatLng(location.latitude,location.longitude)
        // Zoom 15 is roughly street level. googleMap is null until onMapReady, so a fix that
        // arrives earlier, for example after a permission grant, moves nothing.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(current,15f))
    }
    override fun onMapReady(map: GoogleMap?) {
        googleMap =map
        // Updates start here only if fine location is already granted. Otherwise they start from
        // onRequestPermissionsResult once it is granted; they stop when the page is destroyed.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED){
            this.requestLocationUpdate()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull handles an empty grantResults, which arrives when the request is
        // interrupted. In that case no updates start.
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            this.requestLocationUpdate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }
    override fun layoutID(): Int = R.layout.activity_test
}
