/*
 * Builds the model for the Bluetooth connection failure screen, with fixed title and description
 * strings and an image chosen by reader type. Unlike the instruction use cases it never returns
 * null, because every reader type maps to a drawable.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import androidx.annotation.DrawableRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureUiModel
import javax.inject.Inject

class GetBtConnectionFailureUiModelUseCase @Inject constructor() {

    operator fun invoke(reader: TroubleshootedReader): BtConnectionFailureUiModel {
        val image = getReaderImage(reader)
        return BtConnectionFailureUiModel(
            titleRes = R.string.sumup_bt_connection_failure_title,
            descriptionRes = R.string.sumup_bt_connection_failure_description,
            image = image
        )
    }

    @DrawableRes
    private fun getReaderImage(
        reader: TroubleshootedReader
    ): Int {
        // SOLO, THREE_G and AIR each have their own not_found image. The remaining five types
        // share the solo_lite drawable.
        return when (reader.readerType) {
            Reader.Type.SOLO ->
                R.drawable.sumup_troubleshooting_not_found_solo

            Reader.Type.THREE_G ->
                R.drawable.sumup_troubleshooting_not_found_three_g

            Reader.Type.AIR ->
                R.drawable.sumup_troubleshooting_not_found_air

            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.SOLO_UL ->
                R.drawable.sumup_troubleshooting_not_found_solo_lite
        }
    }
}
