package com.fenrobex.ews.networking;

import com.fenrobex.ews.networking.base64.Base64;
import com.fenrobex.ews.networking.base64.Base64OutputStream;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.service.http.ApacheHeader;
import com.lormevio.notate.service.http.IHeader;
import com.lormevio.notate.service.http.IHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicHeader;

/**
 * Body of a file upload: the request's composed XML with the first match of its pattern replaced
 * by the Base64 of its file, which is read through the file repository while the body is written.
 * The file is read anew on every write, so the body can be sent again (as NTLM needs).
 */
public class EWSFileOutEntity implements IHttpEntity {
    private final JaxbFileOutRequest<?> mRequest;
    private final IFileSystemRepository mFileSystemRepository;
    private final byte[] mHead;
    private final byte[] mTail;
    private final boolean mHasPlaceholder;

    public EWSFileOutEntity(JaxbFileOutRequest<?> request, IFileSystemRepository fileSystemRepository) {
        mRequest = request;
        mFileSystemRepository = fileSystemRepository;
        byte[] body = request.getBody();
        String xml = body == null ? "" : new String(body, StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile(request.getPattern()).matcher(xml);
        mHasPlaceholder = matcher.find();
        if (mHasPlaceholder) {
            mHead = xml.substring(0, matcher.start()).getBytes(StandardCharsets.UTF_8);
            mTail = xml.substring(matcher.end()).getBytes(StandardCharsets.UTF_8);
        } else {
            mHead = xml.getBytes(StandardCharsets.UTF_8);
            mTail = new byte[0];
        }
    }

    @Override
    public IHeader getContentType() {
        return new ApacheHeader(new BasicHeader("Content-Type", mRequest.getBodyContentType()));
    }

    @Override
    public long getContentLength() {
        long fileLength = mHasPlaceholder ? mRequest.getRequestFile().length() : 0;
        return mHead.length + 4 * ((fileLength + 2) / 3) + mTail.length;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public void consumeContent() {
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mHead);
        if (mHasPlaceholder) {
            // Closing the Base64 stream ends the encoding but must leave the connection open.
            OutputStream keepOpen = new FilterOutputStream(out) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                }

                @Override
                public void close() throws IOException {
                    flush();
                }
            };
            Base64OutputStream base64 = new Base64OutputStream(keepOpen, Base64.NO_WRAP, true);
            InputStream in = mFileSystemRepository.getFileInputStream(mRequest.getRequestFile());
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    base64.write(buffer, 0, read);
                }
            } finally {
                in.close();
                base64.close();
            }
        }
        out.write(mTail);
        out.flush();
    }
}
