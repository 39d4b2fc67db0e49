// Stand-in for the Google Mobile Ads SDK, which the registry does not serve: only the members the app calls.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
