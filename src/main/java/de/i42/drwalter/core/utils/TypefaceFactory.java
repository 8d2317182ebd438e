/*
 * Loads the regular and bold Open Sans fonts from assets once, in the constructor, and hands them
 * out directly or by the numeric ids in Constants.
 */
package de.i42.drwalter.core.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceFactory {

    Typeface regular;
    Typeface bold;

    public static final String PRIMARY_REGULAR = "fonts/OpenSans-Regular.ttf";
    public static final String PRIMARY_BOLD = "fonts/OpenSans-Bold.ttf";

    public TypefaceFactory(Context context){
       regular = Typeface.createFromAsset(context.getAssets(), PRIMARY_REGULAR);
       bold = Typeface.createFromAsset(context.getAssets(), PRIMARY_BOLD);
    }

    public Typeface getRegular(){
        return regular;
    }

    public Typeface getBold(){
        return bold;
    }

    public Typeface getTypeface(int typefaceId){
        switch (typefaceId){
            case Constants.REGULAR:
                return getRegular();
            case Constants.BOLD:
                return getBold();
        }
        // Any id other than REGULAR or BOLD, such as 0, falls back to the regular font.
        return getRegular();
    }

    public interface Constants{
        int REGULAR = 1;
        int BOLD = 2;
    }
}
