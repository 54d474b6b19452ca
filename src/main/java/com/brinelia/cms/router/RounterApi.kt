/*
 * Declares Intent factories, each bound by RounterUri to a kandian scheme address, with
 * RounterParam naming the query key each argument fills.
 */
package com.brinelia.cms.router

import android.content.Intent

interface RounterApi {
    @RounterUri("kandian://video")
    fun getIntentRewardVideoPage(@RounterParam("slot_name") slot_name: String): Intent

    @RounterUri("kandian://activity")
    fun getIntentActivity(): Intent

    @RounterUri("kandian://login")
    fun getIntentActivityLogin(): Intent

    @RounterUri("kandian://web")
    fun getIntentWeb(@RounterParam("url") url: String, @RounterParam("title") title: String): Intent

    /**
     * Same address as the two-argument overload, only without a title.
     */
    @RounterUri("kandian://web")
    fun getIntentWeb(@RounterParam("url") url: String): Intent

    @RounterUri("kandian://slotmachine")
    fun getIntentSlot(): Intent
}
