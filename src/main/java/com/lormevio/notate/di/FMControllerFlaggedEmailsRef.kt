/*
 * Kodein type reference used by FMControllerProvider to fetch IFlaggedEmailsRepository.
 */
package com.lormevio.notate.di

import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import org.kodein.di.TypeReference

class FMControllerFlaggedEmailsRef : TypeReference<IFlaggedEmailsRepository>()
