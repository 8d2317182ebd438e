/*
 * Shows the terms of use in a WebView and records their acceptance in preferences. After
 * acceptance it routes by two more stored flags, so registration comes first, then onboarding,
 * then the main screen. Declining only shows a dialog and stays on this screen.
 */
package de.i42.drwalter.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.Config;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.DialogHelper;
import de.i42.drwalter.core.utils.Preferences;

public class TermsOfUseActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_of_use);

        webView = findViewById(R.id.terms_of_use);

        // JavaScript is turned on for the page, and its address is read from a string resource
        // rather than written into the code.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(getString(R.string.terms_of_use_content));
    }

    /**
     * On button click, start registration, onboarding or main activity depending on
     * what is already done.
     */
    public void onAcceptButtonClick(View view) {
        Config config = DefaultConfig.getInstance(this);

        // Acceptance is stored as "1" before the next screen is chosen.
        Preferences.set(
                config.getPrefTermsOfUseKey(),
                "1",
                this
        );

        String onBoardingPrefKey = config.getPrefOnBoardingKey();
        String registrationPrefKey = config.getPrefRegistrationKey();

        String onBoardingDone = Preferences.get(
                onBoardingPrefKey,
                "0",
                this);

        String registrationDone = Preferences.get(
                registrationPrefKey,
                "0",
                this
        );

        Intent nextIntent = null;

        // Missing flags default to "0". Example: registration "0" opens RegistrationActivity
        // whatever the onboarding flag says; registration "1" with onboarding "0" opens
        // PagerActivity; both set to other values opens AppActivity.
        if (registrationDone.equals("0")) {
            nextIntent = new Intent(this, RegistrationActivity.class);
        } else if (onBoardingDone.equals("0")) {
            nextIntent = new Intent(this, PagerActivity.class);
        } else {
            nextIntent = new Intent(this, AppActivity.class);
        }

        startActivity(nextIntent);

        // Finishing keeps Back from returning to the terms once they are accepted.
        finish();
    }

    /**
     * Show an information dialog on button click.
     */
    public void onDenyButtonClick(View view) {
        // Denial records nothing and starts nothing, so the user stays here until accepting.
        DialogHelper.alert(
                getString(R.string.terms_of_use_deny_dialog_title),
                getString(R.string.terms_of_use_deny_dialog_text),
                this
        );
    }
}
