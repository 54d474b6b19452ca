/*
 * Stores a book id, name and index, copying each constructor argument into a mutable property in
 * init.
 */
package com.brinelia.cms.net.model

class HistoryEntity(bookId: String, bookName: String, index: String){
    var bookId: String = ""
    var bookName: String = ""
    var index: String = ""

    init {
        this.bookId = bookId
        this.bookName = bookName
        this.index = index
    }
}
