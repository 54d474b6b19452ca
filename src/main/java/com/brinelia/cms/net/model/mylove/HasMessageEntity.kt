/*
 * Holds one nullable flag, false by default, telling whether messages exist.
 */
package com.brinelia.cms.net.model.mylove

//是否有消息
class HasMessageEntity {
    var has:Boolean?=false
}
