/*
 * Wallet summary with coin totals and exchange rate as nullable strings, plus a daily history in
 * which each Entity groups one day's WalletCoinsEntity records, each optionally linking a Database
 * record.
 */
package com.brinelia.cms.net.model

class WalletEntity {

    var todayAwardCoins: String? = "" //今日所得
    var totalAwardCoins: String? = "" //总收益
    var totalConvertCoins: String? = "" //总提现
    var availableCoins: String? = "" //可用金币
    var exchangeRate: String? = "" //兑换比例
    var cash: String? = ""
    /**
     * Both the list and its elements may be null, so callers must check each level.
     */
    var awardList: List<Entity?>? = null

    class Entity {
        var dayStr: String? = ""
        var dayTotalCoins:String? = ""
        var coinsList: List<WalletCoinsEntity?>? = null
    }

    class WalletCoinsEntity {
        var databaseId: Database? = null
        var id: String? = ""
        var uid: String? = ""
        var coins: String? = ""
        var type: String? = ""
        var ext: String? = ""
        var datadate: String? = ""
        var pkg: String? = ""
        var timestamp: String? = ""
        var suid: String? = ""
    }

    /**
     * Every field is a nullable string except time, a nullable Long defaulting to zero.
     */
    class Database {
        var timestamp: String? = ""
        var machineIdentifier: String? = ""
        var processIdentifier: String? = ""
        var counter: String? = ""
        var date: String? = ""
        var time: Long? = 0
        var timeSecond: String? = ""
    }
}
