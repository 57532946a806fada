/*
 * Wraps a single Long package id as one immutable data class value.
 */
package com.beltadex.diary1.network.param

data class PayParam(val packageId: Long)
