package com.brinelia.cms.net.model

class UploadLocationEntity(latitude:String,longitude:String,city:String,cityCode:String,address:String?,locationType:String) {
    var latitude: String = ""
    var longitude: String = ""
    var city: String = ""
    var cityCode: String = ""
    var address: String = ""
    var locationType: String = ""//定位类型

    /**
     * Constructor arguments aren't properties; init copies all six (a null address as "") into the
     * mutable fields, which otherwise start empty.
     */
    init {
        this.latitude = latitude
        this.longitude = longitude
        this.city = city
        this.cityCode = cityCode
        this.address = address ?: ""
        this.locationType = locationType
    }
}
