/*
 * Stores at most one migration trial record as a JSON string in the private "auth" shared
 * preferences, and answers the repository's get, persist and clear calls. All three public methods
 * go through one private property. Its getter reads the stored JSON and parses it with the
 * injected Gson. Its setter serializes a non-null value or removes the key on null. Nothing is
 * cached in a field, so each read parses the stored string again.
 */
package com.fenvevo.merchant.reader.identitylib.managers

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenvevo.migration.MigrationTrialInfo
import com.fenvevo.migration.MigrationTrialRepository
import javax.inject.Inject

class MigrationTrialPreferencesManager @Inject constructor(
        context: Context, private val gson: Gson
) : MigrationTrialRepository {
    private val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    override fun getLastMigrationTrialInfo(): MigrationTrialInfo? {
        return lastLoginMigrationTrialInfo
    }

    override fun persistLastMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo) {
        lastLoginMigrationTrialInfo = migrationTrialInfo
    }

    override fun clearMigrationTrialInfo() {
        lastLoginMigrationTrialInfo = null
    }

    /**
     * Backing property for the three repository methods; every access reaches shared preferences
     * instead of a field.
     */
    private var lastLoginMigrationTrialInfo: MigrationTrialInfo?
        get() {
            val lastLoginMigrationTrialInfoJson = sharedPreferences.getString(
                    PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON, null
            )
            // When the key is absent the string is null and Gson returns null for it, so a missing
            // record and a string that fails to parse both end up as null.
            return try {
                gson.fromJson(lastLoginMigrationTrialInfoJson,
                        MigrationTrialInfo::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
        private set(migrationTrialInfo) {
            if (migrationTrialInfo != null) {
                val migrationTrialInfoJson = gson.toJson(migrationTrialInfo)
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so a get right after persist already sees the new value.
                sharedPreferences.edit()
                        .putString(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON,
                                migrationTrialInfoJson)
                        .apply()
            } else {
                sharedPreferences.edit()
                        .remove(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON)
                        .apply()
            }
        }

    companion object {
        private const val PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON =
                "loginMigrationTrialInfoJson"
    }
}
