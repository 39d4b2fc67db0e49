/*
 * Keeps a set of ids as one comma-joined string under a single preference key and reads it back by
 * splitting on commas.
 */
package com.ixdaTia.extremesco.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ids of the articles unlocked by a rewarded video, kept across restarts.
 */
public class PrefIsShow {

    private static final String KEY = "PrefIsShow";

    public static void saveArray(Context context, String id) {
        List<String> list = loadArray(context);
        // A duplicate is skipped and nothing is written, so saving 7 again leaves "3,7" as it is.
        if (!list.contains(id)) {
            list.add(id);
            new Shared(context).putString(KEY, TextUtils.join(",", list));
        }
    }

    public static List<String> loadArray(Context context) {
        String saved = new Shared(context).getString(KEY, "");
        // An absent key gives the empty default; splitting "" would yield one empty id, so that
        // case returns an empty list instead.
        if (saved.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(saved.split(",")));
    }
}
