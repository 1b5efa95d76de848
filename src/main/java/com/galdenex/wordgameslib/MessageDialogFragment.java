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

/**
 * A dialog with a title, a message and an OK button that only dismisses it.
 */
public class MessageDialogFragment extends DialogFragment {
    static final private String KEY_TITLE = "messageDialog.title";
    static final private String KEY_MESSAGE = "messageDialog.message";

    /**
     * Title and message go into the argument bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment f = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        f.setArguments(args);
        return f;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The visible content is the view built in onCreateView, not anything configured on this
        // builder.
        // An AlertDialog puts its own content in place when it is created, so it is created here,
        // before the fragment sets its view, and the fragment shows it in onStart.
        Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.create();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message, parent, false);

        TextView text = view.findViewById(R.id.titleText);
        text.setText(getArguments().getString(KEY_TITLE));
        text = view.findViewById(R.id.messageText);
        text.setText(getArguments().getString(KEY_MESSAGE));
        Button b = view.findViewById(R.id.okButton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
