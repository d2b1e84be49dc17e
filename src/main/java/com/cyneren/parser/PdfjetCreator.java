/*
 * Writes the laid-out editor view to a PDF, one A4 portrait page per screenful. It scrolls the
 * view down by its own height, redraws it onto the shared bitmap and places that bitmap as an
 * image at the page's origin, until the view cannot scroll further.
 */
package com.cyneren.parser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyneren.gd.file.OutputStreamProvider;
import com.pdfjet.A4;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;

import java.io.BufferedOutputStream;
import java.io.InputStream;

public class PdfjetCreator extends AbstractPdfCreator {

    public PdfjetCreator(OutputStreamProvider outputStreamProvider, EditorViewCreator editorViewCreator) {
        super(outputStreamProvider, editorViewCreator);
    }

    @Override
    protected void createPdf(TextView et, Bitmap b, Canvas c, FrameLayout fl) {
        if(mOutputStreamProvider == null){
            throw new IllegalStateException("OutputStream is not specified.");
        }

        try{

            final BufferedOutputStream fileOutputStream = new BufferedOutputStream(mOutputStreamProvider.getFileOutputStream());
            try{
            final PDF myPdf = new PDF(fileOutputStream);

            final int textViewHeight = et.getHeight();
            int scrolledYPosition = 0;

            // A do-while makes at least one page, even for text that fits without scrolling; the
            // post-increment puts page one at offset 0 and page two at one view height.
            do{
                final Page myPage = new Page(myPdf, A4.PORTRAIT);

                et.scrollTo(0, scrolledYPosition++ * textViewHeight);

                // Clearing first keeps the previous page's pixels out of transparent areas.
                b.eraseColor(Color.TRANSPARENT);
                fl.draw(c);

                // Despite its name, the stream holds PNG bytes from convertBitmapToByteArray.
                final InputStream jpeg = AbstractPdfCreator.bitmapAsOutStream(b);

                final Image img1 = new Image(myPdf, jpeg, 1);
                img1.setLocation(0.0f, 0.0f);
                img1.drawOn(myPage);


            } while(et.canScrollVertically(1));

            myPdf.close();
            } catch(Exception e){
                try{
                    // On failure the stream is closed before the exception is rethrown, and the
                    // outer catch then wraps it in a RuntimeException.
                    fileOutputStream.close();
                } catch(Exception closeError){
                    // The original exception is rethrown below.
                }
                throw e;
            }
        } catch(Exception e){
            throw new RuntimeException(e);
        }
    }
}
