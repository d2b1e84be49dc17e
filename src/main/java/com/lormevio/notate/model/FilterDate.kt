package com.lormevio.notate.model

/**
 * Selects what kind of date to filter for.
 */
enum class FilterDate { NONE, DUE_DATE, START_DATE }
