/*
 * Exposes an Exchange item's body, title, importance, task status and four dates (reminder, flag
 * start, due and completion), each possibly null.
 */
package com.lormevio.notate.service.ews

import com.lormevio.notate.model.Importance
import com.lormevio.notate.model.TaskStatus

import java.util.Date

interface IExchangeFlaggedEmail : IExchangeItem {
    val body: String?
    val title: String?
    val importance: Importance?
    val taskStatus: TaskStatus?
    val reminderDueDate: Date?
    val flaggedEmailStartDate: Date?
    val flaggedEmailDueDate: Date?
    val flaggedEmailCompleteDate: Date?
}
