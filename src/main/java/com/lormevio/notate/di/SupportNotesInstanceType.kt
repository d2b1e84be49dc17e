/*
 * Subclassing TypeReference fixes SupportNotesRepository as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportNotesRepository
import org.kodein.di.TypeReference

class SupportNotesInstanceType : TypeReference<SupportNotesRepository>()
