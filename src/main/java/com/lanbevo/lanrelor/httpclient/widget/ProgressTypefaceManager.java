/*
 * Caches typefaces loaded from assets under fonts/, keyed by the requested name. Lookups check the
 * cache without locking and fall through to a synchronized loader that checks again before
 * loading.
 */
package com.lanbevo.lanrelor.httpclient.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ProgressTypefaceManager {

	private static final String TAG = "ProgressTypefaceManager";
	public static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

	public static Typeface getTypeface(Context context, String typefaceName) {
		return typefaceCache.containsKey(typefaceName) ? typefaceCache
				.get(typefaceName) : loadTypeface(context, typefaceName);
	}

	private static synchronized Typeface loadTypeface(Context context,
			String typefaceName) {

		// Checking again under the lock keeps two threads that both missed the cache from loading
		// the same font twice.
		if (typefaceCache.containsKey(typefaceName))
			return typefaceCache.get(typefaceName);

		Typeface typeface = null;

		try {
			// For example, the name "digits.ttf" is loaded from the asset path "fonts/digits.ttf".
			String font = "fonts/" + typefaceName;
			typeface = Typeface.createFromAsset(context.getAssets(), font);
		} catch (RuntimeException e) {
			Log.e(TAG, "Failed to load typeface.");
		}
		// A failed load is stored as null, so getTypeface finds the key and returns null for that
		// name without retrying.
		typefaceCache.put(typefaceName, typeface);
		return typeface;
	}
}
