/*
 * Reports whether a TextView shows its text in all caps, across API levels.
 */
package de.i42.drwalter.core.utils;

import android.os.Build;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.appcompat.text.AllCapsTransformationMethod;

public class ViewHelper {

    public static boolean isAllCaps(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return textView.isAllCaps();
        } else {
            // Before API 28 there is no isAllCaps getter, so the transformation method is
            // inspected instead; the case-insensitive match on simple class name accepts any class
            // named AllCapsTransformationMethod.
            TransformationMethod method = textView.getTransformationMethod();
            if (method != null) {
                return method.getClass().getSimpleName().equalsIgnoreCase(AllCapsTransformationMethod.class.getSimpleName());
            }
            return false;
        }
    }
}
