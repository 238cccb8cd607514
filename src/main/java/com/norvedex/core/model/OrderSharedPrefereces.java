package com.norvedex.core.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The order of the trade under way, kept in its own preferences file so that an interrupted trade
 * can be recognised; a new card trade clears it.
 */
public class OrderSharedPrefereces {

	private static final String FILE_NAME = "OrderSharedPrefereces";

	private final SharedPreferences preferences;

	public OrderSharedPrefereces(Context context) {
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** Forgets the stored order. */
	public void clearData() {
		preferences.edit().clear().apply();
	}
}
