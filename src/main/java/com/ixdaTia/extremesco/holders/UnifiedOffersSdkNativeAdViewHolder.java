/*
 * Caches the title, image and action button of an offer view, so that filling an offer reads these
 * fields instead of calling findViewById each time. A field is null when the inflated layout has
 * no view with that id, since findViewById returns null.
 */
package com.ixdaTia.extremesco.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaTia.extremesco.R;

/**
 * Offer views of layout_native_offers, in the article list and in OffersSdk's ads.
 */
public class UnifiedOffersSdkNativeAdViewHolder extends RecyclerView.ViewHolder {
    public TextView offerTitle;
    public ImageView offerImage;
    public Button offerAction;

    public UnifiedOffersSdkNativeAdViewHolder(@NonNull View itemView) {
        super(itemView);
        offerTitle = itemView.findViewById(R.id.offer_title);
        offerImage = itemView.findViewById(R.id.offer_image);
        offerAction = itemView.findViewById(R.id.offer_action);
    }
}
