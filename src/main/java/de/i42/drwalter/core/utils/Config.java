/*
 * Declares everything the app reads as configuration: names of preference keys, a device id and a
 * mandant id, two stored settings with their setters, and the URLs of the backend's endpoints.
 */
package de.i42.drwalter.core.utils;

/**
 * App configuration: preference keys, device identity and the backend's URLs.
 */
public interface Config {

    String getPrefTermsOfUseKey();

    String getPrefOnBoardingKey();

    String getPrefRegistrationKey();

    String getPrefPinCodeKey();

    String getPrefCustomerKey();

    String getPrefEmergencyPhoneKey();

    String getPrefEmergencyPhoneUSAKey();

    String getPrefEmergencyPhoneCanadaKey();

    String getPrefOverviewDEKey();

    String getPrefOverviewENKey();

    /**
     * In DefaultConfig the id is made once and then read back from storage, so it stays the same
     * on every later call.
     */
    String getDeviceId();

    String getMandantId();

    int getStartScreenIndex();

    void setStartScreenIndex(int index);

    String getCountryNamesIso();

    void setCountryNamesIso(String iso);

    String getUrlAuth();

    String getUrlUserConfig();

    String getUrlChatUserGet();

    String getUrlChatJoin();

    String getUrlChatLoadMessages();

    String getUrlChatSend();

    String getUrlCountryInfoList();

    String getUrlCountryInfoData();

    String getUrlCountryInfoNote();

    String getUrlDocumentsImport();

    String getVideoChatApiUrl();
}
