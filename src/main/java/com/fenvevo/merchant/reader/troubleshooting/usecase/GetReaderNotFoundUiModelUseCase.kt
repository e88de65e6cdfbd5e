/*
 * Builds the "reader not found" screen model and picks one of two variants by whether the reader
 * has a serial number. invoke gathers an image, a title and a description from helpers that branch
 * on hasSerialNumber(), hasDedicatedTroubleshooting() and the reader type. It then sets the
 * variant's flags from canBluetoothBeTurnedOff() and, for a known serial, from the troubleshooting
 * caller. The helpers are stateless and independent of each other, so the order in which invoke
 * calls them does not matter.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.models.extensions.canBluetoothBeTurnedOff
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundUiModel
import javax.inject.Inject

class GetReaderNotFoundUiModelUseCase @Inject constructor() {

    /**
     * With a known serial, the Bluetooth flag drives the unpair-and-turn-on button, and the
     * skip-checkout button depends on the caller. With an unknown serial, the same flag drives the
     * Bluetooth-on step and chooses btn_yes_scan over btn_scan as the button text.
     */
    operator fun invoke(
        reader: TroubleshootedReader,
        troubleshootingCaller: TroubleshootingCaller
    ): ReaderNotFoundUiModel {
        val image = getReaderImage(reader)
        val title = getReaderTitle(reader)
        val description = getReaderDescription(reader)
        val readerCanBluetoothBeTurnedOff = reader.readerType.canBluetoothBeTurnedOff()

        return if (reader.hasSerialNumber()) {
            ReaderNotFoundUiModel.ReaderWithKnownSerialNumber(
                titleRes = title,
                descriptionRes = description,
                showUnpairAndTurnBluetoothOnButton = readerCanBluetoothBeTurnedOff,
                showSkipCheckoutButton = isCheckoutBtnVisible(troubleshootingCaller),
                image = image
            )
        } else {
            ReaderNotFoundUiModel.ReaderWithUnknownSerialNumber(
                titleRes = title,
                descriptionRes = description,
                showBluetoothOnStep = readerCanBluetoothBeTurnedOff,
                image = image,
                actionBtnTextRes = if (reader.readerType.canBluetoothBeTurnedOff()) {
                    R.string.sumup_btn_yes_scan
                } else {
                    R.string.sumup_btn_scan
                }
            )
        }
    }

    @StringRes
    private fun getReaderTitle(reader: TroubleshootedReader): Int {
        // Readers with dedicated troubleshooting are checked by serial number first and then by
        // whether Bluetooth can be turned off. Other readers use the generic title. A known serial
        // gives the error dialog header on both paths.
        return if (reader.hasDedicatedTroubleshooting()) {
            when {
                reader.hasSerialNumber() -> R.string.sumup_card_reader_error_dialog_header

                reader.readerType.canBluetoothBeTurnedOff() ->
                    R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_title

                else ->
                    R.string.sumup_troubleshooting_turn_on_reader_title
            }
        } else {
            getGenericReaderTitle(reader)
        }
    }

    @StringRes
    private fun getGenericReaderTitle(reader: TroubleshootedReader): Int {
        return when {
            reader.hasSerialNumber() ->
                R.string.sumup_card_reader_error_dialog_header

            else ->
                R.string.sumup_troubleshooting_reader_not_found_default_case_title
        }
    }

    @StringRes
    private fun getReaderDescription(reader: TroubleshootedReader): Int {
        // Branches are checked in order. Example: a SOLO with no serial and with dedicated
        // troubleshooting skips the first branch and gets the SOLO description. The same SOLO
        // without dedicated troubleshooting gets the default description, because the first branch
        // matches first. A reader with a serial never takes the first two branches.
        return when {
            !reader.hasDedicatedTroubleshooting() && !reader.hasSerialNumber() ->
                R.string.sumup_troubleshooting_reader_not_found_default_case_description

            reader.readerType == Reader.Type.SOLO && !reader.hasSerialNumber() ->
                R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_description_solo

            reader.readerType.canBluetoothBeTurnedOff() ->
                R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_description_generic

            else ->
                R.string.sumup_troubleshooting_turn_on_reader_description
        }
    }

    @DrawableRes
    private fun getReaderImage(reader: TroubleshootedReader): Int {
        // A known serial shows a connection_failed image, and an unknown serial shows a bt_help
        // image. Within each group, SOLO, THREE_G and AIR have their own image, and every other
        // type shares the solo_lite one.
        return if (reader.hasSerialNumber()) {
            when (reader.readerType) {
                Reader.Type.SOLO ->
                    R.drawable.sumup_troubleshooting_bt_connection_failed_solo

                Reader.Type.THREE_G ->
                    R.drawable.sumup_troubleshooting_bt_connection_failed_three_g

                Reader.Type.AIR ->
                    R.drawable.sumup_troubleshooting_bt_connection_failed_air

                Reader.Type.SOLO_UL ->
                    R.drawable.sumup_troubleshooting_bt_connection_failed_solo_lite

                Reader.Type.PIN_PLUS,
                Reader.Type.AIR_LITE,
                Reader.Type.PIN_PLUS_LITE,
                Reader.Type.PIN_PLUS_CLESS ->
                    R.drawable.sumup_troubleshooting_bt_connection_failed_solo_lite
            }
        } else {
            when (reader.readerType) {
                Reader.Type.SOLO ->
                    R.drawable.sumup_troubleshooting_bt_help_solo

                Reader.Type.THREE_G ->
                    R.drawable.sumup_troubleshooting_bt_help_three_g

                Reader.Type.AIR ->
                    R.drawable.sumup_troubleshooting_bt_help_air

                Reader.Type.SOLO_UL ->
                    R.drawable.sumup_troubleshooting_bt_help_solo_lite

                Reader.Type.PIN_PLUS,
                Reader.Type.AIR_LITE,
                Reader.Type.PIN_PLUS_LITE,
                Reader.Type.PIN_PLUS_CLESS ->
                    R.drawable.sumup_troubleshooting_bt_help_solo_lite
            }
        }
    }

    /**
     * Every caller other than CHECKOUT hides the skip-checkout button.
     */
    private fun isCheckoutBtnVisible(troubleshootingCaller: TroubleshootingCaller): Boolean {
        return troubleshootingCaller ==
                TroubleshootingCaller.CHECKOUT
    }
}
