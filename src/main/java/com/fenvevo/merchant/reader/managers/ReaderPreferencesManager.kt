package com.fenvevo.merchant.reader.managers

/**
 * Handed in by the library's caller; declared here with only the members this library calls.
 */
interface ReaderPreferencesManager {
    /** The saved ConnectionMode name of the last reader, if any. */
    val connectionType: String?
}
