/*
 * Pairs an Int field code with its new String value as one immutable value.
 */
package com.beltadex.diary1.network.param

data class ProfileEditParam(val field: Int, val value: String)
