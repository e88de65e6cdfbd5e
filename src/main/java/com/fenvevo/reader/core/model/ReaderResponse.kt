package com.fenvevo.reader.core.model

/**
 * A raw reply of the card reader, as the bytes it sent.
 */
class ReaderResponse(val bytes: ByteArray)
