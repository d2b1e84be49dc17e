/*
 * Turns a null or unsuccessful Volley response into ServerNetworkException, so callers can read
 * its result afterwards.
 */
@file:JvmName("ExchangeStorageKt")

package com.lormevio.notate.service.ews

import com.android.volley.Response
import com.lormevio.notate.service.sync.e.ServerNetworkException

fun assertResponse(response: Response<out Any>?) {
    if (response == null || !response.isSuccess) {
        throw ServerNetworkException()
    }
}
