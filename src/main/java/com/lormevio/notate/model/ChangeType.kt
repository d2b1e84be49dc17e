/*
 * Enum of the three kinds of change a changelog entry records.
 */
package com.lormevio.notate.model

enum class ChangeType { Add, Change, Remove }
