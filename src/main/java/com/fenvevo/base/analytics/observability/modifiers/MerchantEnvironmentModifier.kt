/*
 * Builds the shared observability log parameters: the environment name with its first letter
 * uppercased, so "live" becomes "Live", and the merchant's business country code converted by
 * observabilityStringValueOrEmpty.
 */
package com.fenvevo.base.analytics.observability.modifiers

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.observabilitylib.core.LogParameterValue

internal fun baseInfo(
    environmentHandler: EnvironmentHandler,
    userDetailsProvider: UserDetailsProvider,
): Map<String, LogParameterValue> = mapOf(
    "sumup.server.environment" to LogParameterValue.StringLiteral(
        environmentHandler.environmentName.replaceFirstChar { it.uppercase() }
    ),
    "sumup.merchant.country" to userDetailsProvider.businessCountryCode.observabilityStringValueOrEmpty(),
)
