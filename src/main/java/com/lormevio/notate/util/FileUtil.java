/*
 * Locates app storage directories, builds timestamped image names, writes bitmaps and streams to
 * files through an IFileSystemRepository, and reads text assets. The write helpers log a failure
 * and return false rather than throwing.
 */
package com.lormevio.notate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lormevio.notate.repository.filesystem.IFileSystemRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class FileUtil {
	private static String TAG = "FileUtil";

    private static SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Returns filesDir/dirName, creating it and any missing parent directories first.
     */
    public static File getAppFilesDir(Context context, String dirName) {
		File file = getInternalFileDir(dirName, context);
		if (!file.exists()) {
			file.mkdirs();
		}

		return file;
	}

	public static File getCacheDir(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return context.getCacheDir();
		}

		return context.getExternalCacheDir();
	}

	private static File getInternalFileDir(String dirName, Context context) {
		File filesDir = context.getFilesDir();
		return new File(filesDir, dirName);
	}

	/**
	 * Returns null when external storage isn't mounted, so callers must check before use.
	 */
	public static File getPublicDir(Context context, String dirName) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStoragePublicDirectory(dirName);
		}

		 return null;
	}

	/**
	 * Builds IMG_ plus the current local time as yyyyMMdd_HHmmss plus .jpg, so two calls within
	 * the same second give the same name.
	 */
	public static String getImageName() {
	    String result = DATE_FORMAT.format(new Date());
        return  "IMG_"+result+".jpg" ;
    }

    /**
     * createNewFile does nothing when the file already exists. The bitmap is then written as JPEG
     * at quality 100, and the stream is closed in finally whether or not writing failed.
     */
    public static boolean saveImage(IFileSystemRepository fileSystemRepository, Bitmap bitmap, File absolutePathNameFileDest) {
        OutputStream fOut = null;
        try {
            absolutePathNameFileDest.createNewFile();
            fOut = fileSystemRepository.getFileOutputStream(absolutePathNameFileDest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            Timber.e(e, "Failed to clone file: ");
            return false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    Timber.tag(TAG).e(e);
                }
            }
        }
        return true;
    }

    /**
     * Copies in 1 KB chunks until read returns -1, and leaves both streams open.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies the whole stream into the file; inputStream is left open for the caller to close.
     */
    public static boolean saveFile(IFileSystemRepository fileSystemRepository, InputStream inputStream, File absolutePathNameFileDest) {
        OutputStream outputStream;
        try {
            absolutePathNameFileDest.createNewFile();
            outputStream = fileSystemRepository.getFileOutputStream(absolutePathNameFileDest);

            FileUtil.copyFile(inputStream, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            Timber.e(e, "Failed to clone file: ");
            return false;
        }

        return true;
    }

	/**
	 * Lines are joined without their line breaks. On an IOException the error is logged and
	 * whatever was read so far, possibly nothing, is returned.
	 */
	public static String readFromAssets(Context context, String filename) {
		StringBuilder sb = new StringBuilder();

		try {
			InputStream is = context.getAssets().open(filename);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			String str;
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}

			reader.close();
		} catch (IOException e) {
		    Timber.e(e);
		}

		return sb.toString();
	}

}
