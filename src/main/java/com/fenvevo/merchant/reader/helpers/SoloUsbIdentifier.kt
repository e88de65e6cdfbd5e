package com.fenvevo.merchant.reader.helpers

/**
 * Handed in by the library's caller; declared here with only the members this library calls.
 */
interface SoloUsbIdentifier {
    /** Whether a Solo attached over USB can be connected by cable. */
    val isEligibleToConnect: Boolean
}
