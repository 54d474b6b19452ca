/*
 * Holds two status strings, each defaulting to empty until assigned.
 */
package com.brinelia.cms.net.model.data

// 支付结果 实体
class PayVerifyEntity() {
    var status: String = ""
    var payStatus: String = ""
}
