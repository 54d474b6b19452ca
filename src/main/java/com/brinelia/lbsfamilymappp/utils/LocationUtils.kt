/*
 * Holds a nullable AMap location client and its options; both start null, and nothing here creates
 * them.
 */
package com.brinelia.lbsfamilymappp.utils

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

class LocationUtils {

    var mLocationClient: AMapLocationClient? = null

    var mLocationOption: AMapLocationClientOption? = null

}
