/*
 * Exception type that carries only a message string for the front end.
 */
package com.beltadex.diary1.feature.base.exception

class FrontException(msg: String) : Exception(msg)
