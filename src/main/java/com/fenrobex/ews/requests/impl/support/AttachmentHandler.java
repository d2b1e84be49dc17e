/*
 * Writes one file attachment from a streamed SAX parse of an EWS response to disk while collecting
 * its metadata. The constructor creates the file and opens it through the repository, wrapping it
 * in a Base64 stream. startElement and endElement switch one flag per tracked element, and
 * characters routes text by the active flag. Text under Content goes through mBase64Stream into
 * the file, while ContentType, ContentId, Name and ContentLocation text is stored on the
 * FileEwsAttachment. Both streams close when Content ends, or through close() if parsing stops
 * first.
 */
package com.fenrobex.ews.requests.impl.support;

import android.util.Log;

import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.fenrobex.ews.networking.base64.Base64OutputStream;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AttachmentHandler extends DefaultHandler {
	private static final String TAG = "AttachmentHandler";

	/**
	 * The raw file stream, wrapped by mBase64Stream; it is closed after the wrapper so buffered
	 * output reaches the file first.
	 */
	private final OutputStream mOS;
	private final OutputStream mBase64Stream;
	private boolean mIsContent = false;
	private boolean mIsContentType = false;
	private boolean mIsContentId = false;
	private boolean mIsName = false;
	private boolean mIsContentLocation = false;
	private FileEwsAttachment mFileAttachment;
	
	public AttachmentHandler( IFileSystemRepository repo, FileEwsAttachment attID, File file ) throws IOException {
		Log.i(TAG, "AttachmentHandler(" + file.getAbsolutePath() + ")" );
		// Makes an empty file if none exists; the boolean result is ignored, so an existing file
		// is reused.
		file.createNewFile();		
		mOS = repo.getFileOutputStream(file);
		// The false argument selects this stream's non-encoding mode; the inline comment in
		// characters calls what it does decoding.
		mBase64Stream = new Base64OutputStream( mOS, 0, false );		
		mFileAttachment = attID;
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		
		// The flags are keyed by local name alone, so an element with one of these names at any
		// depth turns its flag on.
		if( "Content".equals( localName ) ) 
			mIsContent = true;
		else if( "ContentType".equals( localName ) ) 
			mIsContentType = true;
		else if( "ContentId".equals( localName ) ) 
			mIsContentId = true;
		else if( "Name".equals( localName ) ) 
			mIsName = true;
		else if( "ContentLocation".equals( localName ) )
			mIsContentLocation = true;
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);	
		
		// The end of Content is the end of the file data, so both streams are closed here, wrapper
		// first, so its final bytes reach the file before the file closes.
		if( "Content".equals( localName ) ) {
			mIsContent = false;						
			
			try {
				mBase64Stream.close();				
				mOS.close();				
			} catch (IOException e) {
				Log.e(TAG, "", e );
				// Wrapping the IOException as a SAXException stops the parse and passes the cause
				// to whoever called the parser.
				throw new SAXException( e );
			}			
		} else if( "ContentType".equals( localName ) ) 
			mIsContentType = false;
		else if( "ContentId".equals( localName ) )
			mIsContentId = false;
		else if( "Name".equals( localName ) ) 
			mIsName = false;	
		else if( "ContentLocation".equals( localName ) )
			mIsContentLocation = false;	
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		CharBuffer charBuffer = null;
		
		// The buffer is built only when a tracked element is open; otherwise it stays null and no
		// branch below reads it.
		if( mIsContent || mIsContentId || mIsContentType || mIsName || mIsContentLocation )
			charBuffer = CharBuffer.wrap( ch ).subSequence( start, start + length );		
		
		if( mIsContent ) { //Decode chunk of file in Base64
			try {									
				Charset charset = Charset.forName( "UTF-8" );
				// The encoded chunk starts at 0 of its own buffer, whatever start is in ch.
				byte [] buffer = charset.encode( charBuffer ).array();										
				// Base64 text is ASCII, so its UTF-8 form has exactly length bytes; the backing
				// array can be longer, so the count comes from length and not the array size.
				mBase64Stream.write(buffer, 0, length);		
			} catch (IOException e) {
				Log.e(TAG, "", e );
				// The streams are closed before rethrowing, because the parse stops here and
				// close() may not be called.
				try {
					mBase64Stream.close();
					mOS.close();
				} catch (IOException e1) {
					Log.e(TAG, "", e1 );
				}
				throw new SAXException( e );
			}			
		} else if( mIsContentType )
			mFileAttachment.contentType = charBuffer.toString();
		else if( mIsContentId )
			mFileAttachment.contentId = charBuffer.toString().toUpperCase();
		else if( mIsName )
			mFileAttachment.name = charBuffer.toString();
		else if( mIsContentLocation )
			mFileAttachment.contentLocation = charBuffer.toString();
	}
	
	/**
	 * Each stream is closed in its own try block, so a failure closing the wrapper still lets the
	 * file stream close.
	 */
	public void close() {
		try {
			mBase64Stream.close();
		} catch (IOException e) {
			Log.e(TAG, "AttachmentHandler.close()", e );
		}
		try {
			mOS.close();
		} catch (IOException e) {
			Log.e(TAG, "AttachmentHandler.close()", e );
		}
	}	
}
