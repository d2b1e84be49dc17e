/*
 * Models notebooks as a closed set of three kinds sharing an id and title, so a when over Notebook
 * can be exhaustive.
 */
package com.lormevio.notate.repository.cqrs

import java.util.UUID

sealed class Notebook {
    abstract val id: UUID
    abstract val title: String

    /**
     * These are plain classes, not data classes, so equal id and title do not make two instances
     * equal.
     */
    class PredefinedNotebook(
            override val id: UUID,
            override val title: String
    ) : Notebook()

    class SmartNotebook(
            override val id: UUID,
            override val title: String
    ) : Notebook()

    class UserNotebook(
            override val id: UUID,
            override val title: String
    ) : Notebook()
}
