/*
 * Holds one consulting item as read from JSON: a numeric id plus the names, not the ids, of
 * Android resources for its title, subtitle, button text, button image and image padding.
 * DefaultConsultantItem turns each name into a real value when it is built.
 */
package de.i42.drwalter.consulting.model;

public class ConsultantItemResource {
    /**
     * Gson fills these fields directly by reflection, so JSON keys must match the field names
     * exactly; renaming a field changes the JSON it expects.
     */
    private int id;
    private String titleResourceName;
    private String subtitleResourceName;
    private String buttonTitleResourceName;
    /**
     * May be null; DefaultConsultantItem then gives the item no drawable instead of looking it up.
     */
    private String buttonImageResourceName;
    /**
     * Names a "dimen" resource, which is resolved to a pixel size and is always looked up.
     */
    private String buttonImagePaddingResourceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitleResourceName() {
        return titleResourceName;
    }

    public void setTitleResourceName(String titleResourceName) {
        this.titleResourceName = titleResourceName;
    }

    public String getSubtitleResourceName() {
        return subtitleResourceName;
    }

    public void setSubtitleResourceName(String subtitleResourceName) {
        this.subtitleResourceName = subtitleResourceName;
    }

    public String getButtonTitleResourceName() {
        return buttonTitleResourceName;
    }

    public void setButtonTitleResourceName(String buttonTitleResourceName) {
        this.buttonTitleResourceName = buttonTitleResourceName;
    }

    public String getButtonImageResourceName() {
        return buttonImageResourceName;
    }

    public void setButtonImageResourceName(String buttonImageResourceName) {
        this.buttonImageResourceName = buttonImageResourceName;
    }

    public String getButtonImagePaddingResourceName() {
        return buttonImagePaddingResourceName;
    }

    public void setButtonImagePaddingResourceName(String buttonImagePaddingResourceName) {
        this.buttonImagePaddingResourceName = buttonImagePaddingResourceName;
    }
}
