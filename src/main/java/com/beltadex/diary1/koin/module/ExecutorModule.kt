/*
 * Exposes two shared executors under named qualifiers, so injected callers and code in this
 * package run on the same thread pools.
 */
package com.beltadex.diary1.koin.module

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val DISK_IO = Executors.newSingleThreadExecutor()
internal val NETWORK_IO = Executors.newFixedThreadPool(5)

val executorModule = module {
    single<Executor>(named("disk_io")) {
        DISK_IO
    }
    single<Executor>(named("network_io")) {
        NETWORK_IO
    }
}
