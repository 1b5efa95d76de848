/*
 * Runs the about screen, which shows the app version, opens web pages, starts a feedback email and
 * shows a sign-in/sign-out bar for Google sign-in. onResume fills in the version and picks which
 * bar to show from PlayerStats.isUserSignedIn. The two bar buttons call PlayerStats to start
 * sign-in or to sign out, passing this activity as the GooglePlayListener. The sign-in outcome
 * comes back through onActivityResult into handleSignInResult, and the connect and disconnect
 * callbacks swap the bars through showSignInBar and showSignOutBar.
 */
package com.galdenex.letterlock;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.galdenex.wordgameslib.AbstractWordGamesActivity;
import com.galdenex.wordgameslib.GooglePlayListener;
import com.galdenex.wordgameslib.Installation;
import com.galdenex.wordgameslib.Logger;

/**
 * Show information the application.
 */
public class AboutActivity extends AbstractWordGamesActivity implements View.OnClickListener, GooglePlayListener {
    private static final String LOGTAG = "AboutActivity";
    private static final String PRIVACY_URL = "https://app-maker.example/TermsOfUse#privacy";
    private static final String TERMS_URL = "https://app-maker.example/TermsOfUse";
    private static final String ZENLOOK_URL = "https://app-maker.example/";
    private static final String SUPPORT_EMAIL = "support@app-maker.example";
    private static final String SUPPORT_EMAIL_SUBJECT = "Letter Lock Feedback";

    /**
     * Only results for request code RC_SIGN_IN are handled here; results for any other request code are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code of the Google sign-in intent
        if (requestCode == PlayerStats.RC_SIGN_IN) {
            // The returned intent data is wrapped in a task, and handleSignInResult reads both
            // success and failure from it.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // With ApiException.class as the argument, getResult throws that exception when
            // sign-in failed, so the account is reached only on success.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            Log.d(LOGTAG, "handleSignInResult(): connected to Google APIs");
            showSignOutBar();
            // PlayerStats keeps the account and merges the cloud events before it calls back.
            PlayerStats.getInstance(this).onGooglePlayConnected(this, account, this);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(LOGTAG, "handleSignInResult(): signInResult:failed code=" + e.getStatusCode());
            // On failure the sign-in bar is shown again so the user can retry.
            showSignInBar();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The layout must be set before any findViewById call here, in onResume or in the bar
        // helpers, or those lookups find no views.
        setContentView(R.layout.about);

        ActionBar bar = getActionBar();
        if (bar != null) {
            // With DISPLAY_SHOW_CUSTOM as the only option, the action bar shows just the custom
            // view set on the next line.
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            bar.setCustomView(R.layout.action_bar_layout_no_overflow);
        }

        // Add click listeners for each of the sign in/out buttons.
        findViewById(R.id.button_sign_in).setOnClickListener(this);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.button_sign_out).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Customize the about version string.
        TextView vText = findViewById(R.id.aboutVersionText);
        // Set on every resume rather than once in onCreate.
        vText.setText(Installation.getAppVersion(this));

        // Update visibility with the current sign-in status.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // This account is only logged; the bar choice below comes from PlayerStats, not from this
        // value.
        Log.d(LOGTAG, "GoogleSignIn.getLastSignedInAccount: " + account);

        if (PlayerStats.getInstance(this).isUserSignedIn()) {
            showSignOutBar();
        } else {
            showSignInBar();
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two bar buttons falls through to the default branch and is
        // ignored.
        switch (v.getId()) {
            case R.id.button_sign_in:
                Logger.d(LOGTAG, "Sign-in button clicked");
                // onActivityResult handles the result only if it arrives with request code
                // PlayerStats.RC_SIGN_IN.
                PlayerStats.getInstance(this).startSignInIntent(this);
                break;
            case R.id.button_sign_out:
                // The activity is passed both as the context and as the listener, so its
                // disconnect callback can switch to the sign-in bar.
                PlayerStats.getInstance(this).signOut(this, this);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Play Games Services authentication callback.
     */
    @Override
    public void onGooglePlayConnected() {
        Log.d(LOGTAG, "onGooglePlayConnected(): connected to Google APIs");
        showSignOutBar();
    }

    /**
     * Play Games Services authentication callback.
     */
    @Override
    public void onGooglePlayDisconnected() {
        Log.d(LOGTAG, "onGooglePlayDisconnected(): no longer connected to Google APIs");
        showSignInBar();
    }

    @Override
    public void onGooglePlayException(String where, int what, Exception e) {
        // The string resource is formatted with three arguments, in this order: the location, the
        // numeric code and the exception.
        final String message = getString(R.string.statusExceptionError, where, what, e);
        Log.e(LOGTAG, "Google API exception: " + message);
        // The neutral button has a null listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }

    public void onLogoPress(View view) {
        // ACTION_VIEW lets whichever installed app handles the link open the page.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ZENLOOK_URL));
        startActivity(browserIntent);
    }

    public void onPrivacyButtonPress(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL));
        startActivity(browserIntent);
    }

    public void onTermsButtonPress(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(TERMS_URL));
        startActivity(browserIntent);
    }

    public void onFeedbackButtonPress(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is set to the literal "plain/text", and EXTRA_EMAIL takes an array of
        // recipient addresses.
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, SUPPORT_EMAIL_SUBJECT);
        startActivity(intent);
    }

    /**
     * Show the sign-in bar and hide the sign-out bar.
     */
    private void showSignInBar() {
        // Each helper sets both bars, so after either call exactly one bar is visible; GONE also
        // removes the hidden bar from the layout.
        final View signInBar = findViewById(R.id.sign_in_bar);
        signInBar.setVisibility(View.VISIBLE);
        final View signOutBar = findViewById(R.id.sign_out_bar);
        signOutBar.setVisibility(View.GONE);
    }

    /**
     * Show the sign-out bar and hide the sign-in bar.
     */
    private void showSignOutBar() {
        final View signInBar = findViewById(R.id.sign_in_bar);
        signInBar.setVisibility(View.GONE);
        final View signOutBar = findViewById(R.id.sign_out_bar);
        signOutBar.setVisibility(View.VISIBLE);
    }
}
