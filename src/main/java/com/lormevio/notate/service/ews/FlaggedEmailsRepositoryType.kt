/*
 * Gives Kodein a type token for IFlaggedEmailsRepository by subclassing its TypeReference.
 */
package com.lormevio.notate.service.ews

import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository

import org.kodein.di.TypeReference

class FlaggedEmailsRepositoryType : TypeReference<IFlaggedEmailsRepository>()
