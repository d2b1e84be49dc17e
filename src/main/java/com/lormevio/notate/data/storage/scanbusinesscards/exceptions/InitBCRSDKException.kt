package com.lormevio.notate.data.storage.scanbusinesscards.exceptions

/**
 * SDK initialization exception
 * */
object InitBCRSDKException : Exception()
