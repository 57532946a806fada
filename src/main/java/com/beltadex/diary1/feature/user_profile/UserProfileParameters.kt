/*
 * Wraps an optional user id as Koin definition parameters, so it can be passed when Koin builds an
 * object that needs it.
 */
package com.beltadex.diary1.feature.user_profile

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

class UserProfileParameters(private val userId: Long?) : ParametersDefinition {

    override fun invoke(): DefinitionParameters {
        return parametersOf(userId)
    }
}
