/*
 * Tints drawables without touching other drawables built from the same resource.
 */
package ru.cybelio.parking.helper;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableHelper {

    /**
     * @return a copy of the drawable tinted with the colour
     */
    public static Drawable getTintedDrawable(Drawable drawable, int color) {
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables that share the resource's state.
        Drawable tinted = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }
}
