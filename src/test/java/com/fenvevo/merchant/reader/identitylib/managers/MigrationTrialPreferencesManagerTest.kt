/*
 * Checks that MigrationTrialPreferencesManager stores MigrationTrialInfo as Gson JSON in shared
 * preferences. It must read back an equal value, and return null once the value is cleared or when
 * the stored text cannot be parsed.
 */
package com.fenvevo.merchant.reader.identitylib.managers

import android.content.Context
import com.fenvevo.migration.MigrationTrialInfo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationTrialPreferencesManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = MigrationTrialPreferencesManager(context, Gson())

    @Test
    fun `persisted info is read back until cleared`() {
        val info = MigrationTrialInfo("merchant@example.test", 1_700_000_000_000L)

        manager.persistLastMigrationTrialInfo(info)
        // The value read back must equal the one written, judged by equals on MigrationTrialInfo.
        assertEquals(info, manager.getLastMigrationTrialInfo())

        manager.clearMigrationTrialInfo()
        assertNull(manager.getLastMigrationTrialInfo())
    }

    @Test
    fun `an unparsable stored value reads as null`() {
        // Plants malformed JSON under the manager's key in the "auth" file. A parse failure must
        // read as null rather than throw.
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit()
            .putString("loginMigrationTrialInfoJson", "{broken").commit()

        assertNull(manager.getLastMigrationTrialInfo())
    }
}
