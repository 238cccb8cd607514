package com.dortemex.android.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MmkvStoreTest {

    @Test
    public void importsOldPreferencesOnceAndKeepsFirstInFlags() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences old = context.getSharedPreferences(MmkvStore.defaultStoreId, Context.MODE_PRIVATE);
        old.edit().putString("shopName", "North").commit();

        MmkvStore store = MmkvStore.getInstance(context);

        assertEquals("North", store.getString("shopName", ""));
        assertTrue(old.getAll().isEmpty());
        assertTrue(store.isFirstIn("guide_home"));
        assertFalse(store.isFirstIn("guide_home"));
    }

    @Test
    public void savedItemsAndStoresAreKeptApart() {
        Context context = RuntimeEnvironment.getApplication();
        MmkvStore.setSaveItem(context, "plate", "A12345", "store_a");
        MmkvStore.setString(context, "plate", "B999", "store_b");

        assertEquals("A12345", MmkvStore.getSaveItem(context, "plate", "store_a"));
        assertEquals("", MmkvStore.getString(context, "plate", "", "store_a"));
        assertEquals("B999", MmkvStore.getString(context, "plate", "", "store_b"));
    }
}
