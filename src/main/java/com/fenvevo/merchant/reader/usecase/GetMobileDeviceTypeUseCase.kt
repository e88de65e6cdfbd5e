/*
 * Picks the string resource naming the device kind: the register app configuration always gives
 * the POS label and ignores isTablet; otherwise the label is tablet or phone.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.merchant.reader.R

import javax.inject.Inject

class GetMobileDeviceTypeUseCase @Inject constructor(private val configProvider: ConfigProvider) {

    operator fun invoke(isTablet: Boolean): Int=
        if (configProvider.isRegisterApp) {
            R.string.sumup_pos_lite
        } else {
            if (isTablet) {
                R.string.sumup_tablet
            } else {
                R.string.sumup_phone
            }
        }
}
