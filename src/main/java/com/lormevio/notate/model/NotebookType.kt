/*
 * Lists four notebook kinds, LOCAL, EXCHANGE, NONE and FILTER, with no attached behaviour.
 */
package com.lormevio.notate.model

enum class NotebookType {
    LOCAL, EXCHANGE, NONE, FILTER
}
