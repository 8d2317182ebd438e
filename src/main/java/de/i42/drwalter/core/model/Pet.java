package de.i42.drwalter.core.model;

/**
 * A species or breed entry of the raw JSON lists (Gson bean).
 */
public class Pet {

    /**
     * Filled by Gson by field name. A missing field stays 0 or null.
     */
    long id;
    String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
