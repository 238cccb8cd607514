/*
 * Provides three string helpers: a repeating-key XOR transform, a random name-based UUID, and the
 * request signature used by APPLogUtil. The signature is an MD5 hex digest over sorted lowercase
 * key=value pairs followed by a secret.
 */
package com.dortemex.mpos.charge.pos.utils;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public class EncryptUtil {
	/**
	 * 字符异或加密
	 *
	 * @param demo
	 * @param key
	 * @return
	 */
	public static String setEncrypt(String demo, String key) {
		String h = "";
		try {
			char[] demoChar = demo.toCharArray();
			char[] keyChars = key.toCharArray();
			// Key characters repeat cyclically: with a 3-character key, character 5 uses key[2].
			// An empty key throws on the modulo and is caught, so the result is "", as for any
			// other failure.
			for (int i = 0; i < demoChar.length; i++) {
				demoChar[i] = (char) (demoChar[i] ^ keyChars[i % keyChars.length]);
			}
			h = new String(demoChar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return h;
	}

	public static UUID generateVer3UUID() {
		Date dt = new Date();
		String str = UUID.randomUUID().toString() + dt.getTime()
				+ UUID.randomUUID().toString();
		// Two random UUIDs around the current time are hashed into a name-based (version 3, MD5)
		// UUID.
		return UUID.nameUUIDFromBytes(str.getBytes());
	}

	public static String getSignature(HashMap<String, String> params,
			String token) throws IOException {
		Set<Entry<String, String>> entries = params.entrySet();
		HashMap<String, String> mapTokenParams = new HashMap<String, String>();
		for (Entry<String, String> entry : entries) {
			if (entry.getKey() != null && entry.getValue() != null
					&& entry.getKey().length() != 0
					&& entry.getValue().length() != 0) {
				// Pairs with a null or empty key or value are skipped, and keys differing only in
				// case collapse into one entry.
				mapTokenParams.put(entry.getKey().toLowerCase(),
						entry.getValue());
			}
		}
		Map<String, String> paramsETM = new TreeMap<String, String>(
				mapTokenParams);
		Set<Entry<String, String>> treeMapSet = paramsETM.entrySet();
		StringBuilder builder = new StringBuilder();

		Iterator<Entry<String, String>> iterator = treeMapSet.iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator
					.next();
			// Pairs are joined without separators: {b=2, a=1} with token k hashes "a=1b=2k".
			builder.append(entry.getKey().toLowerCase());
			builder.append("=");
			builder.append(entry.getValue());
		}

		builder.append(token);

		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(
					builder.toString().getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}

		StringBuilder signature = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0xff makes each byte unsigned, and single digits are zero-padded, so
			// the result is always 32 lowercase hex characters.
			String hex = Integer.toHexString(digest[i] & 0xff);
			if (hex.length() == 1) {
				signature.append("0");
			}
			signature.append(hex);
		}

		paramsETM.put("newsign", signature.toString());

		return signature.toString();
	}

}
