/*
 * Loads the Roboto Condensed typeface from assets once and keeps it in a static field that
 * getRobotoCondensedFont returns. init, or the constructor, must run before that getter, which
 * otherwise returns null.
 */
package com.jaltavia.android.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    public static FontUtils instance;
    public static Typeface robotoCondensedTypeface;

    public FontUtils(Context context) {
        // Only the first call reads the asset file; later instances reuse the loaded typeface.
        if(robotoCondensedTypeface == null) robotoCondensedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/RobotoCondensed-Regular.ttf");
    }

    /**
     * Return the Roboto Condensed font.
     * @return RobotoCondensed Typeface
     */
    public static Typeface getRobotoCondensedFont() {
        return robotoCondensedTypeface;
    }

    public static FontUtils init(Context context){
        if (instance == null){
            instance = new FontUtils(context);
        }
        return instance;
    }
}
