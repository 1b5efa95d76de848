package com.galdenex.letterlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for displaying the PowerUps the user is able to select inside the
 * PowerUpDialogFragment
 *
 */
class PowerUpListAdapter extends ArrayAdapter<PowerUp> {

    private List<PowerUp> powerUpChoices;
    private LayoutInflater mInflater;

    /**
     * getView builds each row from powerup_list_item instead of from resourceId.
     */
    PowerUpListAdapter(Context ctx, int resourceId, List<PowerUp> powerUpChoices) {
        super(ctx, resourceId, powerUpChoices);
        // getView indexes this list by position, so it must match the adapter's contents in order.
        this.powerUpChoices = powerUpChoices;
        this.mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Caches the row's views in its tag so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView descriptionText;
        TextView costText;
    }

    @Override
    public View getView(int position, View existingView, ViewGroup parent) {
        ViewHolder viewHolder;

        // When existingView is null, one is not being reused so we need to create one.
        if (existingView == null) {

            // Create a new view using the layout for an individual item of the list
            existingView = mInflater.inflate(R.layout.powerup_list_item, parent, false);

            // Set up the ViewHolder
            viewHolder = new ViewHolder();
            viewHolder.icon = existingView.findViewById(R.id.selectPowerUpIcon);
            viewHolder.nameText = existingView.findViewById(R.id.selectPowerUpName);
            viewHolder.descriptionText = existingView.findViewById(R.id.selectPowerUpDetails);
            viewHolder.costText = existingView.findViewById(R.id.selectPowerUpCost);

            // Store the holder with the existingView
            existingView.setTag(viewHolder);

        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            viewHolder = (ViewHolder)existingView.getTag();
        }

        // Fill the view with data
        PowerUp powerUp = powerUpChoices.get(position);
        // Every text is set on each call, since a recycled row still shows the previous item.
        viewHolder.nameText.setText(powerUp.getName());
        viewHolder.descriptionText.setText(powerUp.getDescription());
        viewHolder.costText.setText(String.valueOf(powerUp.getCost()));

        return existingView;
    }
}
