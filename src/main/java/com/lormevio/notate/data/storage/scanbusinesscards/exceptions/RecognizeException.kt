package com.lormevio.notate.data.storage.scanbusinesscards.exceptions

/**
 * Recognition exception
 * */
object RecognizeException : Exception()
