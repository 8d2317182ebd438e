package de.i42.drwalter.appointments;

import de.i42.drwalter.consulting.entity.ConsultantItem;

import java.util.List;

/**
 * A titled group of consultant items.
 */
public interface ConsultantSection {
    // getter for consultant title
    public String getTitle();

    // getter for the items of this consultant section
    public List<ConsultantItem> getItems();
}
