/*
 * Holds one comment, and replyList uses the same type so that replies can hold their own replies.
 */
package com.brinelia.cms.net.model

class CommentInfo {
    var replyCount: Int = 0 // 回帖总数量
    /**
     * Nothing here derives replyCount from this list.
     */
    var replyList: List<CommentInfo>? = null
    var viewType: Int = 0 // 发帖类型(自定义)0:评论 1:底部提示文字
    var rowKey: String = ""
    var id: String = ""
    var pid: String = ""
    var uname: String = ""
    var avatar: String = ""
    var content: String = ""
    var createTimeTimestamp: String = ""
    var createTimeText: String = ""

}
