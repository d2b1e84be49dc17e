/*
 * Lays a spanned note out in an off-screen editor view and draws it onto a bitmap-backed canvas
 * sized for PDF pages. It then hands the view, bitmap, canvas and host layout to a subclass's
 * createPdf. The static helpers turn a bitmap into PNG bytes, an in-memory stream of those bytes,
 * or a PNG file.
 */
package com.cyneren.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.cyneren.gd.file.OutputStreamProvider;
import com.lormevio.notate.view.MyCustomEditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractPdfCreator implements PdfCreator{

    protected OutputStreamProvider mOutputStreamProvider;
    protected EditorViewCreator mEditorViewCreator;


    public AbstractPdfCreator(OutputStreamProvider outputStreamProvider, EditorViewCreator editorViewCreator){
        this.mOutputStreamProvider = outputStreamProvider;
        mEditorViewCreator = editorViewCreator;
    }

    @Override
    public void importToPdf(Context context, Spanned spanned, int pdfPageWidth, int pdfPageHeight, int pdfPageResolution)  {

        final MyCustomEditText et = mEditorViewCreator.create(context);
        et.setCursorVisible(false);
        et.setPadding(10,0,10,0);
        et.setBackgroundColor(Color.WHITE);
        et.setTextColor(Color.BLACK);
        et.setVisibility(View.VISIBLE);
        et.disableTextWatcher();
        et.setText(spanned);
        et.setWidth(pdfPageWidth);
        // Height keeps the bitmap's aspect: with width 600, height 800 and resolution 1000, the
        // view is 600 by 600*1000/800 = 750 pixels, and the integer division truncates.
        et.setHeight(pdfPageWidth * pdfPageResolution / pdfPageHeight);
        et.setScroller(new Scroller(context));
        // The scroller and movement method let createPdf page through the text with scrollTo.
        et.setMovementMethod(new ScrollingMovementMethod());

        final Bitmap b = Bitmap.createBitmap(pdfPageHeight, pdfPageResolution, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(b);
        // Scales the 600-wide view up to the 800-wide bitmap: 800/600 = 1.33, and 750 * 1.33 =
        // 1000 fills its height too.
        final float min = (float) pdfPageHeight / pdfPageWidth;
        c.scale(min, min);
        final FrameLayout fl = new FrameLayout(context);

        fl.addView(et);
        fl.measure(c.getWidth(), c.getHeight());
        // The layout is not in any window here, so it is measured and laid out by hand to the
        // canvas size before createPdf draws it.
        fl.layout(0, 0, c.getWidth(), c.getHeight());

        createPdf(et, b, c, fl);
    }

    protected abstract void createPdf(TextView et, Bitmap b, Canvas c, FrameLayout fl);

    public static InputStream bitmapAsOutStream(Bitmap bm) throws IOException {
        return new ByteArrayInputStream(convertBitmapToByteArray(bm));
    }

    public static byte[] convertBitmapToByteArray(Bitmap b) throws IOException {
        final int imageSize = b.getWidth() * b.getHeight();
        // The pixel count is only the initial buffer size; the stream grows as PNG bytes arrive.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(imageSize);
        b.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Failures are printed, not thrown, so callers cannot tell whether the file was written; the
     * close step swallows anything, including a null stream.
     */
    public static void saveBitmap(Bitmap b, String path){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Throwable ignore) {
            }
        }
    }
}
