package com.lormevio.notate.extension

/** Forces to cover all possibilities on [when] statements. */
val <T> T.exhaustive: T
    get() = this
