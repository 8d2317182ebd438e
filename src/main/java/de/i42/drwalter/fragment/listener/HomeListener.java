package de.i42.drwalter.fragment.listener;

/**
 * Receives the clicks on the tiles and the emergency call button of EmergencyHomeFragment.
 */
public interface HomeListener {
    /**
     * One method per tile; the last one is the call button.
     */
    void onMyPositionClick();

    void onCountryInfoClick();

    void onConsultantClick();

    void onDocumentsClick();

    void onEmergencyCallClick();
}
