/*
 * Builds the screen model that explains how to turn Bluetooth on for a reader, or returns null
 * when that screen does not apply. invoke checks the reader type's canBluetoothBeTurnedOff(), then
 * requires a drawable from getReaderImage before it builds the model. The model gets a fixed title
 * and the steps from getReaderBluetoothSetupInstructions. Only SOLO and THREE_G have both an image
 * and steps here, so every other type yields null. The class keeps no state.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import androidx.annotation.DrawableRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.models.extensions.canBluetoothBeTurnedOff
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsUiModel
import javax.inject.Inject

class GetBluetoothSetupInstructionsUiModelUseCase @Inject constructor() {

    /**
     * The title is the same for every type, and only the image, the drawer flag and the steps
     * vary. Example: a THREE_G that passes the check gives its setup image,
     * useButtonBluetoothDrawer false and four steps.
     */
    operator fun invoke(reader: TroubleshootedReader): BluetoothSetupInstructionsUiModel? {
        return if (reader.readerType.canBluetoothBeTurnedOff()) {
            getReaderImage(reader)?.let {
                BluetoothSetupInstructionsUiModel(
                    image = it,
                    titleRes = R.string.sumup_troubleshooting_how_to_turn_on_bluetooth,
                    useButtonBluetoothDrawer = reader.readerType == Reader.Type.SOLO,
                    instructions = getReaderBluetoothSetupInstructions(reader)
                )
            }
        } else {
            // The Bluetooth on this reader cannot be turned off, instructions do not exist.
            null
        }
    }

    /**
     * Unlike the reset use case, AIR has no image here, so AIR never gets a setup model. This when
     * has no else branch, so a new Reader.Type constant must be mapped here before the code
     * compiles.
     */
    @DrawableRes
    private fun getReaderImage(reader: TroubleshootedReader): Int? {
        return when (reader.readerType) {
            Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_bt_help_solo
            Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_bt_setup_three_g
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.SOLO_UL -> {
                // No bluetooth setup icon exists for these readers.
                null
            }
        }
    }

    private fun getReaderBluetoothSetupInstructions(reader: TroubleshootedReader): List<Instruction> {
        // Steps are shown in list order. SOLO has three steps and THREE_G has four, and THREE_G's
        // second and fourth steps carry only a title.
        return when (reader.readerType) {
            Reader.Type.SOLO -> {
                listOf(
                    Instruction(
                        titleRes = R.string.sumup_bt_setup_instruction_solo_1_title,
                        descriptionRes = R.string.sumup_bt_setup_instruction_solo_1_description
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_setup_instruction_solo_2_title,
                        descriptionRes = R.string.sumup_bt_setup_instruction_solo_2_description
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_setup_instruction_solo_3_title,
                        descriptionRes = R.string.sumup_bt_setup_instruction_solo_3_description
                    )
                )
            }

            Reader.Type.THREE_G -> {
                listOf(
                    Instruction(
                        titleRes = R.string.sumup_bt_setup_instruction_three_g_1_title,
                        descriptionRes = R.string.sumup_bt_setup_instruction_three_g_1_description
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_setup_instruction_three_g_2_title
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_setup_instruction_three_g_3_title,
                        descriptionRes = R.string.sumup_bt_setup_instruction_three_g_3_description
                    ),
                    Instruction(
                        titleRes = R.string.sumup_bt_setup_instruction_three_g_4_title
                    )
                )
            }

            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.SOLO_UL -> {
                // invoke skips these types, because their image is null, so this branch is reached
                // only by a direct call.
                emptyList()
            }
        }
    }
}
