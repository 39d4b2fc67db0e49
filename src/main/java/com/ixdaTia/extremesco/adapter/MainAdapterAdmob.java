/*
 * Feeds a RecyclerView with one list that holds Article rows and Google native ads side by side.
 * setData and setAds only append, and mixAdsWithData then rewrites the list with ads inserted and
 * refreshes the view, so it is meant to run after both. Each row's view type comes from whether
 * its element is a NativeAd, which picks the ad layout or the article card in onCreateViewHolder
 * and the matching bind step. Article taps go to the listener set with setOnItemClickListener.
 */
package com.ixdaTia.extremesco.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixdaTia.extremesco.R;
import com.ixdaTia.extremesco.ads.AdmobAd;
import com.ixdaTia.extremesco.holders.MainViewHolder;
import com.ixdaTia.extremesco.model.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The admob twin of MainAdapterOffersSdk: Article rows mixed with admob native ads by the same
 * OFFSET rule.
 */
public class MainAdapterAdmob extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Articles and, after mixing, NativeAd objects in display order; adapter positions index
     * straight into this list.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private ArrayList<NativeAd> adsViewArray = new ArrayList<>();
    private Activity activity;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Article article, int position);
    }

    public MainAdapterAdmob(Activity activity) {
        this.activity = activity;
    }

    public void setData(ArrayList<Article> article) {
        data.addAll(article);
    }

    public void setAds(List<NativeAd> ads) {
        adsViewArray.addAll(ads);
    }

    /**
     * One ad, drawn at random, before every OFFSET-th article.
     */
    public void mixAdsWithData() {
        if (data.size() == 0) {
            return;
        }
        // With no ads the articles stay as they are, but the view is still refreshed below.
        if (adsViewArray.size() != 0) {
            List<Object> mixedList = new ArrayList<>();
            int modOffsets = 0;
            for (int i = 0; i < data.size(); i++) {
                // Matches at OFFSET, 2*OFFSET and so on, putting an ad before that article; if
                // OFFSET were 3, seven articles become a0 a1 a2 ad a3 a4 a5 ad a6, and no ad
                // follows the last article.
                if ((modOffsets + MainAdapterOffersSdk.OFFSET) == i) {
                    modOffsets += MainAdapterOffersSdk.OFFSET;
                    // A random pick for each slot, so the same ad can appear more than once.
                    mixedList.add(adsViewArray.get(new Random().nextInt(adsViewArray.size())));
                }
                mixedList.add(data.get(i));
            }
            data.clear();
            data.addAll(mixedList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // The root is cast to NativeAdView in onBindViewHolder, so layout_native_admob must
            // have one as its root.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_admob, parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new MainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            AdmobAd.populateNativeAdView((NativeAd) data.get(position), (NativeAdView) holder.itemView);
            return;
        }
        MainViewHolder mainHolder = (MainViewHolder) holder;
        Article currentArticle = (Article) data.get(position);
        Glide.with(activity).load(currentArticle.getPostImage()).centerInside().into(mainHolder.mImageResource);
        mainHolder.mTitle.setText(currentArticle.getPostTitle());
        mainHolder.mDescription.setText(currentArticle.getPostWriten());
        // Any state other than "free" shows the VIP badge.
        mainHolder.mLayoutVip.setVisibility(currentArticle.getPostState().equals("free") ? View.GONE : View.VISIBLE);
        mainHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position counts ad rows too, as it is the index in the mixed list at bind
                // time.
                mListener.onItemClick(currentArticle, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an element's class decides its type, so anything that is not a NativeAd is bound as
        // an Article.
        return data.get(position) instanceof NativeAd ? TYPE_AD : TYPE_NORMAL;
    }
}
