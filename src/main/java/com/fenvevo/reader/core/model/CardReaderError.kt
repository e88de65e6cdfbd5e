package com.fenvevo.reader.core.model

/**
 * Errors a card reader reports instead of an answer; callers keep only the name.
 */
enum class CardReaderError {
    /**
     * Callers keep the name, so renaming a constant changes what they record.
     */
    NOT_CONNECTED,
    TIMEOUT,
}
