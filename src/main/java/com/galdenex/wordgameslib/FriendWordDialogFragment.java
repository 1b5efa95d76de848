package com.galdenex.wordgameslib;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

/**
 * Dialog that asks for a four-letter word and hands it to the host's FriendWordListener once it
 * passes every check. Invalid input shows a long toast and keeps the dialog open.
 */
public class FriendWordDialogFragment extends DialogFragment {
    private static final Words WORDS = Words.getInstance();

    private Activity callingActivity;
    private FriendWordListener listener;

    /**
     *
     * @param parent MUST IMPLEMENT FriendWordListener
     */
    public static FriendWordDialogFragment newInstance(Activity parent) {
        // Verify that the host activity implements the callback interface
        if (!(parent instanceof FriendWordListener)) {
            // Thrown before the fragment is built, so the listener cast below always succeeds.
            throw new InternalError("An activity that calls FriendWordDialogFragment must implement FriendWordListener");
        }
        FriendWordDialogFragment friendWordDialogFragment = new FriendWordDialogFragment();
        friendWordDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        friendWordDialogFragment.callingActivity = parent;
        friendWordDialogFragment.listener = (FriendWordListener) parent;
        return friendWordDialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // displays keyboard automatically
        if (getDialog() != null && getDialog().getWindow() != null) {
            //noinspection deprecation
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the GUI elements from another layout into this activity.
        final View view = layoutInflater.inflate(R.layout.friendword, container, false);
        // A dialog that the framework recreates, as on rotation, is not made by newInstance, so its
        // host is taken again here.
        callingActivity = getActivity();
        listener = (FriendWordListener) callingActivity;

        final EditText editText = view.findViewById(R.id.friendWordEditText);
        editText.setText("");
        editText.requestFocus();
        // TYPE_TEXT_FLAG_CAP_CHARACTERS works best for showing only capital letters for all characters
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Any editor action, including Enter, triggers validation, and returning true consumes it.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                validateFriendWord(editText);
                return true;
            }
        });

        Button okButton = view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                validateFriendWord(editText);
            }
        });

        Button cancelButton = view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss(); // close dialog
            }
        });

        return view;
    }

    private void validateFriendWord(EditText editText) {
        // Upper-cased first so the word lists are queried in capitals whatever the keyboard
        // produced.
        String friendWord = editText.getText().toString().toUpperCase(Locale.ENGLISH);

        // check 1: does it have four letters?
        if (friendWord.length() != 4) {
            // Length is checked first, so the word-list lookups only ever see four-character
            // strings.
            showCustomWordMessage("Only four-letter words allowed!");
            return;
        }
        // check 2: is it a disallowed word?
        else if (WORDS.isWordInCategory(friendWord, Words.DISALLOWED_WORDS)) {
            // The checks run in this order, so a disallowed or offensive word reports that reason
            // instead of "not a valid word".
            showCustomWordMessage("Proper names, and contractions are not allowed");
            return;
        }
        // check 3: is it an offensive word?
        else if (WORDS.isWordInCategory(friendWord, Words.OFFENSIVE_WORDS)) {
            showCustomWordMessage("Really?  This is a family-friendly game!");
            return;
        }
        // check 4: is it even a word?
        if (!WORDS.isValidWord(friendWord)) {
            showCustomWordMessage(friendWord + " is not a valid word");
        } else {
            // word selected, callback parent
            listener.onFriendWordSelected(friendWord);

            // The listener receives the word before the dialog closes.
            dismiss(); // close dialog
        }
    }

    private void showCustomWordMessage(final String message) {
        // Uses the host activity taken in onCreateView as the toast context.
        Toast toast = Toast.makeText(callingActivity, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
