/*
 * Serves the rich text editor's attachment callbacks for one note. The icons, border color and
 * size limits are loaded from AttachmentProperties once in the constructor and then returned as
 * they are, while the stubs and per-extension icons are loaded again on each call. For a cid,
 * image attachments get a bitmap read from the note's attachment files, with a placeholder when
 * that fails. The typed lookup also copies the stored name and type from the attachments
 * repository. The note id given at construction scopes both the bitmap reads and the repository
 * lookups.
 */
package com.fenrobex.ews.attachments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.AttachmentProperties;
import com.sytevel.richtexteditor.attachment.Attachment;
import com.sytevel.richtexteditor.attachment.AudioAttachment;
import com.sytevel.richtexteditor.attachment.FileAttachment;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.exception.AttachmentReadException;
import com.lormevio.notate.R;
import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.model.NBAttachment;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.util.BitmapUtil;

import java.io.FileNotFoundException;

import timber.log.Timber;

/**
 * A class implementing attachment handling for the rich text editor.
 */
public class AttachmentGetter implements AttachmentHandler
{
	private static final String EXTENSION_PDF = "pdf";
	private static final String EXTENSION_DOC = "doc";
	private static final String EXTENSION_DOCX = "docx";
	private static final String EXTENSION_PPT = "ppt";
	private static final String EXTENSION_PPTX = "pptx";
	private static final String EXTENSION_XLS = "xls";
	private static final String EXTENSION_XLSX = "xlsx";

	private final Context mContext;
	private final SupportAttachmentsRepository mAttachmentsRepository;
	private final IFileSystemRepository mFileSystemRepository;
	private long mNoteId;
	private BitmapDrawable mPinDrawable;
	private BitmapDrawable mCloseImageDrawable;
	private BitmapDrawable mCloseAudioDrawable;
	private int mBorderColor;
	private int mMaxAttachmentWidth;
	private int mMaxAttachmentHeight;
	/**
	 * Stays null until setViewPadding is called; getViewPadding covers that case.
	 */
	private Rect mPaddings;

	/**
	 * Constructor.
	 *
	 * @param context context
	 * @param aRepository attachment storage
	 */
	public AttachmentGetter(Context context, SupportAttachmentsRepository aRepository, IFileSystemRepository fileSystemRepository, long noteId, AttachmentProperties properties)
	{
		// Each resource named by properties must be a bitmap drawable, because it is cast to
		// BitmapDrawable and anything else throws ClassCastException here.
		mContext = context;
		mAttachmentsRepository = aRepository;
		mFileSystemRepository = fileSystemRepository;
		mNoteId = noteId;
		Resources res = context.getResources();
		mPinDrawable = (BitmapDrawable)res.getDrawable(properties.getPinResource());
		mCloseImageDrawable = (BitmapDrawable)res.getDrawable(properties.getCloseImgIconResource());
		mCloseAudioDrawable = (BitmapDrawable)res.getDrawable(properties.getCloseAudioIconResource());
		mBorderColor = res.getColor(properties.getBorderColorRes());
		mMaxAttachmentWidth = properties.getMaxWidth();
		mMaxAttachmentHeight = properties.getMaxHeight();
	}

	@Override
	public Context getContext()
	{
		return mContext;
	}

	@Override
	public BitmapDrawable getPinIcon()
	{
		return mPinDrawable;
	}

	@Override
	public BitmapDrawable getCloseImgIcon()
	{
		return mCloseImageDrawable;
	}

	@Override
	public BitmapDrawable getCloseAudioIcon()
	{
		return mCloseAudioDrawable;
	}

	@Override
	public int getImageBorderColor()
	{
		return mBorderColor;
	}

	@Override
	public int getMaxAttachmentWidth()
	{
		return mMaxAttachmentWidth;
	}

	@Override
	public int getMaxAttachmentHeight()
	{
		return mMaxAttachmentHeight;
	}

	@Override
	public BitmapDrawable getAudioStub()
	{
		// A fresh drawable is fetched on each call and given bounds equal to its intrinsic size,
		// so the editor can lay it out without sizing it first.
		BitmapDrawable stubImage = (BitmapDrawable)mContext.getResources().getDrawable(R.drawable.ic_audio);
		stubImage.setBounds(0, 0, stubImage.getIntrinsicWidth(), stubImage.getIntrinsicHeight());

		return stubImage;
	}

	@Override
	public BitmapDrawable getVideoStub()
	{
		BitmapDrawable stubImage = (BitmapDrawable)mContext.getResources().getDrawable(R.drawable.attachment_video);
		stubImage.setBounds(0, 0, stubImage.getIntrinsicWidth(), stubImage.getIntrinsicHeight());

		return stubImage;
	}

	@Override
	public BitmapDrawable getDrawableByExtension(String extension)
	{
		// Matching ignores case, so "PDF" and "pdf" both pick attachment_pdf. A null or unknown
		// extension, such as "txt", keeps the generic icon.
		int imageResId = R.drawable.attachment_generic;
		if (EXTENSION_DOC.equalsIgnoreCase(extension))
		{
			imageResId = R.drawable.attachment_doc;
		}
		else if (EXTENSION_DOCX.equalsIgnoreCase(extension))
		{
			imageResId = R.drawable.attachment_docx;
		}
		else if (EXTENSION_PDF.equalsIgnoreCase(extension))
		{
			imageResId = R.drawable.attachment_pdf;
		}
		else if (EXTENSION_PPT.equalsIgnoreCase(extension))
		{
			imageResId = R.drawable.attachment_ppt;
		}
		else if (EXTENSION_PPTX.equalsIgnoreCase(extension))
		{
			imageResId = R.drawable.attachment_pptx;
		}
		else if (EXTENSION_XLS.equalsIgnoreCase(extension))
		{
			imageResId = R.drawable.attachment_xls;
		}
		else if (EXTENSION_XLSX.equalsIgnoreCase(extension))
		{
			imageResId = R.drawable.attachment_xlsx;
		}
		BitmapDrawable drawable = (BitmapDrawable)mContext.getResources().getDrawable(imageResId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	@Override
	public Rect getViewPadding()
	{
		// Returns a new empty Rect when none has been set. A stored Rect is handed back by
		// reference, so changes the caller makes to it persist.
		return mPaddings == null ? new Rect() : mPaddings;
	}

	@Override
	public void setViewPadding(Rect paddings)
	{
		mPaddings = paddings;
	}

	@Override
	public ImageAttachment getAttachmentByCid(String cid)
	{
		// Load failures are logged and the no_image resource is used instead, so a missing or
		// unreadable file still yields an ImageAttachment that shows a placeholder. Unlike the
		// typed overload, this one fills in no name or type.
		Bitmap attachmentImage = null;
		try
		{
			attachmentImage = BitmapUtil.getResizedBitmap(mContext, mFileSystemRepository, mNoteId, cid, mMaxAttachmentWidth,
					mMaxAttachmentWidth);
		}
		catch (AttachmentReadException | FileNotFoundException e)
		{
			Timber.tag("Parser").e(e);
		}
		if (attachmentImage == null)
		{
			attachmentImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.no_image); // placeholder image
		}
		BitmapDrawable attImage = new BitmapDrawable(mContext.getResources(), attachmentImage);
		return new ImageAttachment(mContext, cid, attImage, this);
	}

	@Override
	public <T> T getAttachmentByCid(String cid, Class<T> tClass)
	{
		Attachment attachment;
		// Classes are compared by identity, so only exactly AudioAttachment or ImageAttachment get
		// those kinds. Any other class, subclasses included, yields a FileAttachment with no
		// drawable. The result is cast to T unchecked, so a tClass that the chosen attachment
		// cannot be assigned to fails with ClassCastException in the caller.
		if (tClass == AudioAttachment.class)
		{
			BitmapDrawable audioStub = getAudioStub();
			attachment = new AudioAttachment(getContext(), cid, audioStub, this);
		}
		else
		{
			if (tClass == ImageAttachment.class)
			{
				Bitmap attachmentImage = null;
				try
				{
					attachmentImage = BitmapUtil.getResizedBitmap(mContext, mFileSystemRepository, mNoteId, cid,
							mMaxAttachmentWidth, mMaxAttachmentWidth);
				}
				catch (AttachmentReadException | FileNotFoundException e)
				{
					Timber.tag("Parser").e(e);
				}
				if (attachmentImage == null)
				{
					attachmentImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.no_image); // placeholder image
				}
				BitmapDrawable attImage = new BitmapDrawable(mContext.getResources(), attachmentImage);
				attachment = new ImageAttachment(mContext, cid, attImage, this);
			}
			else
			{
				attachment = new FileAttachment(getContext(), cid, null, this);
			}
		}
		// The repository is keyed by the bare id, so "cid:abc" is looked up as "abc" in this note.
		// When no record exists, name and type are left unset here.
		NBAttachment attachmentInfo = mAttachmentsRepository.getAttachment(AttachmentFileProvider.getAttachmentIdFromAttachmentSrc(cid), mNoteId);
		if (attachmentInfo != null)
		{
			attachment.setName(attachmentInfo.getName());
			attachment.setType(attachmentInfo.getType());
		}
		//noinspection unchecked
		return (T)attachment;
	}

}
