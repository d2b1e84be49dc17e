package com.lormevio.notate.model

/**
 * The date range can be used to select dates in a certain range.
 */
enum class DateRange {
  /**
   * Entry order fixes ordinals; reordering changes ordinal-based comparisons and sorting.
   */
  PAST_DUE, TODAY, YESTERDAY, TOMORROW, THIS_WEEK, NEXT_WEEK, LAST_WEEK, THIS_MONTH, NEXT_MONTH, LAST_MONTH,
  BEFORE_NOW, FUTURE
}
