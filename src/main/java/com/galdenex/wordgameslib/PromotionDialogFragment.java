package com.galdenex.wordgameslib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

public class PromotionDialogFragment  extends DialogFragment {

    static final private String KEY_NEW_RANK_NAME = "promotionDialog.newRankName";
    static final private String KEY_COINS_AWARDED = "promotionDialog.coinsAwarded";

    /**
     * Supplies the rank name and coin count, which newInstance reads exactly once.
     */
    public interface PromotionDetails {
        String getNewRankName();
        int getCoinsAwarded();
    }

    private String newRankName;
    /**
     * Stays 0 until onCreateView reads it from the arguments that newInstance sets.
     */
    public int coinsAwarded = 0;

    /**
     * The details go into the argument bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static PromotionDialogFragment newInstance(PromotionDetails details) {
        PromotionDialogFragment f = new PromotionDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_NEW_RANK_NAME, details.getNewRankName());
        args.putInt(KEY_COINS_AWARDED, details.getCoinsAwarded());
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
        View view = inflater.inflate(R.layout.promotion, parent, false);
        newRankName = getArguments().getString(KEY_NEW_RANK_NAME);
        coinsAwarded = getArguments().getInt(KEY_COINS_AWARDED);

        // The rank name is marked up in bold orange (#ff9900), the same highlight the win dialog
        // uses for the secret word. %d below formats the coins with the default locale's digits.
        String s = "<html>You have been promoted to <font color='#ff9900'><b>" + newRankName + "</b></font>.</html>";
        ((TextView) view.findViewById(R.id.promotionMessageText)).setText(Html.fromHtml(s), TextView.BufferType.SPANNABLE);
        ((TextView) view.findViewById(R.id.promotionCoinsText)).setText(
                 String.format(Locale.getDefault(), "You earned %d", coinsAwarded));

        view.findViewById(R.id.promotionOkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
