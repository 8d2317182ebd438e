/*
 * Callbacks receiving the result of an authentication attempt.
 */
package de.i42.drwalter.core.authenticator.definition;

/**
 * Authenticator Listener
 */
public interface AuthenticatorListener {
    void onAuthenticationSuccess();
    void onAuthenticationFail(Exception exception);
}
