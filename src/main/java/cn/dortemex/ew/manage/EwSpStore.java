/*
 * Static front over a pluggable KeyValueStore that holds per-module state such as version, url,
 * minimum public version, size and last-modified time. Keys are built from the prefix, the module
 * name and a suffix, so prefix "ew_" and name "home" give "ew_home_version". Until store is set,
 * writes are dropped and reads return -1, -1L or an empty string.
 */
package cn.DorteMex.ew.manage;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.DorteMex.bridge.preload.ew.EwConfigure;
import cn.DorteMex.bridge.preload.ew.EwProduct;

import java.util.ArrayList;
import java.util.Arrays;

public class EwSpStore  {
    /**
     * Set from outside; while it is null every helper here is a no-op or returns a default.
     */
    public static KeyValueStore store ;

    public static void remove(String key) {
        if(store != null){
            store.remove(key);
        }
    }

    public static int getInt(String key) {
        if(store != null){
            return store.getInt(key);
        }
        return -1;
    }

    public static void putInt(String key, int i) {
        if(store != null){
            store.putInt(key,i);
        }
    }

    /**
     * Blanks the saved version of the public product and of each listed product; getPubProduct and
     * getProducts must both be non-null.
     */
    static void clearProductVersions(EwConfigure configure, String prefix) {
        clearProductVersion(configure.getPubProduct(),prefix);

        for (EwProduct product : configure.getProducts()) {
            clearProductVersion(product,prefix);
        }
    }

    static void clearProductVersion(EwProduct product, String prefix) {
        // Writes an empty string instead of removing the key, so later reads of the version return
        // "".
        putString(getSpKeyVersion(prefix, product.getName()), "");
    }

    public static void putString(String key, String version) {
        if(store != null){
             store.putString(key,version);
        }
    }
    public static long getLong(String key) {
        if(store != null){
            return store.getLong(key);
        }
        return -1L;
    }

    public static void putLong(String key, long version) {
        if(store != null){
            store.putLong(key,version);
        }
    }

    static String getModifiedKey(String prefix, String name) {
        return prefix+name+"_modified";
    }

    static String getMinPublicVersionKey(String prefix, String name) {
        return prefix+name+"_minpubversion";
    }
    public static void clearLocalConfig() {
        putString("ewcash", "");
    }



    public static ArrayList<String> getListString(String key)
    {
          // Entries are joined with a fixed separator string, so an entry that contains it splits
          // in two; an empty stored value yields an empty list because TextUtils.split returns no
          // elements for empty text.
          return new ArrayList<>(Arrays.asList(TextUtils.split(getString(key), "\u201a\u2017\u201a")));
    }

    public static void putListString(@NonNull String key, ArrayList<String> stringList)
    {
         String[] myStringList = stringList.toArray(new String[stringList.size()]);
         putString(key,TextUtils.join("\u201a\u2017\u201a", myStringList));
    }
    public static String getSpKeyVersion(String prefix, String name) {
        return prefix+name+"_version";
    }

    public static String getString(String key) {
        if(store != null){
          return  store.getString(key);
        }
        return "";
    }

    static String getSizeKey(String prefix, String name) {
        return prefix+name+"_size";
    }

    /**
     * Records a product as installed by saving its version, url and minimum public version under
     * one prefix; EwProductChecker compares online versions against the saved version.
     */
    public static void refreshProductVersionUrl(EwProduct product, String prefix) {
        putString(getSpKeyVersion(prefix, product.getName()), product.getVersion());
        putString(getUrlKey(prefix,product.getName()), product.getUrl());
        putString(getMinPublicVersionKey(prefix, product.getName()), product.getMinPublicVersion());
    }
    static String getUrlKey(String prefix, String name) {
        return prefix + name + "_url";
    }

    public interface KeyValueStore {
        int getInt(String key);

        void putInt(String key, int i);

        long getLong(String key);

        void putLong(String key, long value);

        String getString(String key);

        void putString(String key, String value);

        void remove(String key);

    }
}
