/*
 * Default login parameters: the base map holding the stored pin as "groupId", extended with the
 * client's mandant id and the app's package name.
 */
package de.i42.drwalter.core.authenticator;

import android.content.Context;

import de.i42.drwalter.core.authenticator.definition.AuthenticatorConfiguration;
import de.i42.drwalter.core.authenticator.definition.AuthenticatorMethod;
import de.i42.drwalter.core.utils.Config;

import java.util.Map;

/**
 * Authenticator Configuration: Default
 */
public class DefaultAuthenticatorConfiguration extends AuthenticatorConfiguration {

    public DefaultAuthenticatorConfiguration(Context context, Config config, AuthenticatorMethod method) {
        super(context, config, method);
    }

    @Override
    public Map<String, Object> getParameters() {
        Map<String, Object> map = super.getParameters();

        String mandantId = config.getMandantId();
        // The package name is used as the app id, so each build variant with a different
        // applicationId reports a different value.
        String appIdString = context.getPackageName();

        map.put("mandantId", mandantId);
        map.put("appId", appIdString);

        return map;
    }

}
