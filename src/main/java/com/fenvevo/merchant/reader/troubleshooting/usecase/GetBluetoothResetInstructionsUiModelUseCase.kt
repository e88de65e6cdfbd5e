/*
 * Builds the screen model that shows how to reset Bluetooth on a card reader, or returns null when
 * that screen does not apply. invoke first checks the reader type's canBluetoothBeReset(), then
 * requires a drawable from getReaderImage. Only when both succeed does it combine the image, the
 * title from getTitle and the steps from getReaderBluetoothResetInstructions. The class keeps no
 * state, so each result depends only on the reader passed in. All three helpers branch on the same
 * Reader.Type, so a type's handling must agree across them.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import androidx.annotation.DrawableRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.models.extensions.canBluetoothBeReset
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsUiModel
import javax.inject.Inject

class GetBluetoothResetInstructionsUiModelUseCase @Inject constructor() {

    /**
     * A model is returned only for types that pass the reset check and also have an image. Here
     * only SOLO, THREE_G and AIR have an image, so any other type yields null even if the check
     * passes. Example: AIR gives the AIR help image, the reset_bluetooth_on_reader title, a false
     * drawer flag and three steps.
     */
    operator fun invoke(reader: TroubleshootedReader): BluetoothResetInstructionsUiModel? {
        return if (reader.readerType.canBluetoothBeReset()) {
            val title = getTitle(reader)
            getReaderImage(reader)?.let {
                // useButtonBluetoothDrawer is true only for SOLO and false for every other type.
                BluetoothResetInstructionsUiModel(
                    image = it,
                    titleRes = title,
                    useButtonBluetoothDrawer = reader.readerType == Reader.Type.SOLO,
                    instructions = getReaderBluetoothResetInstructions(reader)
                )
            }
        } else {
            // The Bluetooth on this reader cannot be reset, instructions do not exist.
            null
        }
    }

    /**
     * AIR gets the reset_bluetooth_on_reader title. Every other type gets
     * turn_bluetooth_off_on_on_reader, which is also computed for types that end up with no model.
     */
    private fun getTitle(reader: TroubleshootedReader): Int {
        return if (reader.readerType == Reader.Type.AIR) {
            R.string.sumup_reset_bluetooth_on_reader
        } else {
            R.string.sumup_turn_bluetooth_off_on_on_reader
        }
    }

    @DrawableRes
    private fun getReaderImage(reader: TroubleshootedReader): Int? {
        // This when has no else branch, so adding a Reader.Type constant stops compilation until
        // the constant is mapped here. THREE_G reuses its bt_setup drawable rather than a bt_help
        // one.
        return when (reader.readerType) {
            Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_help_solo
            Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_bt_setup_three_g
            Reader.Type.AIR -> R.drawable.sumup_troubleshooting_bt_help_air
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.SOLO_UL -> {
                // No bluetooth reset icon exists for these readers.
                null
            }
        }
    }

    private fun getReaderBluetoothResetInstructions(reader: TroubleshootedReader): List<Instruction> {
        // Steps are shown in list order. THREE_G has four steps, and its second step sets only a
        // title, so Instruction must provide a default for descriptionRes.
        return when (reader.readerType) {
            Reader.Type.SOLO -> {
                listOf(
                    Instruction(
                        titleRes = R.string.sumup_bt_reset_instruction_solo_1_title,
                        descriptionRes = R.string.sumup_bt_reset_instruction_solo_1_description
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_reset_instruction_solo_2_title,
                        descriptionRes = R.string.sumup_bt_reset_instruction_solo_2_description
                    )
                )
            }

            Reader.Type.THREE_G -> {
                listOf(
                    Instruction(
                        titleRes = R.string.sumup_bt_reset_instruction_three_g_1_title,
                        descriptionRes = R.string.sumup_bt_reset_instruction_three_g_1_description
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_reset_instruction_three_g_2_title
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_reset_instruction_three_g_3_title,
                        descriptionRes = R.string.sumup_bt_reset_instruction_three_g_3_description
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_reset_instruction_three_g_4_title,
                        descriptionRes = R.string.sumup_bt_reset_instruction_three_g_4_description
                    )
                )
            }

            Reader.Type.AIR -> {
                listOf(
                    Instruction(
                        titleRes = R.string.sumup_bt_reset_instruction_air_1_title,
                        descriptionRes = R.string.sumup_bt_reset_instruction_air_1_description
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_reset_instruction_air_2_title,
                        descriptionRes = R.string.sumup_bt_reset_instruction_air_2_description
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_reset_instruction_air_3_title,
                        descriptionRes = R.string.sumup_bt_reset_instruction_air_3_description
                    )
                )
            }

            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.SOLO_UL -> {
                // invoke never reaches this branch for these types, because getReaderImage has
                // already returned null for them.
                emptyList()
            }
        }
    }
}
