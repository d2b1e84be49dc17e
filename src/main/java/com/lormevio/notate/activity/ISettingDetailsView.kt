package com.lormevio.notate.activity

import com.lormevio.notate.business_card_scanner.scanned_details.ISettingsDetailsListener
import com.lormevio.notate.model.business_cards.DataBusinessCardItem
import java.util.ArrayList

/**
 * The settings details host, as the business-card pages ask it to switch pages.
 */
interface ISettingDetailsView {
    fun openBusinessCardCaptureFragment(shouldOpenCamera: Boolean)

    fun openBusinessCardDetailsFragment(
        recognizedmagePath: String?,
        dataList: ArrayList<DataBusinessCardItem>?,
    )

    fun openBusinessCardEditFieldsFragment(
        listener: ISettingsDetailsListener,
        dataList: ArrayList<DataBusinessCardItem>?,
    )
}
