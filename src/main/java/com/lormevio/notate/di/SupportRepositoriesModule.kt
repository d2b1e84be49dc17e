/*
 * Wires the app's local storage layer into Kodein. Each Support repository interface is bound to
 * one storage object, created lazily the first time it is asked for. The narrower repository
 * interfaces are then bound by looking up existing bindings, and the query helpers and file
 * cleaner are built on top of them. Every constructor argument is resolved by type through
 * instance() when a singleton is first requested. Declaration order inside the module therefore
 * does not matter, but each argument type needs a binding somewhere in the same container.
 */
package com.lormevio.notate.di

import com.lormevio.notate.controller.query.FactoryNotesHelper
import com.lormevio.notate.controller.query.FactoryTasksHelper
import com.lormevio.notate.db.FileCleaner
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportAttachmentsStorage
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportExchangeAccountStorage
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportFoldersStorage
import com.lormevio.notate.db.SupportItemsRepository
import com.lormevio.notate.db.SupportItemsStorage
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportNotesStorage
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.db.SupportSmartFoldersStorage
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.db.SupportTasksStorage
import com.lormevio.notate.domain.usecases.ResolveLocalFolderId
import com.lormevio.notate.repository.FoldersRepository
import com.lormevio.notate.repository.NotesRepository
import com.lormevio.notate.repository.TasksRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

val supportRepositoriesModule = Kodein.Module(name = "SupportRepositoriesModule") {
  // Six arguments, each resolved by its parameter type; a type with no binding makes retrieving
  // this singleton fail, not loading the module.
  bind<SupportExchangeAccountRepository>() with singleton { SupportExchangeAccountStorage(instance(), instance(), instance(), instance(), instance(), instance()) }
  bind<SupportFoldersRepository>() with singleton { SupportFoldersStorage(instance(), instance(), instance()) }
  bind<SupportSmartFoldersRepository>() with singleton { SupportSmartFoldersStorage(instance()) }
  bind<SupportNotesRepository>() with singleton { SupportNotesStorage(instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance()) }
  bind<SupportTasksRepository>() with singleton { SupportTasksStorage(instance(), instance(), instance(), instance()) }
  bind<SupportItemsRepository>() with singleton { SupportItemsStorage(instance(), instance(), instance()) }
  bind<SupportAttachmentsRepository>() with singleton { SupportAttachmentsStorage(instance(), instance()) }

  // The narrow interfaces the interactors ask for, served by the same objects.
  bind<NotesRepository>() with provider { instance<SupportNotesRepository>() }
  bind<TasksRepository>() with provider { instance<SupportTasksRepository>() }
  // FoldersRepository is served by the ResolveLocalFolderId binding, not by
  // SupportFoldersRepository, and each request repeats that lookup.
  bind<FoldersRepository>() with provider { instance<ResolveLocalFolderId>() }

  // Helpers are singletons too, so they keep the first repository instances they receive.
  bind<FactoryNotesHelper>() with singleton { FactoryNotesHelper(instance(), instance()) }
  bind<FactoryTasksHelper>() with singleton { FactoryTasksHelper(instance(), instance()) }
  bind<FileCleaner>() with singleton { FileCleaner(instance()) }
}
