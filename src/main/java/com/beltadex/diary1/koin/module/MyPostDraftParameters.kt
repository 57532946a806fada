/*
 * Wraps one draft flag as a Koin parameter supplier for dependency lookups that need it.
 */
package com.beltadex.diary1.koin.module

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class MyPostDraftParameters(private val draft: Boolean) : Function0<DefinitionParameters> {

    /**
     * Each call builds a new parameter holder containing just the flag.
     */
    override fun invoke(): DefinitionParameters {
        return parametersOf(draft)
    }
}
