/*
 * Checks the troubleshooting use cases against the drawable and string resources they choose for
 * each Reader.Type; each use case is built with no arguments and called as a function. The helpers
 * reader and notFound wrap a type and an optional serial number in a TroubleshootedReader and pass
 * it, with a caller, to GetReaderNotFoundUiModelUseCase. The tests cover which types get reset or
 * setup instructions, the order of the Bluetooth reset options, descriptions chosen by Android
 * version, and how a known or unknown serial number decides the not-found model.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import android.os.Build
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundUiModel.ReaderWithKnownSerialNumber
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundUiModel.ReaderWithUnknownSerialNumber
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class TroubleshootingUiModelsTest {

    /**
     * Leaving serial null selects the unknown-serial model: notFound(AIR, "7") gives a
     * ReaderWithKnownSerialNumber, while notFound(AIR) gives a ReaderWithUnknownSerialNumber.
     */
    private fun reader(type: Reader.Type, serial: String? = null) = TroubleshootedReader(type, serial)

    private fun notFound(type: Reader.Type, serial: String? = null, caller: TroubleshootingCaller = TroubleshootingCaller.SETTINGS) =
        GetReaderNotFoundUiModelUseCase()(reader(type, serial), caller)

    @Test
    fun troubleshootingScreensForAReader() {
        val reset = GetBluetoothResetInstructionsUiModelUseCase()(reader(Reader.Type.AIR))!!
        assertEquals(R.drawable.sumup_troubleshooting_bt_help_air, reset.image)
        assertEquals(R.string.sumup_reset_bluetooth_on_reader, reset.titleRes)
        val setup = GetBluetoothSetupInstructionsUiModelUseCase()(reader(Reader.Type.THREE_G))!!
        assertEquals(Instruction(R.string.sumup_bt_setup_instruction_three_g_2_title), setup.instructions[1])
        assertEquals(
            R.drawable.sumup_troubleshooting_not_found_solo_lite,
            GetBtConnectionFailureUiModelUseCase()(reader(Reader.Type.PIN_PLUS)).image,
        )
        // On a tablet whose Bluetooth has not been reset, the device option Tablet(false) comes
        // first and the reader's own option Solo second.
        val options = GetBtResetOptionUiModelUseCase()(Reader.Type.SOLO, isTablet = true, hasBluetoothOnDeviceBeenReset = false)
        assertEquals(listOf(BtResetOption.Tablet(false), BtResetOption.Solo), options.btResetOptions)
        // At the SDK level this test runs with, the not-yet-reset device option uses the
        // from-settings description; with SDK_INT forced to S_V2 further down, other strings are
        // chosen.
        assertEquals(R.string.sumup_bt_reset_on_device_description_from_settings, options.btResetOptions[0].description)
        // A known serial with the CHECKOUT caller shows both the skip-checkout button and the
        // unpair button; the known-serial AIR from SETTINGS hides the unpair button.
        val knownSolo = notFound(Reader.Type.SOLO, "42", TroubleshootingCaller.CHECKOUT) as ReaderWithKnownSerialNumber
        assertTrue(knownSolo.showSkipCheckoutButton && knownSolo.showUnpairAndTurnBluetoothOnButton)
        assertEquals(R.drawable.reader_selection_solo_lite, GetReaderSelectionIconUseCase()(Reader.Type.SOLO_UL))
    }

    @Test
    fun instructionsOnlyForReadersWhoseBluetoothCanBeResetOrTurnedOff() {
        val solo = reader(Reader.Type.SOLO)
        // SOLO gets a turn-off-and-on title instead of AIR's reset title, shown with the button
        // Bluetooth drawer, and three setup steps.
        val soloReset = GetBluetoothResetInstructionsUiModelUseCase()(solo)!!
        assertEquals(R.string.sumup_turn_bluetooth_off_on_on_reader, soloReset.titleRes)
        assertTrue(soloReset.useButtonBluetoothDrawer)
        assertEquals(3, GetBluetoothSetupInstructionsUiModelUseCase()(solo)!!.instructions.size)
        // Unlike SOLO and THREE_G, AIR gets no setup instructions, although it does get reset
        // instructions.
        assertNull(GetBluetoothSetupInstructionsUiModelUseCase()(reader(Reader.Type.AIR)))
        for (type in listOf(Reader.Type.PIN_PLUS, Reader.Type.SOLO_UL)) {
            assertNull(GetBluetoothResetInstructionsUiModelUseCase()(reader(type)))
            assertNull(GetBluetoothSetupInstructionsUiModelUseCase()(reader(type)))
        }
    }

    @Test
    fun resetOptionsPutTheDeviceFirstAndDescribeItByAndroidVersion() {
        // On a phone whose Bluetooth has already been reset, the list is Phone(true) then Air,
        // with the plain reset title and the Bluetooth-on step.
        val airOnPhone = GetBtResetOptionUiModelUseCase()(Reader.Type.AIR, isTablet = false, hasBluetoothOnDeviceBeenReset = true)
        assertEquals(listOf(BtResetOption.Phone(true), BtResetOption.Air), airOnPhone.btResetOptions)
        assertEquals(R.string.sumup_reset_bluetooth, airOnPhone.titleRes)
        assertTrue(airOnPhone.showBluetoothOnStep)
        // The positional arguments are isTablet true and not reset; AIR_LITE then gets a single
        // option, where AIR and SOLO get two.
        assertEquals(1, GetBtResetOptionUiModelUseCase()(Reader.Type.AIR_LITE, true, false).btResetOptions.size)

        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static final field, so it is changed through reflection and restored in the
        // finally block even if an assertion fails. At S_V2 the description follows the reset
        // flag: Tablet(true) gives the done string and Phone(false) the not-done one.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        try {
            assertEquals(R.string.sumup_bt_reset_on_device_description_done, BtResetOption.Tablet(true).description)
            assertEquals(R.string.sumup_bt_reset_on_device_description_not_done, BtResetOption.Phone(false).description)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun readerNotFoundBySerialNumberAndBluetoothSwitch() {
        // A known serial from SETTINGS gets the error header title, the turn-on-reader text, the
        // connection-failed image and no unpair button.
        val knownAir = notFound(Reader.Type.AIR, "7") as ReaderWithKnownSerialNumber
        assertEquals(R.string.sumup_card_reader_error_dialog_header, knownAir.titleRes)
        assertEquals(R.string.sumup_troubleshooting_turn_on_reader_description, knownAir.descriptionRes)
        assertEquals(R.drawable.sumup_troubleshooting_bt_connection_failed_air, knownAir.image)
        assertFalse(knownAir.showUnpairAndTurnBluetoothOnButton)

        // Without a serial, SOLO is asked to turn on Bluetooth on the reader, with the
        // Bluetooth-on step and the yes-scan button.
        val solo = notFound(Reader.Type.SOLO) as ReaderWithUnknownSerialNumber
        assertEquals(
            listOf(R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_title, R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_description_solo),
            listOf(solo.titleRes, solo.descriptionRes),
        )
        assertEquals(listOf(true, R.string.sumup_btn_yes_scan), listOf(solo.showBluetoothOnStep, solo.actionBtnTextRes))

        val pinPlus = notFound(Reader.Type.PIN_PLUS) as ReaderWithUnknownSerialNumber
        assertEquals(R.string.sumup_troubleshooting_reader_not_found_default_case_title, pinPlus.titleRes)
        assertEquals(R.string.sumup_troubleshooting_reader_not_found_default_case_description, pinPlus.descriptionRes)
        assertEquals(listOf(false, R.string.sumup_btn_scan), listOf(pinPlus.showBluetoothOnStep, pinPlus.actionBtnTextRes))
        assertEquals(
            R.string.sumup_troubleshooting_turn_on_bluetooth_on_reader_description_generic,
            (notFound(Reader.Type.THREE_G) as ReaderWithUnknownSerialNumber).descriptionRes,
        )
        assertEquals(R.string.sumup_troubleshooting_turn_on_reader_title, (notFound(Reader.Type.AIR) as ReaderWithUnknownSerialNumber).titleRes)
    }
}
