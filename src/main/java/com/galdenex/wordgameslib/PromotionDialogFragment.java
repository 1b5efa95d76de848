package com.galdenex.wordgameslib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

public class PromotionDialogFragment  extends DialogFragment {

    /**
     * Supplies the rank name and coin count, which newInstance reads exactly once.
     */
    public interface PromotionDetails {
        String getNewRankName();
        int getCoinsAwarded();
    }

    private String newRankName;
    /**
     * Stays 0 unless newInstance sets it from the details.
     */
    public int coinsAwarded = 0;

    public static PromotionDialogFragment newInstance(PromotionDetails details) {
        PromotionDialogFragment f = new PromotionDialogFragment();
        f.newRankName = details.getNewRankName();
        f.coinsAwarded = details.getCoinsAwarded();
        return f;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState){
        return new AlertDialog.Builder(getActivity()).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promotion, parent, false);

        // The rank name is marked up in bold orange (#ff9900), the same highlight the win dialog
        // uses for the secret word. %d below formats the coins with the default locale's digits.
        String s = "<html>You have been promoted to <font color='#ff9900'><b>" + newRankName + "</b></font>.</html>";
        ((TextView) view.findViewById(R.id.promotionMessageText)).setText(Html.fromHtml(s), TextView.BufferType.SPANNABLE);
        ((TextView) view.findViewById(R.id.promotionCoinsText)).setText(
                 String.format(Locale.getDefault(), "You earned %d", coinsAwarded));

        ((Button) view.findViewById(R.id.promotionOkButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
