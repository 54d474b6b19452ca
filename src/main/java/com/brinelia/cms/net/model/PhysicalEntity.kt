/*
 * Holds a HealthReport, a list of day strings and a string-keyed score map, all null by default.
 */
package com.brinelia.cms.net.model

class PhysicalEntity {
    var healthReport: HealthReport? = null
    var dayList: List<String>? = null
    var weekScore: Map<String, Int>? = null
}
