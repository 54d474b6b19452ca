/*
 * Holds award coin count and limit flag as integers, defaulting to zero.
 */
package com.brinelia.cms.net.model

class VideoDetailsInfo {
    var awardNum: Int = 0      // 获取金币数量
    var awardLimit: Int = 0     // 奖励金币是否有每日上限
}
