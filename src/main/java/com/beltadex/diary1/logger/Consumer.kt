/*
 * Single-method callback that takes a T; `in` lets a Consumer<Any> serve for any T.
 */
package com.beltadex.diary1.logger

interface Consumer<in T> {

    fun accept(t: T)
}
