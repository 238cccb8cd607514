/*
 * Deep-copies objects, measures them, and turns them into text and back, all through Java
 * serialization, so every non-transient object reachable from the argument must implement
 * Serializable or writeObject throws NotSerializableException. serialize and deSerialization are a
 * matched pair, and isEmpty gives one emptiness rule for null, text, collections, maps and arrays.
 */
package com.dortemex.mpos.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

/**
 * 对象自定义工具类
 */
public class ObjectUtils {

    /**
     * 根据流复制一个新对象
     *
     * @param object 待复制对象
     * @return 新对象
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Object copy(Object object)
        throws IOException, ClassNotFoundException {
        if (null == object) {
            return null;
        }
        // 将对象写到流里
        ByteArrayOutputStream byteOut =
            new ByteArrayOutputStream(4096);
        ObjectOutput out = new ObjectOutputStream(byteOut);
        out.writeObject(object);
        out.flush();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns the
        // written bytes.
        byteOut.close();
        // 从流里读出来
        ByteArrayInputStream byteInt =
            new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream inputStream = new ObjectInputStream(byteInt);
        // The result is a new object graph with equal state, and references shared within the
        // graph stay shared in the copy.
        return inputStream.readObject();
    }

    /**
     * 根据对象属性序列化文本反序列化成源对象
     *
     * @param <T>      泛型
     * @param content  序列化内容
     * @return 源对象
     * @throws IOException            IO异常
     * @throws ClassNotFoundException 对象查询异常
     */
    @SuppressWarnings("unchecked")
    public static <T> T deSerialization(String content) throws IOException,
        ClassNotFoundException {
        Object object = null;
        if (null != content) {
            // Reverses serialize: URL-decoding restores the ISO-8859-1 text, and getBytes in that
            // charset turns each char back into its byte, e.g. "%C2%AC" decodes to U+00AC, which
            // becomes byte 0xAC.
            String result = URLDecoder.decode(content, "UTF-8");
            ByteArrayInputStream ais = new ByteArrayInputStream(
                result.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(ais);
            object = ois.readObject();
            ois.close();
            ais.close();
        }
        // The cast is unchecked, so a wrong T fails only where the caller uses the result; null
        // content returns null.
        return (T) object;
    }

    /**
     * 判空规则
     *
     * @param object 对象
     * @return true/false
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof CharSequence) {
            // Only length is checked, so a string of one space is not empty.
            return ((CharSequence) object).length() == 0;
        } else if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        } else if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        } else if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        // Any other non-null object, such as Integer 0, counts as non-empty.
        return false;
    }

    /**
     * 判断非空
     *
     * @param object 对象
     * @return true/false
     */
    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * 对象序列化为文本
     *
     * @param <T>
     * @param object
     * @return 序列化文本
     * @throws IOException
     */
    public static <T> String serialize(T object) throws IOException {
        String resultString = null;
        if (null != object) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // ISO-8859-1 maps each byte 0 to 255 to exactly one char, so no byte is lost, and URL
            // encoding then writes non-ASCII chars as UTF-8 escapes, e.g. byte 0xAC becomes U+00AC
            // and then "%C2%AC".
            resultString = URLEncoder.encode(
                bos.toString("ISO-8859-1"),
                "UTF-8"
            );
            oos.close();
            bos.close();
        }
        return resultString;
    }

    /**
     * 预估大小
     *
     * @param object 待计算对象
     * @return 大小
     * @throws IOException
     */
    public static int size(Object object) throws IOException {
        if (null == object) {
            return 0;
        }
        // 将对象写到流里
        ByteArrayOutputStream byteOut =
            new ByteArrayOutputStream(4096);
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(object);
        out.flush();
        byteOut.close();
        out.close();
        // The count includes the stream header and class descriptors, so it is larger than the
        // field data alone.
        return byteOut.size();
    }
}
