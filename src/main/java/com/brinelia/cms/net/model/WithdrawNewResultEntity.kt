/*
 * Has no fields, so Gson maps any result object onto it and drops the content.
 */
package com.brinelia.cms.net.model

class WithdrawNewResultEntity
