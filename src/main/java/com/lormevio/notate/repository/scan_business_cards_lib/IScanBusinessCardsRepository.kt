/*
 * Declares a suspending contract that reads an image stream and returns the recognized
 * business-card items, or throws IOException.
 */
package com.lormevio.notate.repository.scan_business_cards_lib

import com.lormevio.notate.model.business_cards.DataBusinessCardItem

import java.io.IOException
import java.io.InputStream

interface IScanBusinessCardsRepository {

    @Throws(IOException::class)
    suspend fun recognizeImage(inputStream: InputStream): List<DataBusinessCardItem>
}
