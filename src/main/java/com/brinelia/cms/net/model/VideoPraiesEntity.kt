/*
 * Constructor sets isLike and likeCount; commentCount stays zero until assigned.
 */
package com.brinelia.cms.net.model

class VideoPraiesEntity(isLike: Int, likeCount:Int) {
    var isLike: Int = 0//是否点赞
    var likeCount: Int = 0//点赞数
    var commentCount: Int = 0//评论数

    init {
        this.isLike = isLike
        this.likeCount = likeCount
    }
}
