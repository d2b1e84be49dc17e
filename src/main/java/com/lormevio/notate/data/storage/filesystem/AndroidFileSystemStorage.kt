package com.lormevio.notate.data.storage.filesystem

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.lormevio.notate.model.inline.Authority
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.filesystem.ISecureRandomAccessFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile

/**
 * Plain files under the app's own files and cache directories. Files are shared with other apps
 * through the FileProvider registered under authority.
 */
class AndroidFileSystemStorage(
    private val context: Context,
    private val authority: Authority
) : IFileSystemRepository {

    override fun getCacheDir(): File = context.cacheDir

    override fun createTempFileInCache(fileName: String, fileExtension: String): File =
        File.createTempFile(fileName, fileExtension, context.cacheDir)

    override fun getFileInputStream(path: File): InputStream = FileInputStream(path)

    override fun getRootAppFilesPath(): String = context.filesDir.absolutePath

    /**
     * path is resolved inside dir: AttachmentFileProvider passes a sub path and the root files
     * directory.
     */
    override fun getFile(path: String, dir: File): File = File(dir, path)

    override fun getFile(path: String): File = File(path)

    override fun getFileOutputStream(path: File): OutputStream = FileOutputStream(path)

    override fun getFileUri(file: File): Uri =
        FileProvider.getUriForFile(context, authority.value, file)

    /**
     * Files are kept as plain files, so the file itself is returned.
     */
    override fun secureFile(file: File): File = file

    override fun getRandomAccessFile(file: File, fileMode: String): ISecureRandomAccessFile {
        val randomAccessFile = RandomAccessFile(file, fileMode)
        return object : ISecureRandomAccessFile {
            override fun mySeek(pos: Long) = randomAccessFile.seek(pos)

            override fun myClose() = randomAccessFile.close()

            override fun myWrite(b: ByteArray) = randomAccessFile.write(b)

            override fun myRead(b: ByteArray, off: Int, len: Int): Int = randomAccessFile.read(b, off, len)

            override fun length(): Long = randomAccessFile.length()
        }
    }
}
