package com.beltadex.diary1.repository

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric shares one sandbox among test classes of one configuration, and the app reads its
 * server addresses once per sandbox, when its first Application starts. Naming a class the sandbox
 * is to leave alone (no such class exists) makes the configuration, and so the sandbox, the test
 * class's own; its app then starts after the server its @BeforeClass started.
 */
class OwnSandboxRunner(private val test: Class<*>) : RobolectricTestRunner(test) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass("${test.name}\$OwnSandbox").build()
}
