// Stand-in for Facebook Audience Network's NativeAdsManager, which the registry does not serve: the app only
// names it as a field type.
package com.facebook.ads;

public class NativeAdsManager {
}
