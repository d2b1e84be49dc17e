/*
 * Builds ResolveLocalFolderId from the exchange account and folders repositories, each fetched
 * from Kodein by exact type with a null tag. CreateNoteProvider looks up the ResolveLocalFolderId
 * type, so a binding made with this provider feeds that chain.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.domain.usecases.ResolveLocalFolderId
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object ResolveLocalFolderIdProvider : (NoArgBindingKodein<*>) -> ResolveLocalFolderId {
    override fun invoke(receiver: NoArgBindingKodein<*>): ResolveLocalFolderId {
        val exchangeAccountRepository: SupportExchangeAccountRepository = receiver.dkodein.Instance(TT(ResolveExchangeAccountRef()), null)
        val foldersRepository: SupportFoldersRepository = receiver.dkodein.Instance(TT(ResolveFoldersRef()), null)

        return ResolveLocalFolderId(exchangeAccountRepository, foldersRepository)
    }
}
