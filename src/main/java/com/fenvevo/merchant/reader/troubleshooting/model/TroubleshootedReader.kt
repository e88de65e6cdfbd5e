/*
 * Identifies the reader being troubleshot by its type and an optional serial number, and being
 * Serializable it can be stored in Bundle extras. Equality, hashing and toString all use both
 * fields.
 */
package com.fenvevo.merchant.reader.troubleshooting.model

import com.fenvevo.merchant.reader.models.Reader
import java.io.Serializable

class TroubleshootedReader(
    val readerType: Reader.Type,
    private val serialNumber: String? = null,
) : Serializable {

    /**
     * The when is exhaustive with no else, so each new Reader.Type must be sorted into true or
     * false here before this compiles.
     */
    fun hasDedicatedTroubleshooting() =
        when (readerType) {
            Reader.Type.AIR,
            Reader.Type.SOLO,
            Reader.Type.SOLO_UL,
            Reader.Type.THREE_G,
            -> true
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            -> false
        }

    /**
     * With serial 123 this gives " #123", with a leading space; without a serial it gives nothing
     * to append.
     */
    val formattedSerialNumber get() = serialNumber?.let { " #$it" } ?: ""

    fun hasSerialNumber() = serialNumber != null

    /**
     * Built from the same fields that equals compares.
     */
    override fun hashCode(): Int = java.util.Objects.hash(readerType, serialNumber)

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // A null other also fails this check, because other?.javaClass is then null, and that
        // makes the cast below safe.
        if (other?.javaClass != TroubleshootedReader::class.java)
            return false

        other as TroubleshootedReader

        if (this.readerType != other.readerType)
            return false
        if (this.serialNumber != other.serialNumber)
            return false

        return true
    }

    override fun toString() = "TroubleshootedReader(readerType=$readerType, serialNumber=$serialNumber)"
}
