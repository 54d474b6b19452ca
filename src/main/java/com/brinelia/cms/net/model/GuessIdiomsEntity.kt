/*
 * Nests an idiom (Dao) holding a nullable list of per-word Entity items, each with a word and a
 * status.
 */
package com.brinelia.cms.net.model

class GuessIdiomsEntity {
    var times: String? = ""
    var idiom: Dao? = null

    class Dao {
        var id: String? = ""
        var idiom: String? = ""
        var wordList: List<Entity>? = null
    }

    class Entity {
        var word: String? = ""
        var status: Int? = 0
    }
}
