/*
 * Describes one Bluetooth reset choice, each with an icon, a title and a description resource. The
 * three reader objects share the on-reader title and description and differ only in their icon.
 * Tablet and Phone take a flag saying whether the device's Bluetooth has been reset. Their
 * description comes from getMobileDeviceDescription.
 */
package com.fenvevo.merchant.reader.troubleshooting.model

import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R

sealed class BtResetOption(@DrawableRes val icon: Int, @StringRes val title: Int, open @StringRes val description: Int) {

    /**
     * The order of the branches matters: on API 33 (TIRAMISU) or newer, the settings text is
     * returned whatever the flag says, and only older versions look at the flag; for example, API
     * 31 with true gives the done text.
     */
    @StringRes
    fun getMobileDeviceDescription(hasBluetoothOnDeviceBeenReset: Boolean): Int =
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> R.string.sumup_bt_reset_on_device_description_from_settings
            hasBluetoothOnDeviceBeenReset -> R.string.sumup_bt_reset_on_device_description_done
            else -> R.string.sumup_bt_reset_on_device_description_not_done
        }

    object Solo : BtResetOption(
        icon = com.fenvevo.designlib.circuitui.R.drawable.sumup_ic_card_reader_solo_24,
        title = R.string.sumup_bt_reset_on_reader_title,
        description = R.string.sumup_bt_reset_on_reader_description,
    )

    object ThreeG : BtResetOption(
        icon = com.fenvevo.designlib.circuitui.R.drawable.sumup_ic_card_reader_three_g_24,
        title = R.string.sumup_bt_reset_on_reader_title,
        description = R.string.sumup_bt_reset_on_reader_description,
    )

    object Air : BtResetOption(
        icon = com.fenvevo.designlib.circuitui.R.drawable.sumup_ic_card_reader_air_24,
        title = R.string.sumup_bt_reset_on_reader_title,
        description = R.string.sumup_bt_reset_on_reader_description,
    )

    /**
     * Air serves only as a receiver for calling the member function inside a superclass
     * constructor argument, since this instance does not exist yet; the result depends only on the
     * flag and the SDK version, not on Air.
     */
    data class Tablet(val hasBluetoothOnDeviceBeenReset: Boolean) : BtResetOption(
        icon = com.fenvevo.designlib.circuitui.R.drawable.sumup_ic_virtual_terminal_24,
        title = R.string.sumup_bt_reset_on_device_title,
        description = Air.getMobileDeviceDescription(hasBluetoothOnDeviceBeenReset),
    )

    data class Phone(val hasBluetoothOnDeviceBeenReset: Boolean) : BtResetOption(
        icon = com.fenvevo.designlib.circuitui.R.drawable.sumup_ic_mobile_phone_24,
        title = R.string.sumup_bt_reset_option_phone,
        description = Air.getMobileDeviceDescription(hasBluetoothOnDeviceBeenReset),
    )
}
