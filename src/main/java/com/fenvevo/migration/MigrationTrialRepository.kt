package com.fenvevo.migration

/** Declared only (handed in): keeps the last migration trial info. */
interface MigrationTrialRepository {
    /**
     * Nullable: callers must handle the case with no recorded trial.
     */
    fun getLastMigrationTrialInfo(): MigrationTrialInfo?

    fun persistLastMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo)

    fun clearMigrationTrialInfo()
}
