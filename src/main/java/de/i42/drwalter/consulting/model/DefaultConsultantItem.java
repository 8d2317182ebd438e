/*
 * Builds one consulting item by turning the resource names in a ConsultantItemResource into a
 * title, subtitle, button text, button drawable and padding in pixels. Every lookup runs once in
 * the constructor against the app's own package, and the getters return the stored results.
 */
package de.i42.drwalter.consulting.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.i42.drwalter.consulting.entity.ConsultantItem;

public class DefaultConsultantItem implements ConsultantItem {
    private final int id;
    private final String title;
    private final String subtitle;
    private final String buttonTitle;
    private Drawable buttonDrawable;
    private float buttonDrawablePadding;

    /**
     * All lookups run here, so a name that matches no resource makes getIdentifier return 0 and
     * the following getString, getDimension or getDrawable call fails while the item is being
     * built.
     */
    DefaultConsultantItem(ConsultantItemResource itemResource, Context context) {
        this.id = itemResource.getId();
        this.title = getStringFromResourceName(itemResource.getTitleResourceName(), context);
        this.subtitle = getStringFromResourceName(itemResource.getSubtitleResourceName(), context);
        this.buttonTitle = getStringFromResourceName(itemResource.getButtonTitleResourceName(), context);
        this.buttonDrawable = getDrawableFromResourceName(itemResource.getButtonImageResourceName(), context);
        // getDimension applies the screen density, so a value of 8dp on a density 2.0 screen is
        // stored as 16.0 pixels.
        this.buttonDrawablePadding = getFloatFromResourceName(itemResource.getButtonImagePaddingResourceName(), context);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public Drawable getButtonDrawable() {
        return buttonDrawable;
    }

    public float getButtonDrawablePadding() {
        return buttonDrawablePadding;
    }

    /**
     * Looks the name up as a string resource of this app's package, then reads its text for the
     * Context's current locale.
     */
    private static String getStringFromResourceName(String resourceName, Context context) {
        int res = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return context.getString(res);
    }

    private static float getFloatFromResourceName(String resourceName, Context context) {
        int res = context.getResources().getIdentifier(resourceName, "dimen", context.getPackageName());
        return context.getResources().getDimension(res);
    }

    private static Drawable getDrawableFromResourceName(String resourceName, Context context) {
        // The image is optional: a null name yields a null drawable and no lookup is done.
        if (resourceName == null) {
            return null;
        }
        int res = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        return context.getDrawable(res);
    }
}
