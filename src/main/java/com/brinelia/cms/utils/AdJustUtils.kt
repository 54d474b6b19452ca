/*
 * Sends each action string to Adjust as the token of a tracked event.
 */
package com.brinelia.cms.utils

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object AdJustUtils {

    fun onEvent(action: String){

        Adjust.trackEvent(AdjustEvent(action))
    }

}
