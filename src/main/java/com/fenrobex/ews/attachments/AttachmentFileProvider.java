/*
 * Maps notes and attachment ids to files in a per-note directory under the repository's root
 * app-files path, and copies attachment bytes between those files, the cache directory, app assets
 * and outside files. Note-scoped paths are built by makePath, which gives
 * root/.notes/<noteId>/<filename> and creates the note directory along the way, so callers get a
 * usable location before they write. Reads go through getFileISForAttachment, which turns an
 * attachment src into a stream. Writes go through getOutputStream or the public copy helpers,
 * which move bytes with copyFile and log I/O failures through Timber instead of throwing them.
 */
package com.fenrobex.ews.attachments;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.fenrobex.ews.networking.IOUtils;
import com.cyneren.gd.file.StreamProvider;
import com.sytevel.richtexteditor.exception.AttachmentReadException;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.IReadableNote;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.util.BitmapUtil;
import com.lormevio.notate.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * This class provides access and manipulation of attachment files.
 */
@Deprecated
@SuppressWarnings("WeakerAccess")
public class AttachmentFileProvider {
    public static final String TAG = "AttachmentFileProvider";
    /**
     * Width and height limits that copyImageAttachment passes to BitmapUtil.getResizedBitmap when
     * it stores an image.
     */
    public static final int MAX_IMAGE_ATTACHMENT_WIDTH = 768;
    public static final int MAX_IMAGE_ATTACHMENT_HEIGHT = 768;
    private static final int RADIX = Character.MAX_RADIX;
    private static final String HASH_ALGORITHM = "MD5";

    /**
     * Resolves an attachment src to an open stream, or returns null when nothing matches. An empty
     * src falls back to attachmentId, and "cid:x" reads attachment x of the note. "assets:x" opens
     * migrate/attachments/x from the app assets, and a src without a colon is itself used as the
     * id. Any other prefix, or a src with more than one colon such as "cid:a:b" (three parts after
     * split), yields null. A missing file also yields null because of the exists check. The caller
     * owns the returned stream and must close it.
     */
    public static InputStream getFileISForAttachment(Context context, IFileSystemRepository repo, long noteId, String attachmentSrc, String attachmentId) {
        InputStream is = null;
        if (TextUtils.isEmpty(attachmentSrc)) {
            File file = getFileForAttachment(repo, noteId, attachmentId);
            if (file.exists()) {
                try {
                    is = repo.getFileInputStream(file);
                } catch (FileNotFoundException e) {
                    // exists() has just passed, so this exception is unexpected; it is logged and
                    // the method goes on to return null.
                    Timber.e(e, "strange exception");
                }
            }
        } else {
            if (attachmentSrc.contains(":")) {
                String[] parts = attachmentSrc.split(":");
                if (parts.length == 2) {
                    String prefix = parts[0];
                    String id = parts[1];
                    if ("cid".equals(prefix)) {
                        File file = getFileForAttachment(repo, noteId, id);
                        if (file.exists()) {
                            try {
                                is = repo.getFileInputStream(file);
                            } catch (FileNotFoundException e) {
                                Timber.e(e, "strange exception");
                            }
                        }
                    } else if ("assets".equals(prefix)) {
                        AssetManager assets = context.getAssets();
                        try {
                            is = assets.open("migrate/attachments/" + id);
                        } catch (IOException e) {
                            Timber.e(e, "asset not found");
                        }
                    }
                }
            } else {
                File file = getFileForAttachment(repo, noteId, attachmentSrc);
                if (file.exists()) {
                    try {
                        is = repo.getFileInputStream(file);
                    } catch (FileNotFoundException e) {
                        Timber.e(e, "strange exception");
                    }
                }
            }
        }

        return is;
    }

    /**
     * Strips a "cid:" prefix, matched case-insensitively here, so "CID:abc" gives "abc". Anything
     * else, such as "assets:logo.png", "abc" or "cid:a:b", comes back unchanged. A null src throws
     * NullPointerException at contains.
     */
    public static String getAttachmentIdFromAttachmentSrc(String attachmentSrc) {
        String attachmentId = attachmentSrc;
        if (attachmentId.contains(":")) {
            String[] parts = attachmentId.split(":");
            if (parts.length == 2) {
                String prefix = parts[0];
                String id = parts[1];
                if ("cid".equalsIgnoreCase(prefix)) {
                    attachmentId = id;
                }
            }
        }
        return attachmentId;
    }

    /**
     * Copies one attachment's bytes to another id, which may be in another note. Nothing happens
     * if the source resolves to no stream. Failures are logged, and both streams are closed in
     * finally, with the output flushed first, whether or not the copy succeeded.
     */
    public static void copyAttachment(Context context, IFileSystemRepository repo, long sourceNoteId, String sourceAttachmentSrc, String sourceAttachmentId,
                                      long destinationNoteId,
                                      String destinationAttachmentId) {
        InputStream is = getFileISForAttachment(context, repo, sourceNoteId, sourceAttachmentSrc, sourceAttachmentId);
        if (is != null) {
            OutputStream out = null;
            try {
                out = getOutputStream(repo, destinationNoteId, destinationAttachmentId);
                copyFile(is, out);
            } catch (IOException e) {
                Timber.e(e, "Failed to clone file: ");
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    Timber.tag(TAG).e(e, "copyAttachment.close()");
                }

                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        Timber.tag(TAG).e(e, "copyAttachment.close()");
                    }
                }
            }
        }
    }

    /**
     * Create an OutputStream to write data into an attachment file.
     */
    public static OutputStream getOutputStream(IFileSystemRepository repo, long noteId, String attachmentId) throws IOException {
        File file = getFileForAttachment(repo, noteId, attachmentId);
        // createNewFile only creates a file that is absent, and its result is ignored, so an
        // existing attachment file is simply opened for writing.
        file.createNewFile();
        return repo.getFileOutputStream(file);
    }

    /**
     * Pumps bytes in 1024-byte chunks until read reports -1, so an empty input writes nothing.
     * Neither stream is flushed or closed here; callers do both.
     */
    public static void copyFile(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[1024];
        for (; ; ) {
            int byteCount = from.read(buffer);
            if (byteCount == -1) {
                return;
            }
            to.write(buffer, 0, byteCount);
        }
    }

    /**
     * Rotates the bitmap according to the EXIF orientation attribute of the file at filePath. "6"
     * turns it 90 degrees, "8" 270 degrees and "3" 180 degrees. For example, a 768x512 bitmap
     * rotated by 90 degrees comes back as 512x768. Any other value, a missing attribute or an
     * unreadable file returns bd as it was.
     */
    private static Bitmap checkTransparency(String filePath, Bitmap bd) {
        try {
            ExifInterface exif = new ExifInterface(filePath);

            String orientStg = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            if ("6".equals(orientStg)) {
                Matrix mat = new Matrix();
                mat.postRotate(90);

                bd = Bitmap.createBitmap(bd, 0, 0, bd.getWidth(), bd.getHeight(), mat, true);
            } else if ("8".equals(orientStg)) {
                Matrix mat = new Matrix();
                mat.postRotate(270);

                bd = Bitmap.createBitmap(bd, 0, 0, bd.getWidth(), bd.getHeight(), mat, true);
            } else if ("3".equals(orientStg)) {
                Matrix mat = new Matrix();
                mat.postRotate(180);

                bd = Bitmap.createBitmap(bd, 0, 0, bd.getWidth(), bd.getHeight(), mat, true);
            }
        } catch (IOException e) {
            Timber.e(e);
        }

        return bd;
    }

    /**
     * Adds specified file to the File Attachment storage directory.
     *
     * @param imageFilePath - absolute path of the file to clone.
     * @return - cloned file. NOTE: this file is not added to a note.
     */
    public static File copyImageAttachment(Context context, IFileSystemRepository repo, long noteId, String attachmentId, String imageFilePath) {
        // Returns null without touching storage when the source path does not exist.
        File file = new File(imageFilePath);

        if (!file.exists()) {
            return null;
        }

        File result = null;
        try {
            // The inline StreamProvider opens plain file streams, so imageFilePath is read as an
            // absolute path outside the repository, within the 768 by 768 limits.
            Bitmap bd = BitmapUtil.getResizedBitmap(context, file, new StreamProvider() {
                @Override
                public OutputStream getFileOutputStream(File file) throws FileNotFoundException {
                    return new FileOutputStream(file);
                }

                @Override
                public InputStream getFileInputStream(File file) throws FileNotFoundException {
                    return new FileInputStream(file);
                }
            },
                    AttachmentFileProvider.MAX_IMAGE_ATTACHMENT_WIDTH,
                    AttachmentFileProvider.MAX_IMAGE_ATTACHMENT_HEIGHT);
            if (bd == null) {
                return null;
            }

            // Orientation is applied after resizing, so the rotation works on the bounded bitmap.
            bd = checkTransparency(imageFilePath, bd);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Whatever the source format, the bitmap is re-encoded as JPEG at quality 100 into
            // memory, and those bytes are what land in the attachment file.
            bd.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);

            result = getFileForAttachment(repo, noteId, attachmentId);
            result.createNewFile();
            try (OutputStream out = repo.getFileOutputStream(result)) {
                AttachmentFileProvider.copyFile(inputStream, out);
                inputStream.close();
                out.flush();
            }

            // Frees the bitmap's pixels once the bytes are written. This step is skipped when an
            // IOException jumps to the catch.
            bd.recycle();
        } catch (IOException e) {
            Timber.e(e, "Failed to clone file: ");
            return null;
        } catch (AttachmentReadException e) {
            Timber.e(e, "Failed to read file: ");
        }
        // An AttachmentReadException is logged, and the method then returns whatever result held
        // at that point.
        return result;
    }

    /**
     * Adds specified file to the File Attachment storage directory.
     *
     * @return - false if copying failed with an I/O error. NOTE: this file is not added to a note.
     */
    public static boolean copyFileAttachment(IFileSystemRepository repo, long noteId, String attachmentId, File sourceFile) {
        // Copies sourceFile through repo into the note's attachment file. Returns false only on an
        // IOException, including one from opening either stream. Try-with-resources closes both
        // streams.
        try (InputStream in = repo.getFileInputStream(sourceFile)) {
            if (in != null) {
                try (OutputStream out = getOutputStream(repo, noteId, attachmentId)) {
                    AttachmentFileProvider.copyFile(in, out);
                    out.flush();
                }
            }
        } catch (IOException e) {
            Timber.e(e, "Failed to clone file: ");
            return false;
        }
        return true;
    }

    /**
     * This function provides a File object that points to the Note's preview
     * attachment file.
     *
     * @param noteId note id
     * @return a File object that represents the Note's preview.
     */
    public static File getFileForPreview(IFileSystemRepository repo, long noteId) {
        // The preview sits in the note directory as preview.jpg, e.g. root/.notes/42/preview.jpg,
        // and makePath creates that directory.
        return repo.getFile(makePath(repo, noteId, "preview.jpg"));
    }

    public static File getFileForImage(Context context, long noteId, String attachmentId) {
        // The file name comes only from the current time in milliseconds plus a .attach suffix,
        // inside the app's photos directory obtained through FileUtil.
        File dir = FileUtil.getAppFilesDir(context, "photos");
        return new File(dir, System.currentTimeMillis() + ".attach");
    }

    /**
     * This function provides a File object that points to the Note's attachment
     * file.
     *
     * @param noteId       note id
     * @param attachmentId attachment id
     * @return a File object that represents the Note's attachment.
     */
    public static File getFileForAttachment(IFileSystemRepository repo, long noteId, String attachmentId) {
        // For noteId 42 and id "abc" the path is root/.notes/42/attachment_abc.attch. The id goes
        // into the name as given, so it must not contain path separators.
        String path = makePath(repo, noteId, "attachment_" + attachmentId + ".attch");
        File result = repo.getFile(path);
        // Creating the parent lets callers such as getOutputStream call createNewFile, which
        // throws if the directory is missing.
        result.getParentFile().mkdirs();

        return result;
    }

    public static File getFileForPdf(IFileSystemRepository repo, IReadableNote note) {
        return repo.getFile(makePath(repo, note.getId(), makePdfName(note)));
    }

    public static File getFileForZip(IFileSystemRepository repo, IReadableNote note) {
        return repo.getFile(makePath(repo, note.getId(), makeZipName(note)));
    }

    /**
     * Resolves the directory through FileUtil and the Context, not through the repository, and
     * names the file after the sanitized attachment name. For example, "report (1).pdf" in note 42
     * becomes .notes/42/report_1_.pdf under that directory.
     */
    public static File getOpenFileForAttachment(Context context, NBAttachment attachment) {
        File dir = FileUtil.getAppFilesDir(context, makeNotePathDir(attachment.getNoteId()));
        return new File(dir + "/" + makeAttachmentName(attachment));
    }


    private static String makePdfName(IReadableNote note) {
        String mainName = makeMainName(note);
        return mainName + ".pdf";
    }

    private static String makeZipName(IReadableNote note) {
        String mainName = makeMainName(note);
        return mainName + ".zip";
    }

    private static String makeAttachmentName(NBAttachment attachment) {
        String mainName = attachment.getName();
        if (TextUtils.isEmpty(mainName)) {
            mainName = "unnamed";
        } else {
            mainName = mainName.replaceAll("[^A-Za-z0-9._-]+", "_");
        }
        return mainName;
    }

    /**
     * Replaces each run of characters other than letters, digits, dot, underscore and hyphen with
     * one underscore, so "My Note #1" becomes "My_Note_1". A null or empty name becomes "unnamed".
     * makePdfName and makeZipName append their suffix to this result.
     */
    public static String makeMainName(IReadableNote note) {
        String mainName = note.getName();
        if (TextUtils.isEmpty(mainName)) {
            mainName = "unnamed";
        } else {
            mainName = mainName.replaceAll("[^A-Za-z0-9._-]+", "_");
        }
        return mainName;
    }

    public static String makeNotePathDir(long noteId) {
        return ".notes/" + noteId;
    }

    /**
     * Joins the note directory from getAppFilesDir with filename, e.g. root/.notes/42/filename. As
     * a side effect, calling it creates the note directory.
     */
    private static String makePath(IFileSystemRepository repo, long noteId, String filename) {
        String path = getAppFilesDir(repo, makeNotePathDir(noteId)) + "/" + filename;

        return path;
    }

    public static String getDatabasePath(IFileSystemRepository repo) {
        return repo.getRootAppFilesPath() + "/notate.s3db";
    }


    /**
     * Resolves sub under the repository's root app-files path and creates any missing directories.
     * sub may contain a slash, as in .notes/42.
     */
    public static File getAppFilesDir(IFileSystemRepository repo, String sub) {
        String basePath = repo.getRootAppFilesPath();
        File dir = repo.getFile(sub, repo.getFile(basePath));

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public static File getNoteDir(IFileSystemRepository repo, long noteId) {
        File noteDir = getAppFilesDir(repo, makeNotePathDir(noteId));

        return noteDir;
    }

    /**
     * Copies a note's attachment into the cache directory under its bare id, so "cid:abc" is
     * stored as cache/abc. If creating the destination fails, that is logged and the copy is still
     * tried. Copy errors are logged, not thrown.
     */
    public static void putAttachmentToCache(IFileSystemRepository repo, String attachmentSrc, long noteId) {
        String attachmentId = getAttachmentIdFromAttachmentSrc(attachmentSrc);

        File source = getFileForAttachment(repo, noteId, attachmentId);
        File destination = repo.getFile(repo.getCacheDir().getPath() + "/" + attachmentId);

        try {
            if (!destination.exists()) {
                destination.createNewFile();
            }
        } catch (IOException e) {
            Timber.e(e, "Error creating file");
        }

        try (InputStream in = repo.getFileInputStream(source);
             OutputStream out = repo.getFileOutputStream(destination)) {
            AttachmentFileProvider.copyFile(in, out);
            out.flush();
        } catch (IOException e) {
            Timber.e(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /**
     * The reverse of putAttachmentToCache: reads cache/<id> and writes it back as the note's
     * attachment file, whose directory getFileForAttachment creates if needed. A missing cache
     * file shows up as an IOException that is only logged.
     */
    public static void copyAttachmentFromCache(IFileSystemRepository repo, String cid, long noteId) {
        String attachmentId = getAttachmentIdFromAttachmentSrc(cid);
        File source = repo.getFile(repo.getCacheDir() + "/" + attachmentId);
        File destination = getFileForAttachment(repo, noteId, attachmentId);
        try (InputStream in = repo.getFileInputStream(source);
             OutputStream out = repo.getFileOutputStream(destination)) {
            AttachmentFileProvider.copyFile(in, out);
            out.flush();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Reads a note's body attachment as a UTF-8 string; attachments without an
     * internal id are resolved through V2_0Compat.
     */
    public static String getBodyAttachmentAsString(SupportAttachmentsRepository attachmentsRepository, IFileSystemRepository fileSystemRepository, NBAttachment bodyAtt) {
        // A null internalId selects the compatibility lookup. If that gives no file, or if reading
        // fails, the method returns null.
        String internalId = bodyAtt.getInternalId();
        long noteId = bodyAtt.getNoteId();
        String bodyText = null;
        File bodyFile;
        if (internalId == null) {
            bodyFile = V2_0Compat.getBodyAttachmentFile(attachmentsRepository, fileSystemRepository, bodyAtt);
        } else {
            bodyFile = getFileForAttachment(fileSystemRepository, noteId, internalId);
        }
        if (bodyFile != null) {
            try {
                bodyText = IOUtils.readFile(fileSystemRepository.getFileInputStream(bodyFile), "UTF-8");
            } catch (IOException e) {
                Timber.e(e, "cant convert body recover file to string");
            }
        }
        return bodyText;
    }
}
