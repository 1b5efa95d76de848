/*
 * Shows the end-of-game screen for a won game. A GameResult is copied into the fragment's argument
 * bundle, and onCreateView reads it back to fill five star images, an HTML summary of the word and
 * its guess statistics, an optional coins line and two buttons. Both buttons dismiss the dialog
 * and then call the host activity through Listener, which showWinDialog checks for before building
 * anything. The dialog cannot be cancelled and its instance is retained across configuration
 * changes, while onDestroyView keeps the dialog alive as its view is rebuilt.
 */
package com.galdenex.wordgameslib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.DecimalFormat;
import java.util.Locale;

public class WinDialogFragment extends DialogFragment {
    private static final String KEY_STARS_AWARDED = "winDialog.stars";
    private static final String KEY_SECRET_WORD = "winDialog.sword";
    private static final String KEY_NUM_GUESSES_NEEDED = "winDialog.guesses";
    private static final String KEY_TOTAL_GAMES_FOR_WORD = "winDialog.games";
    private static final String KEY_AVERAGE_GUESSES_FOR_WORD = "winDialog.average";
    private static final String KEY_COINS_AWARDED = "winDialog.coins";

    /**
     * Any fragment already tagged "win" is removed in its own committed back-stack transaction
     * before the new one is shown under the same tag, so a second call replaces the dialog from
     * the first.
     */
    public static void showWinDialog(FragmentActivity activity, GameResult gameResult) {
        // Checked up front so a missing Listener fails at call time rather than later, when a
        // button casts getActivity().
        if (!(activity instanceof WinDialogFragment.Listener)) {
            throw new ClassCastException("Activity that called WinDialogFragment.displayWinDialog() does not implement WinDialogFragment" +
                    ".Listener as required!");
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment prev = manager.findFragmentByTag("win");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        transaction.commit();
        DialogFragment dialogFragment = newInstance(gameResult);
        // Back presses and outside touches do not close it; only the two buttons dismiss it.
        dialogFragment.setCancelable(false);
        dialogFragment.setRetainInstance(true);
        dialogFragment.show(manager, "win");
    }

    /**
     * Each field is stored under its own key and read back with the same key in onCreateView, so a
     * new GameResult field must be added on both sides.
     */
    private static WinDialogFragment newInstance(GameResult gameResult) {
        WinDialogFragment f = new WinDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STARS_AWARDED, gameResult.starsAwarded);
        args.putString(KEY_SECRET_WORD, gameResult.secretWord);
        args.putInt(KEY_NUM_GUESSES_NEEDED, gameResult.numGuesses);
        args.putInt(KEY_TOTAL_GAMES_FOR_WORD, gameResult.totalGamesForWord);
        args.putDouble(KEY_AVERAGE_GUESSES_FOR_WORD, gameResult.averageGuessesForWord);
        args.putInt(KEY_COINS_AWARDED, gameResult.coinsAwarded);
        f.setArguments(args);
        return f;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // An AlertDialog puts its own content in place when it is created, so it is created here,
        // before the fragment sets its view, and the fragment shows it in onStart.
        Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.create();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.win, parent, false);

        Bundle arguments = getArguments();
        // Falls back to the saved state bundle when no arguments were set.
        if (arguments == null) arguments = savedInstanceState;
        final int starsAwarded = arguments.getInt(KEY_STARS_AWARDED);
        final String secretWord = arguments.getString(KEY_SECRET_WORD);
        final int numGuessesNeeded = arguments.getInt(KEY_NUM_GUESSES_NEEDED);
        final int totalGamesForWord = arguments.getInt(KEY_TOTAL_GAMES_FOR_WORD);
        final double averageGuessesForWord = arguments.getDouble(KEY_AVERAGE_GUESSES_FOR_WORD);
        final int coinsAwarded = arguments.getInt(KEY_COINS_AWARDED);

        // display the right number of stars
        Drawable orangeStar = ResourcesCompat.getDrawable(getResources(), R.drawable.orange_star_48, null);
        Drawable emptyStar = ResourcesCompat.getDrawable(getResources(), R.drawable.empty_star_48, null);

        ImageView iv;
        iv = view.findViewById(R.id.winStarImage1);
        // Star n is orange when starsAwarded is at least n: 3 fills the first three and leaves two
        // empty, and 0 or less leaves all five empty.
        iv.setImageDrawable(starsAwarded >= 1 ? orangeStar : emptyStar);
        iv = view.findViewById(R.id.winStarImage2);
        iv.setImageDrawable(starsAwarded >= 2 ? orangeStar : emptyStar);
        iv = view.findViewById(R.id.winStarImage3);
        iv.setImageDrawable(starsAwarded >= 3 ? orangeStar : emptyStar);
        iv = view.findViewById(R.id.winStarImage4);
        iv.setImageDrawable(starsAwarded >= 4 ? orangeStar : emptyStar);
        iv = view.findViewById(R.id.winStarImage5);
        iv.setImageDrawable(starsAwarded >= 5 ? orangeStar : emptyStar);

        // display guess in the right form
        StringBuilder sb = new StringBuilder();
        // The word goes into the HTML as given and is rendered by Html.fromHtml below.
        sb.append("<html>The secret word was <font color='#ff9900'><b>").append(secretWord).append("</b></font>.");

        sb.append("<br>").append("You needed ");
        // Any count of 1 or less, including 0, gives the ONE-guess text; 4 gives "You needed 4
        // guesses."
        if (numGuessesNeeded > 1)
            sb.append(numGuessesNeeded).append(" guesses.");
        else
            sb.append("only ONE guess!");

        // More than one game shows the average, 0 or 1 shows a first or second person message, and
        // a negative count adds nothing.
        if (totalGamesForWord > 1) {
            DecimalFormat decimalFormat = new DecimalFormat("#,###");   // formats number for the locale with commas for 1000s

            sb.append("<br><br>The average number of guesses for").append("<br>").append("this word is ");
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale; 4.26
            // prints as 4.3.
            sb.append(String.format(Locale.ENGLISH, "%.1f", averageGuessesForWord)).append(" in ");
            sb.append(decimalFormat.format(totalGamesForWord)).append(" games.");
        } else if (totalGamesForWord >= 0) {
            sb.append("<br><br>You are the ");
            // 0 gives "first" and 1 gives "second".
            if (totalGamesForWord == 0)
                sb.append("first");
            else
                sb.append("second");
            sb.append(" person<br>").append("to guess this word!");
        }

        sb.append("</html>");
        ((TextView) view.findViewById(R.id.winGameText)).setText(Html.fromHtml(sb.toString()), TextView.BufferType.SPANNABLE);
        TextView earnings = view.findViewById(R.id.winCoinsText);
        // The coins line is removed from the layout, not left blank, when nothing was earned.
        if (coinsAwarded > 0) {
            earnings.setText(String.format(Locale.getDefault(), "You earned %d", coinsAwarded));

            earnings.setVisibility(View.VISIBLE);
        } else {
            earnings.setVisibility(View.GONE);
        }
        Button b = view.findViewById(R.id.okButton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first and the activity is told afterwards; the null check covers a
                // fragment already detached from its activity.
                dismiss();
                WinDialogFragment.Listener activity = (WinDialogFragment.Listener) getActivity();
                if (activity != null) {
                    activity.winDialogDismissed();
                }
            }
        });
        // show definition
        b = view.findViewById(R.id.definitionButton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and hands the secret word to the activity, which decides how
                // to show its definition.
                dismiss();
                WinDialogFragment.Listener activity = (WinDialogFragment.Listener) getActivity();
                if (activity != null) {
                    activity.showDefinition(secretWord);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // keeps the retained dialog from being dismissed when its view is destroyed
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Activities passed to showWinDialog must implement this; winDialogDismissed follows the OK
     * button and showDefinition follows the definition button, with the secret word.
     */
    public interface Listener {
        void winDialogDismissed();

        void showDefinition(String secretWord);
    }

}
