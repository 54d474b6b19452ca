/*
 * Receives location results as a LatLng and as the raw Location with a stop flag.
 */
package com.brinelia.lbsfamilymappp.utils

import android.location.Location
import com.google.android.gms.maps.model.LatLng

interface CLocationCallBack {
    fun onLatLngResult(latLng: LatLng)
    fun onLocationChange(location: Location?, isStopUpdate: Boolean)
}
