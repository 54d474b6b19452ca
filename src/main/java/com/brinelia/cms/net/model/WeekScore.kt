/*
 * Empty class with no members; instances carry no data.
 */
package com.brinelia.cms.net.model

class WeekScore
