/*
 * Deletes note and attachment files off the caller's thread by handing small Runnable tasks to a
 * fixed pool of three worker threads. Each post call builds a fresh task, stores its arguments,
 * and queues it, then returns at once without waiting or reporting a result. Both task types ask
 * AttachmentFileProvider to resolve paths through the shared file system repository.
 */
package com.lormevio.notate.db;

import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileCleaner {

  private final IFileSystemRepository mFileSystemRepository;

  private LinkedBlockingQueue<Runnable> mCleanerQueue;

  private ThreadPoolExecutor mCleanExecutor;

  public FileCleaner(IFileSystemRepository mFileSystemRepository) {
    this.mFileSystemRepository = mFileSystemRepository;
    mCleanerQueue = new LinkedBlockingQueue<>();
    // Core and maximum size are both 3 and the queue is unbounded, so the pool never grows past
    // three threads and extra tasks wait in FIFO order.
    mCleanExecutor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, mCleanerQueue);
  }

  /**
   * Every call builds its own task so queued tasks never share note ids.
   */
  public void postNoteRemove(long noteId) {
    FileCleanTask task = new FileCleanTask();
    task.set(noteId);
    mCleanExecutor.execute(task);
  }

  public void postAttachmnetRemove(long noteId, String attachmentCid) {
    AttachmentCleanTask task = new AttachmentCleanTask();
    task.set(noteId, attachmentCid);
    mCleanExecutor.execute(task);
  }

  /**
   * Declared as an inner class so run can reach the outer mFileSystemRepository.
   */
  public class FileCleanTask implements Runnable {
    private long mNoteId;

    public void set(long mNoteId) {
      this.mNoteId = mNoteId;
    }

    @Override public void run() {
      remove(AttachmentFileProvider.getNoteDir(mFileSystemRepository, mNoteId));
    }

    /**
     * Depth-first: children are deleted before their parent, because File.delete cannot remove a
     * directory that still has entries. listFiles returns null on an I/O error, and the loop is
     * skipped in that case.
     */
    private void remove(File file) {
      if (file.isDirectory()) {
        File[] files = file.listFiles();
        if (files != null) {
          for (File f : files) {
            remove(f);
          }
        }
      }
      file.delete();
    }
  }

  public class AttachmentCleanTask implements Runnable {
    private long mNoteId;
    private String mAttachmentCid;

    public void set(long mNoteId, String mAttachmentCid) {
      this.mNoteId = mNoteId;
      this.mAttachmentCid = mAttachmentCid;
    }

    @Override public void run() {

      File attachmentFile =
          AttachmentFileProvider.getFileForAttachment(mFileSystemRepository, mNoteId, mAttachmentCid);
      attachmentFile.delete();
    }
  }
}
