/*
 * Asks a yes-or-no question in a non-cancellable, retained dialog and reports the answer to the
 * host activity through Listener. askQuestion stores an integer question id, title, message and
 * optional data string in the argument bundle. onCreateView reads them back, and whichever button
 * is pressed calls questionAnswered with that same id and data, so one activity can tell several
 * questions apart and carry context through them. The activity must implement Listener, but unlike
 * in WinDialogFragment this is enforced only by the cast in onCreateView.
 */
package com.galdenex.wordgameslib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class YesNoDialogFragment extends DialogFragment {
    static final private String KEY_QUESTION_ID = "yesNoDialog.questionId";
    static final private String KEY_TITLE = "yesNoDialog.title";
    static final private String KEY_MESSAGE = "yesNoDialog.message";
    static final private String KEY_DATA = "yesNoDialog.data";

    public interface Listener {
        void questionAnswered(int questionId, boolean answer, String data);
    }

    /**
     * Passes null as data, which questionAnswered then receives.
     */
    public static void askQuestion(FragmentActivity current, int questionID, String title, String message) {
        askQuestion(current, questionID, title, message, null);
    }

    public static void askQuestion(FragmentActivity current, int questionID, String title, String message, String data) {
        FragmentManager manager = current.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // An existing "yesno" dialog is removed in a separate committed back-stack transaction,
        // then the new one is shown under the same tag, so a new question replaces an open one.
        Fragment prev = manager.findFragmentByTag("yesno");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        transaction.commit();
        DialogFragment dialogFragment = newInstance(questionID, title, message, data);
        dialogFragment.setCancelable(false);
        // Retained so a configuration change keeps the instance; onDestroyView keeps its dialog
        // open meanwhile.
        dialogFragment.setRetainInstance(true);
        dialogFragment.show(manager, "yesno");
    }

    private static YesNoDialogFragment newInstance(int questionID, String title, String message, String data) {
        YesNoDialogFragment f = new YesNoDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_QUESTION_ID, questionID);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_DATA, data);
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
        final View view = inflater.inflate(R.layout.yesno, parent, false);

        final Bundle args = getArguments();

        // Every instance made by newInstance has arguments, so this trips only for one built
        // another way.
        if (args == null)
            throw new InternalError("No arguments in YesNoDialogFragment.onCreateView()");

        // A missing id key reads back as 0.
        final int questionId = args.getInt(KEY_QUESTION_ID);
        String title = args.getString(KEY_TITLE);
        String message = args.getString(KEY_MESSAGE);
        final String data = args.getString(KEY_DATA);

        TextView text = view.findViewById(R.id.titleText);
        text.setText(title);
        text = view.findViewById(R.id.messageText);
        text.setText(message);

        Button b = view.findViewById(R.id.yesButton);

        FragmentActivity activity = getActivity();
        // The cast throws ClassCastException if the activity does not implement Listener; the
        // listener is captured here, each time the view is built.
        final Listener listener = (activity != null) ? (Listener) activity : null;

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is delivered before dismiss, the reverse of WinDialogFragment's
                // order; with a null listener the button still closes the dialog.
                if (listener != null) {
                    listener.questionAnswered(questionId, true, data);
                }
                dismiss();
            }
        });
        b = view.findViewById(R.id.noButton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.questionAnswered(questionId, false, data);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // keeps the retained dialog from being dismissed when its view is destroyed
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }


}
