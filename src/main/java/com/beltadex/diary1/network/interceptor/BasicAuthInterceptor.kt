/*
 * The token is read on every request, so a login or logout applies from the next call; header()
 * replaces any token header the request already had.
 */
package com.beltadex.diary1.network.interceptor

import com.beltadex.diary1.repository.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the login token with every request; a request without a login goes out unchanged.
 */
class BasicAuthInterceptor(private val sessionManager: SessionManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = sessionManager.token ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("token", token).build())
    }
}
