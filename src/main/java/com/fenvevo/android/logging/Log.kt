package com.fenvevo.android.logging

/**
 * The library's logger: hands each message on to android.util.Log under one tag.
 * dAndCrashTracker is a debug message that the crash tracker would also keep.
 */
object Log {
    private const val TAG = "Fenvevo"

    @JvmStatic
    fun d(message: String?) = d(TAG, message)

    @JvmStatic
    fun d(tag: String, message: String?) = android.util.Log.d(tag, message.orEmpty())

    @JvmStatic
    fun v(message: String?) = android.util.Log.v(TAG, message.orEmpty())

    @JvmStatic
    fun w(message: String?) = android.util.Log.w(TAG, message.orEmpty())

    @JvmStatic
    fun e(message: String?) = android.util.Log.e(TAG, message.orEmpty())

    @JvmStatic
    fun dAndCrashTracker(message: String?) = d(TAG, message)
}
