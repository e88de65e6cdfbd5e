package com.fenvevo.merchant.reader.troubleshooting.model

import androidx.annotation.StringRes

/**
 * One step of a troubleshooting instruction list; some steps have a title only.
 */
data class Instruction(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int? = null,
)
