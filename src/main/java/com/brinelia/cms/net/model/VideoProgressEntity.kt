/*
 * Playback progress record; time, rokey and progress each assign their field and return the same
 * instance, so calls can be chained in any order.
 */
package com.brinelia.cms.net.model

class VideoProgressEntity {
    var time: String? = ""  //视频播放时间
    var rokey: String? = ""
    var progress: Int?= 0

    fun rokey(rokey: String?): VideoProgressEntity {
        this.rokey = rokey
        return this
    }

    fun time(time: String?): VideoProgressEntity {
        this.time = time
        return this
    }

    fun progress(progress: Int?): VideoProgressEntity {
        this.progress = progress
        return this
    }
}
