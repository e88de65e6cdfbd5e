package com.fenvevo.observabilitylib.core

/** A value of a logged event's or metric's parameter. */
sealed class LogParameterValue {
    /**
     * An object: every Empty is the same instance and holds no value.
     */
    object Empty : LogParameterValue()

    data class StringLiteral(val value: String) : LogParameterValue()

    data class BooleanLiteral(val value: Boolean) : LogParameterValue()
}
