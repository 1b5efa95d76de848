package com.galdenex.wordgameslib;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment dialog that asks user to buy something.  This activity must implement {@link BuyDialogFragment.Listener}
 * for it to work (or it throws ClassCastException).
 */
public class BuyDialogFragment extends DialogFragment {
    // Fragment intent bundle keys
    private static final String KEY_TITLE = "buyDialog.title";
    private static final String KEY_MESSAGE = "buyDialog.message";
    private static final String KEY_ITEM_ID = "buyDialog.itemId"; // generic identifier of the item that is bought
    private static final String KEY_COST = "buyDialog.cost"; // cost of item
    private static final String KEY_AFFORDABLE = "buyDialog.affordable"; // is it affordable


    /**
     * Options have been successfully bought
     */
    public interface Listener {
        /**
         * Called only when the dialog was created as affordable and the buy button is pressed.
         * itemId and cost are passed back unchanged from confirmBuy.
         */
        void buy(int itemId, int cost);
    }

    /**
     * Shows a BuyDialogFragment with the provided details.
     *
     * @param parent      activity that implements {@link Listener}
     * @param title       title of dialog
     * @param message     message of dialog
     * @param itemId      a generic identifier for the item being bought (generic meaning that it doesn't have to be an actual resource item ID, although it can be)
     * @param cost        cost of item
     * @param affordable true if item is actually affordable
     */
    public static void confirmBuy(final FragmentActivity parent, final String title, final String message, final int itemId, final int cost, final boolean affordable) {
        // Verify that the host activity implements the callback interface
        if (!(parent instanceof BuyDialogFragment.Listener)) {
            // Fails before any transaction is committed, so a host without the interface leaves
            // the fragment manager untouched.
            throw new ClassCastException("Activity that called BuyDialogFragment.confirmBuy() does not implement BuyDialogFragment.Listener as required!");
        }

        FragmentManager fm = parent.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Any earlier buy dialog is removed first, so at most one exists under the buy tag.
        Fragment prev = fm.findFragmentByTag("buy");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        ft.commit();
        DialogFragment newFragment = BuyDialogFragment.newInstance(title, message, itemId, cost, affordable);
        newFragment.setCancelable(false);
        // keep the dialog when the activity is trashed and recreated on certain events (such as changing orientation)
        newFragment.setRetainInstance(true);
        newFragment.show(fm, "buy");
    }

    /**
     * Everything the dialog shows travels in the argument Bundle, which the framework restores
     * when it recreates the fragment.
     */
    private static BuyDialogFragment newInstance(String title, String message, int itemId, int cost, boolean affordable) {
        BuyDialogFragment frag = new BuyDialogFragment();

        // Supply title input as an argument.
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putInt(KEY_ITEM_ID, itemId);
        args.putInt(KEY_COST, cost);
        args.putBoolean(KEY_AFFORDABLE, affordable);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the GUI elements from another layout into this activity.
        final View view = layoutInflater.inflate(R.layout.buy, container, false);

        // Fragment arguments from bundle (dialog is always recreated using these arguments)
        Bundle args = getArguments();

        // Name this "bundle" instead of "args", for better awareness
        Bundle bundle = args != null ? args : savedInstanceState;

        // obtain arguments from bundle
        String _title = bundle.getString(KEY_TITLE);
        String _message = bundle.getString(KEY_MESSAGE);
        final int _itemId = bundle.getInt(KEY_ITEM_ID);
        final int _cost = bundle.getInt(KEY_COST);
        final boolean _affordable = bundle.getBoolean(KEY_AFFORDABLE);

        TextView titleText = view.findViewById(R.id.titleText);
        titleText.setText(_title);
        TextView messageText = view.findViewById(R.id.messageText);
        messageText.setText(_message);

        Button buyButton = view.findViewById(R.id.buyButton);
        // The cost alone is the button's text, with no label or currency.
        buyButton.setText(String.valueOf(_cost));
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // _affordable is the value passed to confirmBuy and is not recomputed. When it is
                // false, the button only shows a toast and the dialog stays open.
                if (!_affordable) {
                    // check again that the item is affordable before buying it
                    Toast toast = Toast.makeText(getContext(), "You need more coins!", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    FragmentActivity parent = getActivity(); // called activity
                    // getActivity() is null once the fragment is detached. In that case the
                    // purchase callback is skipped, but the dialog still closes.
                    if (parent != null) {
                        ((Listener) parent).buy(_itemId, _cost);
                    }
                    dismiss(); // close dialog
                }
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


    /**
     * Along with setRetainInstance(true) when creating the DialogFragment, this keeps the retained
     * dialog from being dismissed when its view is destroyed (for example on rotation).
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }

    /**
     * stretches the fragment window using full width
     */
    @Override
    public void onResume() {
        // Layout params are applied before super.onResume so the window is full width when shown.
        // A missing dialog or window leaves the default size.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(lp);
        }
        super.onResume();
    }
}
