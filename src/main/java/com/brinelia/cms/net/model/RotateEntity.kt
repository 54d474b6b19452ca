/*
 * Holds a single times value as text, empty by default.
 */
package com.brinelia.cms.net.model

class RotateEntity {
    var times = ""
}
