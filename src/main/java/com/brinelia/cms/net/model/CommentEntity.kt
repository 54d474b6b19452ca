/*
 * Holds a list of comments and a total comment count, kept as a string.
 */
package com.brinelia.cms.net.model

class CommentEntity {
    var list: List<CommentInfo>? = null
    var commentCount: String = ""
}
