/*
 * Turns any Drawable into a Bitmap; NotifyManager uses it for notification icons.
 */
package app.boost.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtil {

    /** The drawable's own bitmap, or the drawable drawn at its intrinsic size (1 px at least). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap-backed drawable returns its own bitmap, so the caller shares it rather than
        // getting a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1; the floor of 1 keeps createBitmap from
        // getting a zero or negative size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before draw so the drawable fills exactly the new bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
