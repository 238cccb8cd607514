/*
 * Keeps a Properties set in memory, backed by a file in the app's private storage. The constructor
 * loads the file once. getValue, setValue, remove and clear change only the copy in memory;
 * nothing reaches the file until sync or close rewrites it in full. A missing file just leaves the
 * set empty.
 */
package com.landicorp.android.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SyncedSettings {

	private String filepath;
	private Properties properties = new Properties();
	/**
	 * Set from whether the file already existed at construction, and cleared by the first sync
	 * that succeeds.
	 */
	private boolean isFirstUse;
	/**
	 * Guards load so the file is read at most once per instance.
	 */
	private boolean isLoad;

	private Context context;

	public SyncedSettings(Context ctx, String filepath) {
		this.filepath = filepath;
		this.context = ctx;
		this.isFirstUse = context.getFileStreamPath(filepath).exists();
		this.load();
	}

	private void load() {
		if (isLoad) {
			return;
		}
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(filepath);
			// A missing file is not an error, and other read errors are only logged; in either
			// case the instance still counts as loaded.
			properties.load(fis);
		} catch (FileNotFoundException ignored) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		}
		isLoad = true;
	}

	public void clear() {
		properties.clear();
	}

	public void close() {
		this.sync();
	}

	public boolean contains(String key) {
		return properties.containsKey(key);
	}

	public String fileName() {
		return filepath;
	}

	public String getValue(String key) {
		return properties.getProperty(key);
	}

	public boolean isEmpty() {
		return properties.isEmpty();
	}

	public boolean isFirstUse() {
		return isFirstUse;
	}

	public void remove(String key) {
		properties.remove(key);
	}

	/**
	 * A null value removes the key, because Properties rejects null values.
	 */
	public void setValue(String key, String value) {
		if (value == null) {
			remove(key);
		} else {
			properties.setProperty(key, value);
		}
	}

	/**
	 * Rewrites the whole file with the current in-memory set. I/O errors are caught and
	 * logged.
	 */
	public void sync() {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(filepath,
					Context.MODE_PRIVATE);
			// MODE_PRIVATE truncates the file, so any key missing from memory is also gone from
			// the file after this call.
			properties.store(fos, "");
			isFirstUse = false;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
