/*
 * RecyclerView adapter for a feed of articles with offer cards mixed in. Callers add articles with
 * setData and offers with setAds, then call mixAdsWithData, which rebuilds one list holding both
 * Article and Apps objects and refreshes the view. getItemViewType tells the two apart by their
 * class. Offer rows get the offer layout, whose button opens the offer's link in a browser, and
 * article rows get the article card, whose click goes to the listener.
 */
package com.ixdaTia.extremesco.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.holders.MainViewHolder;
import com.ixdaTia.extremesco.holders.UnifiedOffersSdkNativeAdViewHolder;
import com.ixdaTia.extremesco.model.Apps;
import com.ixdaTia.extremesco.model.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainAdapterOffersSdk extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = "MainAdapterOffersSdk";
    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;


    /**
     * Holds Article objects and, after mixing, Apps objects as well; row positions index straight
     * into it.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private ArrayList<Apps> adsViewArray = new ArrayList<>();
    private Activity activity;

    /**
     * Gap between inserted offers: one offer goes in before every fourth article.
     */
    static int OFFSET = 4;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Article article, int position);
    }

    public MainAdapterOffersSdk(Activity activity){
        this.activity = activity;
    }

    /**
     * Appends rather than replaces, so calling it again adds to the list. The view is refreshed
     * only by mixAdsWithData.
     */
    public void setData(ArrayList<Article> article){
        data.addAll(article);
        Log.e(TAG, "setData" + data.size());

    }

    public void mixAdsWithData(){
        Random rand;
        if (data.size() == 0){
            return;
        }
        if (adsViewArray.size() != 0){
            Log.e(TAG, "mixAdsWithData1: " + adsViewArray.size());

            List<Object> mixedList = new ArrayList<>();

            int modOffsets = 0;

            for (int i = 0; i < data.size(); i++) {
                // Check if we need to put in an ad.
                if ((modOffsets + OFFSET)  == i) {
                    modOffsets += OFFSET;

                    rand = new Random();
                    // Each slot picks an offer at random with replacement, so the same offer can
                    // appear more than once.
                    int randSlot = rand.nextInt(adsViewArray.size());
                    mixedList.add(adsViewArray.get(randSlot));
                }

                mixedList.add(data.get(i));
            }
            // The mixed list replaces the contents of data. A second call would mix this already
            // mixed list, counting the inserted offers as rows.
            data.clear();
            data.addAll(mixedList);
        }
        // Index 1 always holds an article, because the first offer goes in at index 4.
        if (data.size() > 1){
            Log.e(TAG, "mixAdsWithData2: " + ((Article) data.get(1)).getPostTitle());
        }
        // Runs even when no offers were set, in which case the list holds only articles.
        notifyDataSetChanged();
    }

    public void setAds(List<Apps> apps){
        adsViewArray.addAll(apps);
        Log.e(TAG, "setAds: " + apps.size());
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_AD){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_offers, parent, false);
            return new UnifiedOffersSdkNativeAdViewHolder(view);

        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_article, parent, false);
            return new MainViewHolder(view);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD){
            UnifiedOffersSdkNativeAdViewHolder adViewHolder =  (UnifiedOffersSdkNativeAdViewHolder) holder;
            if (adsViewArray.size() > 0){
                // The row at this position is an Apps object, because getItemViewType returned
                // TYPE_AD for it.
                Apps apps = (Apps) data.get(position);

                adViewHolder.offerTitle.setText(apps.getAppName());

                Glide.with(activity).load(apps.getAppIcon())
                        .into(adViewHolder.offerImage);

                adViewHolder.offerAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String appAction = apps.getAppAction();
                        // An empty action leaves the button doing nothing.
                        if (!appAction.isEmpty()){
                            openWebPage(appAction);
                        }
                    }
                });
            }

        }else {
            MainViewHolder mainHolder =  (MainViewHolder) holder;
            Log.e(TAG, "Json parsing data size 3: " + data.size());
            Article currentArticle = (Article) data.get(position);
            String ImageUrl = currentArticle.getPostImage();
            Glide.with(activity)
                    .load(ImageUrl)
                    .centerInside()
                    .into(mainHolder.mImageResource);
            mainHolder.mTitle.setText(currentArticle.getPostTitle());
            mainHolder.mDescription.setText(currentArticle.getPostWriten());
            // Both branches set the visibility because holders are reused; any state other than
            // free shows the VIP layout.
            if (currentArticle.getPostState().equals("free")){
                mainHolder.mLayoutVip.setVisibility(View.GONE);
            }else {
                mainHolder.mLayoutVip.setVisibility(View.VISIBLE);
            }


            mainHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item at the position captured at bind time and hands it, with that
                    // position, to the listener, which must be set before any click.
                    Article article = (Article)data.get(position);

                    mListener.onItemClick(article, position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by the object stored at the position, so the mixed order alone
        // controls which layout each row gets.
        if (data.get(position) instanceof Apps) {
            return TYPE_AD;
        }else
            return TYPE_NORMAL;
    }


    private void openWebPage(String url) {
        try {
            // An invalid URL is ignored without notice. A valid one opens in whichever app handles
            // ACTION_VIEW, and a toast shows if no app does.
            if(URLUtil.isValidUrl(url)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                safedk_Activity_startActivity(activity, intent);
            }
        } catch (ActivityNotFoundException e)       {
            Toast.makeText(activity," You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs one debug line, then starts the activity; a null intent is skipped.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
