/*
 * String helpers for a hex SHA-256 digest, URL scheme checks, JSON parsing through Gson or Moshi
 * that logs and returns null on some parse failures, and swapping non-breaking spaces for plain
 * ones.
 */
package com.fenvevo.base.common.extensions

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.fenvevo.android.logging.Log
import java.io.IOException
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Throws(NoSuchAlgorithmException::class)
fun String.getSHA256Digest(): String {
    val bytes = this.toByteArray()
    val md = MessageDigest.getInstance("SHA-256")
    // Each digest byte becomes two lowercase hex digits, so the 32-byte SHA-256 result yields a
    // 64-character string.
    return md.digest(bytes).fold("") { str, it -> str + "%02x".format(it) }
}

fun String.isHttpUrl(): Boolean {
    // Matched only at the start of the string and case-sensitively.
    val pattern = "^http[s]*://"
    return pattern.toRegex().containsMatchIn(this)
}

fun String.isMailtoUrl(): Boolean {
    return this.startsWith("mailto:")
}

fun String.isSmsUrl(): Boolean {
    return this.startsWith("sms:")
}

inline fun <reified T> String?.parseJsonFromGson(gson: Gson): T? {
    return try {
        // The anonymous TypeToken subclass keeps T's generic arguments, such as List<Foo>.
        gson.fromJson(this, object : TypeToken<T>() {}.type)
    } catch (e: JsonSyntaxException) {
        Log.dAndCrashTracker(e.message)
        null
    }
}

inline fun <reified T> String.parseJsonFromMoshi(moshi: Moshi): T? {
    return try {
        // The adapter is looked up by raw class, so any generic arguments of T are dropped.
        val adapter = moshi.newBuilder().build().adapter(T::class.java)
        adapter.fromJson(this)
    } catch (e: IOException) {
        Log.dAndCrashTracker(e.message)
        null
    } catch (e: JsonDataException) {
        Log.dAndCrashTracker(e.message)
        null
    }
}

@Throws(IOException::class)
inline fun <reified T> String?.parseJsonListFromMoshi(moshi: Moshi): List<T>? {
    return try {
        val type: Type = Types.newParameterizedType(List::class.java, T::class.java)
        val adapter = moshi.newBuilder().build().adapter<List<T>>(type)
        // Only JsonDataException yields null here; an IOException reaches the caller, as declared.
        adapter.fromJson(this)
    } catch (e: JsonDataException) {
        null
    }
}

fun String.replaceNonBreakingSpaceForSpaceString() = this.replace("\u00A0", " ")
