package com.galdenex.letterlock;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * DialogFragment which handles all the interaction for PowerUp functionality.
 * It takes the List of PowerUps which are to be displayed and will notify the activity
 * when a PowerUp has been selected by the user.
 */
public class PowerUpDialogFragment extends DialogFragment {
	
	/**
	 * These are the methods that the Activity which shows this PowerUpDialogFragment
	 * must implement. This will be called when a user uses a PowerUp
	 */
	public interface Listener {
		/**
		 * Called each time the view is created; the returned list fills the dialog.
		 */
		List<PowerUp> getPowerUpChoices();
		/**
		 * Called on every tap; the dialog stays open unless the implementation dismisses it.
		 */
		void usePowerUp(PowerUp pu, PowerUpDialogFragment dialog);
	}
	
	/**
	 * This will allow the PowerUpDialogFragment to choose PowerUps.
	 * It will display itself and call Listener.usePowerUp() when a powerUp has
	 * been used.
	 */
	static void choosePowerUp(FragmentActivity activity) {
		// Checked here so a wrong activity fails at the call site instead of later in
		// onCreateView.
		if (!(activity instanceof PowerUpDialogFragment.Listener)) {
			throw new ClassCastException("Activity that called PowerUpDialogFragment.choosePowerUp() does not implement Listener as required!");
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Any earlier dialog with this tag is removed first, so only one is ever shown.
		Fragment prev = fm.findFragmentByTag("powerup");
		if (prev != null) {
			ft.remove(prev);
		}
		// The removal and the new dialog share one back-stack entry, which dismiss() pops.
		ft.addToBackStack(null);
		
		DialogFragment newFragment = new PowerUpDialogFragment();
		newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// Back press and outside taps won't close it; only the close button or the listener can.
		newFragment.setCancelable(false);
		// Kept across configuration changes; onDestroyView relies on this flag.
		newFragment.setRetainInstance(true);
        newFragment.show(ft, "powerup");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			throw new InternalError("In PowerUpDialogFragment.onCreateView() getActivity() returned null");
		}
		if (!(activity instanceof PowerUpDialogFragment.Listener)) {
			throw new InternalError("In PowerUpDialogFragment.onCreateView() getActivity() does not implement PowerUpDialogFragment.Listener");
		}
		final PowerUpDialogFragment.Listener listener = (PowerUpDialogFragment.Listener) activity;
		View root = inflater.inflate(R.layout.powerup, container, false);

		final ListView listView = root.findViewById(R.id.powerUpList);
		listView.setAdapter(new PowerUpListAdapter(activity, R.id.powerUpList, listener.getPowerUpChoices()));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PowerUp choice = (PowerUp) listView.getItemAtPosition(position);
				listener.usePowerUp(choice, PowerUpDialogFragment.this);
			}
		});
		
		PlayerStats playerStats = PlayerStats.getInstance(activity);
		TextView coinText = root.findViewById(R.id.powerUpCoinsText);
		// Read once per view creation; the count is not refreshed after a power-up is used.
		coinText.setText(String.valueOf(playerStats.getNumCoins()));
		Button closeButt = root.findViewById(R.id.powerUpCloseButton);
		closeButt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PowerUpDialogFragment.this.dismiss();
			}
		});

        return root;
	}
	
	@Override
	public void onResume() {
		if (getDialog() != null && getDialog().getWindow() != null) {

			Window window = getDialog().getWindow();
			Point size = new Point();
			window.getWindowManager().getDefaultDisplay().getSize(size);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.CENTER;
			int orientation = getResources().getConfiguration().orientation;
			// Sizes are in pixels. Example: a 720x1280 portrait screen compares 720 and gets
			// 600x600; a 540x480 landscape one compares 480 and gets width 432 with full height.
			int smallestDimension = orientation == Configuration.ORIENTATION_LANDSCAPE ? size.y : size.x;
			// Large screens get a fixed size, smaller ones a share of the screen
			if (smallestDimension >= 600) {
				layoutParams.width = 600;
				layoutParams.height= 600;
			} else {
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					layoutParams.width = (int) (size.x * 0.8f);
					layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				} else {
					layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					layoutParams.height= (int) (size.y * 0.9f);
				}
			}
			// The new size takes effect only once the attributes are set on the window.
			getDialog().getWindow().setAttributes(layoutParams);
		}
		// Call super onResume after sizing
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			// Without this, tearing down the dialog during a configuration change would dismiss
			// the retained fragment.
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
}
