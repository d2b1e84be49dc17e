/*
 * Base for IntentService subclasses that takes its Kodein container from the Android context and
 * exposes a lazily resolved file system repository.
 */
package com.lormevio.notate.service

import android.app.IntentService

import com.lormevio.notate.repository.filesystem.IFileSystemRepository

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

@Suppress("PropertyName")
abstract class AudioServiceKt(name: String) : IntentService(name), KodeinAware {
    override val kodein: Kodein by kodein()

    protected val fileSystemRepository: IFileSystemRepository by instance()
}
