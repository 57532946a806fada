/*
 * Generic envelope of code, msg and data; the out variance lets SR<Child> be used where SR<Parent>
 * is expected.
 */
package com.beltadex.diary1.network.response

data class SR<out T>(val code: Int, val msg: String, val data: T)
