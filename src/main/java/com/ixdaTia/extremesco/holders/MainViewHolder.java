/*
 * Holds the four views of one article row, looked up once when the holder is built so that binding
 * a row reuses them instead of searching the view tree again; the public fields are read by
 * whatever code fills the row.
 */
package com.ixdaTia.extremesco.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaTia.extremesco.R;

/**
 * Article row of card_article.
 */
public class MainViewHolder extends RecyclerView.ViewHolder {
    public ImageView mImageResource;
    public TextView mTitle;
    public TextView mDescription;
    public RelativeLayout mLayoutVip;

    public MainViewHolder(@NonNull View itemView) {
        super(itemView);
        mImageResource = itemView.findViewById(R.id.image_article);
        mTitle = itemView.findViewById(R.id.text_title);
        mDescription = itemView.findViewById(R.id.text_description);
        mLayoutVip = itemView.findViewById(R.id.layout_vip);
    }
}
