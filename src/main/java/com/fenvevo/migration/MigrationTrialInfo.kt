package com.fenvevo.migration

/** The last sign-in migration attempt, kept as JSON. */
data class MigrationTrialInfo(val username: String, val timestamp: Long)
