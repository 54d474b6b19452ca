/*
 * Wraps a nullable list of Eat entries with a take flag and a Long countdown.
 */
package com.brinelia.cms.net.model

/**
 * 首页运动吃成果
 */
class EatEntity {
    var list: List<Eat>? = null
    var canTake: Boolean = false
    var countDown: Long = 0
}
