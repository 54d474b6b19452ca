/*
 * Runtime-retained parameter annotation naming the key a router method argument is bound to.
 */
package com.brinelia.cms.router

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RounterParam(val value: String = "")
