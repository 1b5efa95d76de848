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
    static final private String KEY_SECRET_WORD = "quitDialog.secretWord";
    private String secretWord;
    private Runnable okListener;
    private Runnable definitionListener;

    /**
     * Both Runnables are required. The framework keeps only the arguments when it recreates the
     * fragment, as on rotation, and the recreated dialog's buttons then act on the host activity
     * directly.
     */
    public static QuitDialogFragment newInstance(String secretWord, Runnable okListener, Runnable definitionListener) {
        QuitDialogFragment f = new QuitDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SECRET_WORD, secretWord);
        f.setArguments(args);
        f.okListener = okListener;
        f.definitionListener = definitionListener;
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
        View view = inflater.inflate(R.layout.quit, parent, false);
        secretWord = getArguments().getString(KEY_SECRET_WORD);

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
                if (okListener != null) {
                    okListener.run();
                } else {
                    getActivity().finish();
                }
            }
        });
        b = view.findViewById(R.id.definitionButton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (definitionListener != null) {
                    definitionListener.run();
                } else {
                    getActivity().finish();
                    ((AbstractWordGamesActivity) getActivity()).showDefinitionInBrowser(secretWord);
                }
            }
        });
        return view;
    }
}
