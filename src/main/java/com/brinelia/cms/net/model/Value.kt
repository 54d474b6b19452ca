/*
 * Holds a single mutable key string, empty until assigned.
 */
package com.brinelia.cms.net.model

class Value {
    var key = ""
}
