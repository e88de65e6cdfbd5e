/*
 * Wraps a nullable string as a log value, mapping null or blank text to Empty.
 */
package com.fenvevo.base.analytics.observability

import com.fenvevo.observabilitylib.core.LogParameterValue

fun String?.observabilityStringValueOrEmpty(): LogParameterValue =
    if (this.isNullOrBlank()) LogParameterValue.Empty else LogParameterValue.StringLiteral(this)
