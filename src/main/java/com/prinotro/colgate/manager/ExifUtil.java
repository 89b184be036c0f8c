/*
 * Reads the orientation tag of the image file at path and rotates the already decoded bitmap to
 * match. For any other orientation, or on any read error, it returns the input bitmap unchanged.
 */
package com.prinotro.colgate.manager;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/** Turns a decoded photo upright from its file's EXIF orientation. */
public class ExifUtil {

    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) return bitmap;
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Returns a rotated copy. At 90 or 270 degrees the width and height swap, so 4000x3000
            // becomes 3000x4000.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return bitmap;
        }
    }
}
