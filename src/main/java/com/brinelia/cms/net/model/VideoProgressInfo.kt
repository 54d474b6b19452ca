/*
 * Constructor copies the video and slot ids into mutable string fields.
 */
package com.brinelia.cms.net.model

class VideoProgressInfo(videoId: String, slotId:String) {
    var videoId: String= ""   //	视频id
    var slotId: String= ""   //	广告位id

    init {
        this.videoId = videoId
        this.slotId = slotId
    }
}
