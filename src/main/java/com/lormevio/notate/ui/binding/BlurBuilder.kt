/*
 * Shrinks a bitmap and blurs it with the RenderScript blur intrinsic, returning a new bitmap at
 * the reduced size.
 */
package com.lormevio.notate.ui.binding

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object BlurBuilder {

    /**
     * Both sides are scaled by this factor and rounded, so a 1000x500 image is blurred and
     * returned at 600x300.
     */
    private const val BITMAP_SCALE = 0.6f

    fun blur(context: Context, image: Bitmap, blurRadius: Float): Bitmap {
        val width = Math.round(image.width * BITMAP_SCALE)
        val height = Math.round(image.height * BITMAP_SCALE)

        val inputBitmap = Bitmap.createScaledBitmap(image, width, height, false)
        val outputBitmap = Bitmap.createBitmap(inputBitmap)
        val rs = RenderScript.create(context)
        try {
            val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val tmpIn = Allocation.createFromBitmap(rs, inputBitmap)
            val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
            // RenderScript accepts only radii above 0 and up to 25.
            theIntrinsic.setRadius(blurRadius)
            theIntrinsic.setInput(tmpIn)
            theIntrinsic.forEach(tmpOut)
            tmpOut.copyTo(outputBitmap)
            tmpIn.destroy()
            tmpOut.destroy()
            theIntrinsic.destroy()
        } finally {
            // Runs even if the blur throws, so the RenderScript context is always released.
            rs.destroy()
        }
        return outputBitmap
    }
}
