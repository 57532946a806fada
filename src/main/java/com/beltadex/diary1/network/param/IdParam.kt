/*
 * Holds a nullable Long id that defaults to zero, not null, when it is omitted.
 */
package com.beltadex.diary1.network.param

data class IdParam(val id: Long? = 0)
