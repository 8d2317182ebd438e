/*
 * Presents one parsed consulting section as a ConsultantSection, keeping the raw
 * ConsultantSectionResource and a Context. The title and the item list are resolved from resource
 * names on every call rather than stored.
 */
package de.i42.drwalter.consulting.model;

import android.content.Context;

import de.i42.drwalter.consulting.entity.ConsultantItem;
import de.i42.drwalter.consulting.entity.ConsultantSection;

import java.util.ArrayList;
import java.util.List;

public class DefaultConsultantSection implements ConsultantSection {
    private final Context context;
    private final ConsultantSectionResource sectionResource;

    DefaultConsultantSection(ConsultantSectionResource sectionResource, Context context) {
        this.context = context;
        this.sectionResource = sectionResource;
    }

    public String getTitle() {
        // Looked up again on each call, so the text follows the Context's current locale.
        return getStringFromResourceName(sectionResource.getTitleResourceName(), context);
    }

    /**
     * Returns a new list of new DefaultConsultantItem objects on each call, each resolving its
     * strings, drawable and dimension again; changing the list does not affect the section.
     */
    @Override
    public List<ConsultantItem> getItems() {
        List<ConsultantItem> items = new ArrayList<>();
        for (ConsultantItemResource itemResource : sectionResource.getItems()) {
            items.add(new DefaultConsultantItem(itemResource, context));
        }
        return items;
    }

    /**
     * Same lookup as in DefaultConsultantItem: the name is resolved as a string resource in this
     * app's package.
     */
    private static String getStringFromResourceName(String resourceName, Context context) {
        int res = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return context.getString(res);
    }

}
