/*
 * Models projects as a closed set of three kinds sharing an id and title, compared by identity
 * because none is a data class.
 */
package com.lormevio.notate.repository.cqrs

import java.util.UUID

sealed class Project {
    abstract val id: UUID
    abstract val title: String

    /**
     * Project.PredefinedNotebook is a separate type from Notebook.PredefinedNotebook despite the
     * shared name.
     */
    class PredefinedNotebook(
            override val id: UUID,
            override val title: String
    ) : Project()

    class SmartNotebook(
            override val id: UUID,
            override val title: String
    ) : Project()

    class UserProject(
            override val id: UUID,
            override val title: String
    ) : Project()
}
