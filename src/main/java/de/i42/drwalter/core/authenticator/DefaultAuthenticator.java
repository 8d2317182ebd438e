/*
 * Concrete Authenticator that adds no behaviour of its own and uses the base request flow
 * unchanged.
 */
package de.i42.drwalter.core.authenticator;

import android.content.Context;

import de.i42.drwalter.core.authenticator.definition.Authenticator;
import de.i42.drwalter.core.authenticator.definition.AuthenticatorConfiguration;
import de.i42.drwalter.core.authenticator.definition.AuthenticatorListener;

/**
 * Authenticator: Default
 */
public class DefaultAuthenticator extends Authenticator {
    /**
     * The superclass rejects any null argument with IllegalArgumentException.
     */
    public DefaultAuthenticator(AuthenticatorConfiguration configuration, AuthenticatorListener listener, Context context) {
        super(configuration, listener, context);
    }
}
