package de.i42.drwalter.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;

/**
 * Invisible router that picks the first screen in order: terms of use, registration, onboarding,
 * then the main app. Each flag counts as pending while its stored value is "0", which is also the
 * default when unset.
 */
public class EntryPointActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Config config = DefaultConfig.getInstance(this);
        String prefTermsOfUseKey = config.getPrefTermsOfUseKey();
        String prefOnBoardingKey = config.getPrefOnBoardingKey();
        String prefRegistrationKey = config.getPrefRegistrationKey();
        String termsOfUse = Preferences.get(prefTermsOfUseKey, "0", this);
        String isRegistered = Preferences.get(prefRegistrationKey, "0", this);
        String onBoarding = Preferences.get(prefOnBoardingKey, "0", this);

        boolean showTermsOfUse = termsOfUse.equals("0");
        boolean register = isRegistered.equals("0");
        boolean showOnBoarding = onBoarding.equals("0");
        Intent intent;

        if (showTermsOfUse) {
            intent = new Intent(EntryPointActivity.this, TermsOfUseActivity.class);
        } else if (register) {
            intent = new Intent(EntryPointActivity.this, RegistrationActivity.class);
        } else if (showOnBoarding) {
            intent = new Intent(EntryPointActivity.this, PagerActivity.class);
        } else {
            intent = new Intent(EntryPointActivity.this, AppActivity.class);
        }

        startActivity(intent);
        // Finishing removes this router from the back stack, so back from the chosen screen does
        // not return here.
        finish();
    }
}
