package com.lormevio.notate.service;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NotateImageDownloader implements ImageDownloader {

    public static final String PREVIEWS = "n_previews://";

    private final Context mContext;
    private final IFileSystemRepository mFileSystemRepository;

    /**
     * Buffer size used when reading local preview files.
     */
    protected static final int BUFFER_SIZE = 8 * 1024; // 8 Kb

    public NotateImageDownloader(Context context, IFileSystemRepository fileSystemRepository) {
        mContext = context;
        mFileSystemRepository = fileSystemRepository;
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {

        // Preview files are read through an 8 KB buffer; any other URI gets a fresh
        // BaseImageDownloader on each call.
        if (imageUri.startsWith(PREVIEWS)) {
            return new BufferedInputStream(getInputStream(imageUri), BUFFER_SIZE);
        } else {
            BaseImageDownloader baseImageDownloader = new BaseImageDownloader(mContext);
            return baseImageDownloader.getStream(imageUri, extra);
        }
    }

    private InputStream getInputStream(String imageUri) throws FileNotFoundException {
        // strip the PREVIEWS scheme prefix to get the file path
        return mFileSystemRepository.getFileInputStream(new File(imageUri.substring(13)));
    }
}
