/*
 * Subclassing TypeReference fixes SupportSmartFoldersRepository as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportSmartFoldersRepository
import org.kodein.di.TypeReference

class SupportSmartFoldersInstanceType : TypeReference<SupportSmartFoldersRepository>()
