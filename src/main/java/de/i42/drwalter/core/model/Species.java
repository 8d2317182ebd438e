/*
 * Holds a species id, the name of a string resource for its display name, and a key naming breed
 * JSON data; nothing in the class assigns the fields.
 */
package de.i42.drwalter.core.model;

import android.content.Context;

public class Species {

    private long id;
    private String resourceIdName;
    private String breedJsonResourceIdKey;

    public long getId() {
        return this.id;
    }

    public String getName(Context context) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(resourceIdName, "string", context.getPackageName()));
    }

    public String getBreedJsonResourceIdKey() {
        return this.breedJsonResourceIdKey;
    }

}
