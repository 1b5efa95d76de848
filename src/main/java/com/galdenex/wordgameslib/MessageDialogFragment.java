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
    private String title;
    private String message;

    /**
     * Title and message live in plain fields rather than the argument bundle, so they are set only
     * here.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment f = new MessageDialogFragment();
        f.title = title;
        f.message = message;
        return f;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The visible content is the view built in onCreateView, not anything configured on this
        // builder.
        return new AlertDialog.Builder(getActivity()).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message, parent, false);

        TextView text = view.findViewById(R.id.titleText);
        text.setText(title);
        text = view.findViewById(R.id.messageText);
        text.setText(message);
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
