/*
 * Pairs an integer total with a date kept as plain text, defaulting to zero and empty.
 */
package com.brinelia.cms.net.model

class ReadTimeEntity {
    var total = 0
    var date = ""
}
