package com.fenvevo.migration

/** Written stand-in: the last sign-in migration attempt, kept as JSON. */
data class MigrationTrialInfo(val username: String, val timestamp: Long)
