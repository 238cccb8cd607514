package com.dortemex.android.lib.http.cache.converter;

import com.dortemex.android.lib.http.utils.HttpLog;
import com.dortemex.android.lib.http.utils.Utils;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * 描述：用 Java 序列化读写缓存，值须实现 Serializable
 */
public class ThSerializableDiskConverter implements IThDiskConverter {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T load(InputStream source, Type type) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(source);
            return (T) in.readObject();
        } catch (Exception e) {
            HttpLog.e(e.getMessage());
            return null;
        } finally {
            Utils.close(in != null ? in : source);
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(sink);
            out.writeObject(data);
            out.flush();
            return true;
        } catch (Exception e) {
            HttpLog.e(e.getMessage());
            return false;
        } finally {
            Utils.close(out != null ? out : sink);
        }
    }
}
