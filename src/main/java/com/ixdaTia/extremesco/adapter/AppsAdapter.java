/*
 * RecyclerView adapter that shows app entries as cards with an icon and a scrolling name, in one
 * of two sizes chosen at construction. The isFirst flag picks both the layout and the row count:
 * the large card shows all entries, and the small card shows at most six. Each bind sorts the
 * shared list by payout, highest first, so the rows shown and the list handed to the click
 * listener follow that order.
 */
package com.ixdaTia.extremesco.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.model.Apps;
import com.ixdaTia.extremesco.utils.ScrollTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppsHplder> {

    private OnItemClickListener mListener;
    private ArrayList<Apps> mApps;
    private Context mContext;
    /**
     * True selects card_apps and the full list; false selects card_apps_small and caps the rows at
     * six.
     */
    boolean isFirst;
    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<Apps> apps);
    }

    public AppsAdapter(Context context, ArrayList<Apps> apps, boolean isFirst) {
        mContext = context;
        mApps = apps;
        this.isFirst = isFirst;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public AppsHplder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view;
        if (isFirst){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_apps, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_apps_small, parent, false);

        }
        return new AppsHplder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppsHplder holder, int position) {
        // Sorts the list given to the constructor in place by payout, highest first, before the
        // row reads its entry; the caller holds the same list and sees the new order.
        Collections.sort(mApps, new Comparator<Apps>() {
            @Override
            public int compare(Apps app1, Apps app2) {
                return Double.compare(app2.getAppPayout(), app1.getAppPayout());
            }
        });
        Apps currentApps = mApps.get(position);

        String imageUrl = currentApps.getAppIcon();
        Glide.with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.progress_animation)
                .centerInside()
                .into(holder.appIcon);
        holder.appName.setText(currentApps.getAppName());
        holder.appName.startScroll();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener must be set before a row is clicked, because it is called without a
                // null check. It receives the position captured at bind time and the whole sorted
                // list, not just the one entry.
                mListener.onItemClick(position, mApps);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (isFirst){
            return mApps.size();
        }else {
            // With ten entries and isFirst false, six rows are shown. Because binding sorts by
            // payout, these are the six entries with the highest payouts.
            if (mApps.size() > 6) {
                return 6;
            }else {
                return mApps.size();
            }
        }

    }

    /**
     * Holds the views of one card; appName is a ScrollTextView whose scrolling starts on each
     * bind.
     */
    public static class AppsHplder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public ScrollTextView appName;
        public RelativeLayout appItem;

        public AppsHplder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName= itemView.findViewById(R.id.app_name);
            appItem = itemView.findViewById(R.id.app_item);

        }
    }


}
