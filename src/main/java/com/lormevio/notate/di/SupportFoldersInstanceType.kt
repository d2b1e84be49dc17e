/*
 * Subclassing TypeReference fixes SupportFoldersRepository as a Kodein type token.
 */
package com.lormevio.notate.di

import com.lormevio.notate.db.SupportFoldersRepository
import org.kodein.di.TypeReference

class SupportFoldersInstanceType : TypeReference<SupportFoldersRepository>()
