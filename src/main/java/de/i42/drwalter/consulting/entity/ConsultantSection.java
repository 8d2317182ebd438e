/*
 * Describes one list group: a title and its items.
 */
package de.i42.drwalter.consulting.entity;

import java.util.List;

public interface ConsultantSection {
    String getTitle();

    List<ConsultantItem> getItems();
}
