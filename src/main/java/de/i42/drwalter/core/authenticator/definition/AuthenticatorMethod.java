/*
 * Login modes, each carrying the string sent as "method" in the login request.
 */
package de.i42.drwalter.core.authenticator.definition;

/**
 * Anmelde-Modus
 */
public enum  AuthenticatorMethod {
    INSURANT_NUMBER("InsurantNumber"),
    CUSTOMER_GROUP("CustomerGroup"),
    CUSTOMER_GROUP_KEY("CustomerGroupKey");

    private String value;

    AuthenticatorMethod(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the wire value rather than the constant name, e.g. CUSTOMER_GROUP_KEY gives
        // "CustomerGroupKey", which getMethod relies on.
        return value;
    }
}
