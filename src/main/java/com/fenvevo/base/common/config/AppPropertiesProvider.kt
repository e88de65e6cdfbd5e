/*
 * Reads the app's package id, version code and version name from the Android package manager, and
 * rewrites the package name for getId, adding detail when verbose. Verbose getId calls
 * getVersionCode, and ConfigProvider.isInternalBuild decides both the trailing "d" marker and
 * whether lookup failures are logged.
 */
package com.fenvevo.base.common.config

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import com.fenvevo.android.logging.Log
import javax.inject.Inject

class AppPropertiesProvider @Inject constructor(
    private val context: Context,
    private val configProvider: ConfigProvider,
) {
    fun getId(verbose: Boolean): String {
        // Every "kaching" is rewritten; for example "com.kaching.app" becomes
        // "com.fenvevo.app".
        return context.packageName.replace(kachingPackage, sumupPackage).let {
            if (verbose) {
                val versionCode = getVersionCode()
                // Verbose ids append the version code, and internal builds add a trailing "d", as
                // in "com.fenvevo.app (1234)d".
                if (configProvider.isInternalBuild) "$it ($versionCode)d" else "$it ($versionCode)"
            } else {
                it
            }
        }
    }

    /**
     * PackageInfoCompat returns the version code as a Long on every API level.
     */
    fun getVersionCode(): Long {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                0,
            )
            PackageInfoCompat.getLongVersionCode(packageInfo)
        } catch (e: PackageManager.NameNotFoundException) {
            // Only internal builds log the failure; other builds fall back without a message.
            if (configProvider.isInternalBuild) {
                Log.e("Could not get versionCode from " + context.packageName)
            }
            // A missing package yields Long.MAX_VALUE, so a verbose id then shows that number
            // instead of failing.
            Long.MAX_VALUE
        }
    }

    /**
     * A null versionName and a missing package both give an empty string.
     */
    fun getVersionText(): String {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                0,
            ).versionName.orEmpty()
        } catch (e: PackageManager.NameNotFoundException) {
            if (configProvider.isInternalBuild) {
                Log.e("Could not get versionName from " + context.packageName)
            }
            ""
        }
    }

    private companion object {
        private const val kachingPackage = "kaching"
        private const val sumupPackage = "sumup"
    }
}
