/*
 * Gson target for one consulting section: a string resource name for its title and the list of
 * item entries under it.
 */
package de.i42.drwalter.consulting.model;

import java.util.List;

public class ConsultantSectionResource {
    private String titleResourceName;
    /**
     * DefaultConsultantSection loops over this list directly, so each section in the JSON needs an
     * "items" array.
     */
    private List<ConsultantItemResource> items;

    public String getTitleResourceName() {
        return titleResourceName;
    }

    public void setTitleResourceName(String titleResourceName) {
        this.titleResourceName = titleResourceName;
    }

    public List<ConsultantItemResource> getItems() {
        return items;
    }

    public void setItems(List<ConsultantItemResource> items) {
        this.items = items;
    }
}
