package com.brinelia.cms.net.model.mylove

class FindUserEntity {

    /**
     * A non-null Int, unlike the nullable fields elsewhere; it starts at 0.
     */
    var status = 0//status 是否已经存在
}
