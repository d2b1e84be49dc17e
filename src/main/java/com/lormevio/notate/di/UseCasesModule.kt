/*
 * Registers use cases and interactors in a Kodein module so they can be obtained by type. Each
 * binding is a provider, so every retrieval builds a new object. Each instance() call resolves one
 * constructor argument from the container that imports this module. Nothing is resolved until
 * retrieval, so binding order does not matter, but a missing dependency binding only fails when
 * that type is first requested.
 */
package com.lormevio.notate.di

import com.cyneren.parser.AttachFilesToNoteUseCase
import com.lormevio.notate.app.filemanager.usecase.CompleteFlaggedEmailUseCase
import com.lormevio.notate.domain.usecases.CreatePdfNoteUseCase
import com.lormevio.notate.domain.usecases.ResolveLocalFolderId
import com.lormevio.notate.domain.usecases.CreateSimpleNoteUseCase
import com.lormevio.notate.interactor.CreateNote
import com.lormevio.notate.interactor.CreateTask
import com.lormevio.notate.interactor.EnqueueSynchronizationOnConnected
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

val useCasesModule = Kodein.Module(name = "UseCasesModule") {
    bind<CreateNote>() with provider { CreateNote(instance(), instance(), instance(), instance()) }
    bind<CreateTask>() with provider { CreateTask(instance(), instance(), instance(), instance()) }
    // This domain CreateNote shares its simple name with the interactor bound above, so it is
    // written fully qualified to keep the two bindings apart. Its object is built from the binding
    // context passed as this, rather than from separate instance() calls.
    bind<com.lormevio.notate.domain.usecases.CreateNote>() with provider { CreateNoteProvider(this) }
    bind<ResolveLocalFolderId>() with provider { ResolveLocalFolderIdProvider(this) }
    bind<CompleteFlaggedEmailUseCase>() with provider {
        CompleteFlaggedEmailUseCase(instance(), instance(), instance(), instance())
    }
    bind<AttachFilesToNoteUseCase>() with provider {
        AttachFilesToNoteUseCase(
            instance(), instance(), instance(), instance()
        )
    }
    bind<CreateSimpleNoteUseCase>() with provider {
        CreateSimpleNoteUseCase(
            instance(), instance(), instance()
        )
    }
    bind<CreatePdfNoteUseCase>() with provider {
        CreatePdfNoteUseCase(
            instance(), instance(), instance()
        )
    }
    bind<EnqueueSynchronizationOnConnected>() with provider {
        EnqueueSynchronizationOnConnected(
            instance(),
            instance(),
            instance()
        )
    }
}
