/*
 * Enumerates recurrence kinds; monthly and yearly each come in absolute and relative forms.
 */
package com.lormevio.notate.model

/**
 * Possible recurrence configurations.
 */
enum class RecurrencyType {
    None,
    DailyRecurrence,
    WeeklyRecurrence,
    AbsoluteMonthlyRecurrence,
    AbsoluteYearlyRecurrence,
    RelativeYearlyRecurrence,
    RelativeMonthlyRecurrence
}
