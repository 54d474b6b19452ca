/*
 * Runtime-retained function annotation carrying the address a router method is bound to.
 */
package com.brinelia.cms.router

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RounterUri(val value: String = "")
