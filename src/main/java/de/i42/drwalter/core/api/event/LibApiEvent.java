package de.i42.drwalter.core.api.event;

/**
 * Event: Superklasse für Api Event Objekte
 */
public abstract class LibApiEvent {

    public LibApiEvent() {
    }
}
