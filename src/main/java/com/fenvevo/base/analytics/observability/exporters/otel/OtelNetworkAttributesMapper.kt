package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.base.analytics.observability.modifiers.baseInfo
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue

import io.opentelemetry.api.common.Attributes

import javax.inject.Inject

/**
 * Turns the shared log attributes of the modifiers ([baseInfo]) into OpenTelemetry attributes
 * for network spans; Empty values are left out.
 */
class OtelNetworkAttributesMapper @Inject constructor(
    private val environmentHandler: EnvironmentHandler,
    private val userDetailsProvider: UserDetailsProvider,
) {
    fun fromModifiersToAttributes(): Attributes {
        val builder = Attributes.builder()
        baseInfo(environmentHandler, userDetailsProvider).forEach { (key, value) ->
            when (value) {
                is LogParameterValue.StringLiteral -> builder.put(key, value.value)
                is LogParameterValue.BooleanLiteral -> builder.put(key, value.value)
                LogParameterValue.Empty -> Unit
            }
        }
        return builder.build()
    }
}
