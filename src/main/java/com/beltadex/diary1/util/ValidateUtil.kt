/*
 * Checks phone and email input against fixed patterns; both require the whole string to match.
 */
package com.beltadex.diary1.util

import android.util.Patterns

import java.util.regex.Pattern

object ValidateUtil {

    /**
     * 通过正则判断手机号是否合法
     */
    fun isPhoneValid(num: String): Boolean {
        // Exactly eleven digits: a 1, then a digit from 3 to 9, then nine more. A second digit of
        // 2 fails.
        val pattern = "^[1]([3-9])[0-9]{9}$"
        val compile = Pattern.compile(pattern)
        val m = compile.matcher(num)
        return m.matches()
    }

    fun isEmailValid(email: String): Boolean {

        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
