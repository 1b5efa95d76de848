package com.galdenex.wordgameslib;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Base class that provides sound initialization and common dialogs to Android
 * activities for the WordGames library.
 */
public class AbstractWordGamesActivity extends FragmentActivity {
    private static final String LOGTAG = AbstractWordGamesActivity.class.getSimpleName();

    // sounds that we initialize using {@link #soundHelper}
    protected static final int LOCK_SOUND_ID = 1;
    protected static final int TADA_SOUND_ID = 2;

    // initialize the sound helper
    protected SoundHelper soundHelper = null;

    // true if Google Play Services are available
    // something that we need to determine only once, so we store it statically
    private static Boolean googleApiAvailability = null;

    /**
     * Each activity gets its own SoundHelper, and onDestroy releases it, so creation and cleanup
     * must stay paired.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize sounds
        soundHelper = new SoundHelper();
        soundHelper.initSounds(this);
        // These ids are what callers pass to soundHelper to pick a sound, so each must be
        // distinct.
        soundHelper.addSound(LOCK_SOUND_ID, R.raw.lock1);
        soundHelper.addSound(TADA_SOUND_ID, R.raw.tada);
    }


    /**
     * Checks once whether Google Play Services are available on this device, and shows the
     * error dialog provided by Google if they are not.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The static flag is shared by every activity in the process. The check and any error
        // dialog therefore happen only on the first resume, and later resumes skip them even if
        // availability has changed.
        if (googleApiAvailability == null) {
            GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
            final int errorCode = googleApi.isGooglePlayServicesAvailable(this);
            Logger.d(LOGTAG, "isGooglePlayServicesAvailable: errorCode=" + errorCode);

            googleApiAvailability = (errorCode == ConnectionResult.SUCCESS);
            Logger.d(LOGTAG, "googleApiAvailability == SUCCESS? --> " + googleApiAvailability);

            if (!googleApiAvailability) {
                // The request code 0 is not checked anywhere in this class.
                Dialog dialog = googleApi.getErrorDialog(this, errorCode, 0);
                // If this type of error is user resolvable, errorDialog will not be null.
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (soundHelper != null) {
            soundHelper.cleanup();
        }
        super.onDestroy();
    }

    /**
     * True if we determined that Google Play Services are not available on this device. Note that
     * this flag is valid only after at least one activity has been resumed on this device.
     */
    public static boolean googleApiNotAvailable() {
        // Unboxes the static Boolean, which stays null until some activity has run onResume.
        return !googleApiAvailability;
    }

    /**
     * Opens up a browser window and launches a link to the definition for the given word.
     */
    public void showDefinitionInBrowser(final String word) {
        // startActivity throws ActivityNotFoundException if no installed app handles http links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dictionary.reference.com/browse/" + word));
        startActivity(intent);
    }

    /**
     * Shows an MessageDialogFragment with the given title and message.
     */
    protected void showMessageDialog(final String title, final String message) {
        // Removing any fragment still under this tag, then showing the new one under the same tag,
        // keeps at most one message dialog. The removal goes on the back stack, so Back can undo
        // it.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("messagedialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        ft.commit();
        DialogFragment newFragment = MessageDialogFragment.newInstance(title, message);
        // Not cancelable: Back and outside touches leave it open, and only its own buttons close
        // it.
        newFragment.setCancelable(false);
        newFragment.show(fm, "messagedialog");
    }

    /**
     * Shows a PromotionDialogFragment with the given promotion details.
     */
    protected void showPromotionDialog(final PromotionDialogFragment.PromotionDetails promotionDetails) {
        // Same single-instance pattern as showMessageDialog, keyed by the promotiondialog tag.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("promotiondialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog, canceling the previous one if there is one.
        ft.commit();
        DialogFragment newFragment = PromotionDialogFragment.newInstance(promotionDetails);
        newFragment.setCancelable(false);
        newFragment.show(fm, "promotiondialog");
    }

    /**
     * Shows a quit dialog fragment with a question asking if the user really wants to quit, optionally showing the definition for the given word.
     */
    protected void showQuitDialog(final String secretWord) {
        // Same single-instance pattern, keyed by the quit tag.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("quit");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog, canceling the previous one if there is one.
        ft.commit();
        DialogFragment newFragment = QuitDialogFragment.newInstance(secretWord,
                new Runnable() {
                    @Override
                    public void run() {
                        // the Quit button was clicked, finish the activity
                        finish();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // After finishing, show definition for the secret word in a browser
                        finish();
                        // finish() only schedules the end of the activity, so this call still runs
                        // and the browser opens as the game closes.
                        showDefinitionInBrowser(secretWord);
                    }
                }
        );
        newFragment.setCancelable(false);
        newFragment.show(fm, "quit");
    }

    /**
     * Shows a short toast message in the center of the screen
     */
    protected void showShortToastMessageInCenter(final String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows a short toast message at the top of the screen
     */
    protected void showShortToastMessageAtTop(final String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // The offset of 100 is in pixels below the top edge, so the visible distance varies with
        // screen density.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }

    /**
     * This activity must implement {@link FriendWordListener}
     */
    protected void showGetFriendWordDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("friendword");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog, canceling the previous one if there is one.
        ft.commit();
        // Passes this activity as the listener. FriendWordDialogFragment.newInstance throws
        // InternalError unless the subclass implements FriendWordListener.
        DialogFragment newFragment = FriendWordDialogFragment.newInstance(this);
        newFragment.setCancelable(false);
        newFragment.show(fm, "friendword");
    }
}
