/*
 * Empty type: Gson accepts any object here and keeps none of its fields.
 */
package com.brinelia.cms.net.model.data

class MemberCenterCardEntity
