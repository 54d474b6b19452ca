package com.brinelia.cms.net.model.data

/**
 * 阅读内容
 */
class NovelContentEntity {
    /**
     * 广告加载状态
     */
    var adStatus: Boolean = false

    /**
     * 控件高度
     */
    var height: Int = 0
    var content: String = ""
    /**
     * Both indexes default to 1, not 0, so a fresh entity points at the first chapter.
     */
    var chapterIndex: Int = 1  //阅读内容索引值
    var chapterNum: Int = 1   //章节id
    var chapterName: String = "" //标题
    var author: String = ""  //作者
    var iconUrl: String = ""  //封面
    var bookName: String = "" //书名
}
