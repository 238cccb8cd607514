package com.dortemex.android.lib.http.cache.converter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * 描述：磁盘缓存的读写格式
 */
public interface IThDiskConverter {

    /**
     * Reads one stored value; null when it cannot be read.
     */
    <T> T load(InputStream source, Type type);

    /**
     * Writes one value; false when it cannot be written.
     */
    boolean writer(OutputStream sink, Object data);
}
