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
 * Game-over dialog that reveals the secret word. OK and Definition each dismiss the dialog and
 * then run their own callback.
 */
public class QuitDialogFragment extends DialogFragment {
    private String secretWord;
    private Runnable okListener;
    private Runnable definitionListener;

    /**
     * Both Runnables are required, because the click handlers call them without a null check.
     */
    public static QuitDialogFragment newInstance(String secretWord, Runnable okListener, Runnable definitionListener) {
        QuitDialogFragment f = new QuitDialogFragment();
        f.secretWord = secretWord;
        f.okListener = okListener;
        f.definitionListener = definitionListener;
        return f;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState){
        return new AlertDialog.Builder(getActivity()).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quit, parent, false);

        TextView text = view.findViewById(R.id.titleText);
        text.setText(getResources().getString(R.string.gameOverTitle));
        text = view.findViewById(R.id.messageText);
        text.setText("The secret word was " + secretWord + ".");
        Button b = view.findViewById(R.id.okButton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback runs means anything the callback shows appears
                // after this dialog is gone.
                dismiss();
                okListener.run();
            }
        });
        b = view.findViewById(R.id.definitionButton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                definitionListener.run();
            }
        });
        return view;
    }
}
