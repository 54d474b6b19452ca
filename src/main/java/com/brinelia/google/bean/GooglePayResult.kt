package com.brinelia.google.bean

/**
 * Plain purchase holder. Every field starts as an empty string, never null.
 */
class GooglePayResult {
    constructor()

    //packageName
    var packageName: String =""
    var orderId: String = ""//order Id
    var productId: String = ""//product Id
    var developerPayload: String = ""//Developer Payload
    var obfuscatedAccountid: String = ""//obfuscated account id
    var purchaseTime:String = ""//purchase time
    var purchaseState:String = ""//state
    var purchaseToken: String = ""//token

}
