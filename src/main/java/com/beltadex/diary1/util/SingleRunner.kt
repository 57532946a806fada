/*
 * Serialises suspend blocks through one Mutex; the lock is not reentrant, so a block that calls
 * afterPrevious on the same runner waits forever.
 */
package com.beltadex.diary1.util

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/***
 *
 * 效果：
 * 1、串行的异步任务，
 * 2、按进入顺序执行
 *协程方法
 */
class SingleRunner {
    private val mutex = Mutex()
    suspend fun <T> afterPrevious(block: suspend () -> T): T {
        mutex.withLock {
            return block()

        }

    }
}
