/*
 * Gathers the results of many Computation probes into one serializable record, with one ProbeValue
 * field per ParamIndex number. Single setters pass their Computation to evaluate, which stores the
 * returned object with a type code, or the described error when compute throws. Grouped setters
 * pass a Computation that returns one string; splitValues cuts it into a fixed number of pieces,
 * and asLong or asInteger turn chosen pieces into numbers, with -1 when parsing fails. Some
 * grouped setters discard pieces at certain positions. Each field stays null until its own setter
 * runs.
 */
package cn.zenbedex.oem.core.store;

import cn.zenbedex.oem.params.config.ParamIndex;
import cn.zenbedex.oem.device.collector.compute.Computation;
import cn.zenbedex.oem.shell.common.ErrorDescriber;
import cn.zenbedex.oem.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields are written only by the setters below, and each field is assigned by just one setter.
 * ProbeValue is Serializable too, so the stored results serialize along with the report.
 */
public final class ProbeReport implements Serializable {

    /**
     * In every field the ParamIndex value matches the number in the field name. The indexes have
     * gaps, for example 2, 9 and 15 to 19 have no field.
     */
    @ParamIndex(value = 0)
    private ProbeValue param0;
    @ParamIndex(value = 1)
    private ProbeValue param1;
    @ParamIndex(value = 3)
    private ProbeValue param3;
    @ParamIndex(value = 4)
    private ProbeValue param4;
    @ParamIndex(value = 5)
    private ProbeValue param5;
    @ParamIndex(value = 6)
    private ProbeValue param6;
    @ParamIndex(value = 7)
    private ProbeValue param7;
    @ParamIndex(value = 8)
    private ProbeValue param8;
    @ParamIndex(value = 10)
    private ProbeValue param10;

    @ParamIndex(value = 11)
    private ProbeValue param11;
    @ParamIndex(value = 12)
    private ProbeValue param12;
    @ParamIndex(value = 13)
    private ProbeValue param13;
    @ParamIndex(value = 14)
    private ProbeValue param14;
    @ParamIndex(value = 20)
    private ProbeValue param20;

    @ParamIndex(value = 21)
    private ProbeValue param21;
    @ParamIndex(value = 22)
    private ProbeValue param22;
    @ParamIndex(value = 23)
    private ProbeValue param23;
    @ParamIndex(value = 24)
    private ProbeValue param24;
    @ParamIndex(value = 25)
    private ProbeValue param25;
    @ParamIndex(value = 27)
    private ProbeValue param27;
    @ParamIndex(value = 28)
    private ProbeValue param28;
    @ParamIndex(value = 29)
    private ProbeValue param29;
    @ParamIndex(value = 30)
    private ProbeValue param30;

    @ParamIndex(value = 31)
    private ProbeValue param31;
    @ParamIndex(value = 32)
    private ProbeValue param32;
    @ParamIndex(value = 33)
    private ProbeValue param33;
    @ParamIndex(value = 34)
    private ProbeValue param34;
    @ParamIndex(value = 35)
    private ProbeValue param35;

    @ParamIndex(value = 36)
    private ProbeValue param36;
    @ParamIndex(value = 37)
    private ProbeValue param37;
    @ParamIndex(value = 38)
    private ProbeValue param38;
    @ParamIndex(value = 39)
    private ProbeValue param39;
    @ParamIndex(value = 40)
    private ProbeValue param40;
    @ParamIndex(value = 41)
    private ProbeValue param41;
    @ParamIndex(value = 42)
    private ProbeValue param42;
    @ParamIndex(value = 43)
    private ProbeValue param43;
    @ParamIndex(value = 44)
    private ProbeValue param44;
    @ParamIndex(value = 46)
    private ProbeValue param46;

    @ParamIndex(value = 47)
    private ProbeValue param47;
    @ParamIndex(value = 48)
    private ProbeValue param48;

    @ParamIndex(value = 49)
    private ProbeValue param49;
    @ParamIndex(value = 50)
    private ProbeValue param50;
    @ParamIndex(value = 51)
    private ProbeValue param51;
    @ParamIndex(value = 53)
    private ProbeValue param53;
    @ParamIndex(value = 54)
    private ProbeValue param54;

    @ParamIndex(value = 55)
    private ProbeValue param55;

    @ParamIndex(value = 57)
    private ProbeValue param57;
    @ParamIndex(value = 58)
    private ProbeValue param58;

    @ParamIndex(value = 60)
    private ProbeValue param60;
    @ParamIndex(value = 61)
    private ProbeValue param61;
    @ParamIndex(value = 62)
    private ProbeValue param62;
    @ParamIndex(value = 63)
    private ProbeValue param63;
    @ParamIndex(value = 64)
    private ProbeValue param64;
    @ParamIndex(value = 65)
    private ProbeValue param65;
    @ParamIndex(value = 66)
    private ProbeValue param66;
    @ParamIndex(value = 67)
    private ProbeValue param67;

    @ParamIndex(value = 68)
    private ProbeValue param68;
    @ParamIndex(value = 69)
    private ProbeValue param69;

    @ParamIndex(value = 71)
    private ProbeValue param71;
    @ParamIndex(value = 72)
    private ProbeValue param72;
    @ParamIndex(value = 73)
    private ProbeValue param73;
    @ParamIndex(value = 74)
    private ProbeValue param74;

    @ParamIndex(value = 75)
    private ProbeValue param75;
    @ParamIndex(value = 76)
    private ProbeValue param76;
    @ParamIndex(value = 77)
    private ProbeValue param77;
    @ParamIndex(value = 78)
    private ProbeValue param78;
    @ParamIndex(value = 79)
    private ProbeValue param79;

    @ParamIndex(value = 80)
    private ProbeValue param80;
    @ParamIndex(value = 82)
    private ProbeValue param82;
    @ParamIndex(value = 83)
    private ProbeValue param83;
    @ParamIndex(value = 84)
    private ProbeValue param84;
    @ParamIndex(value = 85)
    private ProbeValue param85;

    @ParamIndex(value = 86)
    private ProbeValue param86;
    @ParamIndex(value = 87)
    private ProbeValue param87;
    @ParamIndex(value = 88)
    private ProbeValue param88;

    @ParamIndex(value = 91)
    private ProbeValue param91;

    @ParamIndex(value = 93)
    private ProbeValue param93;

    @ParamIndex(value = 96)
    private ProbeValue param96;
    @ParamIndex(value = 97)
    private ProbeValue param97;
    @ParamIndex(value = 98)
    private ProbeValue param98;

    @ParamIndex(value = 101)
    private ProbeValue param101;
    @ParamIndex(value = 102)
    private ProbeValue param102;
    @ParamIndex(value = 103)
    private ProbeValue param103;
    @ParamIndex(value = 104)
    private ProbeValue param104;

    @ParamIndex(value = 106)
    private ProbeValue param106;
    @ParamIndex(value = 107)
    private ProbeValue param107;
    @ParamIndex(value = 108)
    private ProbeValue param108;

    @ParamIndex(value = 110)
    private ProbeValue param110;

    @ParamIndex(value = 112)
    private ProbeValue param112;
    @ParamIndex(value = 113)
    private ProbeValue param113;
    @ParamIndex(value = 114)
    private ProbeValue param114;

    @ParamIndex(value = 118)
    private ProbeValue param118;

    @ParamIndex(value = 120)
    private ProbeValue param120;
    @ParamIndex(value = 121)
    private ProbeValue param121;
    @ParamIndex(value = 123)
    private ProbeValue param123;
    @ParamIndex(value = 126)
    private ProbeValue param126;
    @ParamIndex(value = 127)
    private ProbeValue param127;
    @ParamIndex(value = 128)
    private ProbeValue param128;
    @ParamIndex(value = 132)
    private ProbeValue param132;

    @ParamIndex(value = 134)
    private ProbeValue param134;
    @ParamIndex(value = 135)
    private ProbeValue param135;
    @ParamIndex(value = 138)
    private ProbeValue param138;
    @ParamIndex(value = 145)
    private ProbeValue param145;
    @ParamIndex(value = 147)
    private ProbeValue param147;
    @ParamIndex(value = 148)
    private ProbeValue param148;
    @ParamIndex(value = 149)
    private ProbeValue param149;
    @ParamIndex(value = 152)
    private ProbeValue param152;

    @ParamIndex(value = 200)
    private ProbeValue param200;
    @ParamIndex(value = 204)
    private ProbeValue param204;
    @ParamIndex(value = 205)
    private ProbeValue param205;

    @ParamIndex(value = 207)
    private ProbeValue param207;

    @ParamIndex(value = 212)
    private ProbeValue param212;

    @ParamIndex(value = 213)
    private ProbeValue param213;
    @ParamIndex(value = 214)
    private ProbeValue param214;

    @ParamIndex(value = 220)
    private ProbeValue param220;
    @ParamIndex(value = 221)
    private ProbeValue param221;
    @ParamIndex(value = 222)
    private ProbeValue param222;

    @ParamIndex(value = 227)
    private ProbeValue param227;
    @ParamIndex(value = 228)
    private ProbeValue param228;
    @ParamIndex(value = 229)
    private ProbeValue param229;

    /**
     * Calls compute exactly once. On success ok is true and the type code comes from the runtime
     * class: Boolean gives 1, Integer 3, Long 4, and anything else gives 2. Because Throwable is
     * caught, Errors thrown by the probe also become a failed ProbeValue instead of leaving the
     * setter.
     */
    private static ProbeValue evaluate(Computation source) {
        ProbeValue p = new ProbeValue();
        try {
            // A null result passes none of the instanceof checks, so it is stored as ok with type
            // 2.
            Object raw = source.compute();
            p.value = raw;
            p.ok = true;
            if (raw instanceof Boolean) {
                p.type = 1;
            } else if (raw instanceof Integer) {
                p.type = 3;
            } else if (raw instanceof Long) {
                p.type = 4;
            } else {
                p.type = 2;
            }
        } catch (Throwable t) {
            // On failure, value stays null and type keeps its default 0, which is outside the
            // codes 1 to 4 set above.
            p.ok = false;
            p.error = ErrorDescriber.describe(t).toString();
        }
        return p;
    }

    /**
     * Keeps the source's ok flag and error text but always sets type 4. A piece can therefore be
     * ok and still hold -1 when its text is not a long. Example: "12345" gives 12345L. "abc", a
     * null value from a failed split, or "99999999999999999999" (overflow) all give -1L.
     */
    private static ProbeValue asLong(ProbeValue src) {
        ProbeValue p = new ProbeValue();
        p.error = src.error;
        p.ok = src.ok;
        p.type = 4;
        try {
            p.value = Long.parseLong((String) src.value);
        } catch (Throwable t) {
            // The cast keeps the boxed value a Long, so it agrees with type code 4.
            p.value = (long) -1;
        }
        return p;
    }


    /**
     * Same as asLong but for int, with type 3. Example: "42" gives 42. "3000000000" is larger than
     * Integer.MAX_VALUE, so parseInt throws and the value becomes -1.
     */
    private static ProbeValue asInteger(ProbeValue src) {
        ProbeValue p = new ProbeValue();
        p.error = src.error;
        p.ok = src.ok;
        p.type = 3;
        try {
            p.value = Integer.parseInt((String) src.value);
        } catch (Throwable t) {
            p.value = -1;
        }
        return p;
    }

    // Hex-decodes the string and unscrambles it with a running XOR; the second argument is not used.
    private static String decode(String v, int s) {
        // Each pair of characters becomes one byte, and a trailing odd character is ignored. Only
        // lowercase hex digits are recognised: indexOf returns -1 for any other character and
        // corrupts that byte. With fewer than two characters the array is empty, ba[0] throws, and
        // the method prints the stack trace and returns an empty string.
        try {
            int vp = v.length() >> 1;
            char[] ca = v.toCharArray();
            byte[] ba = new byte[vp];
            int i = 0;
            while (i < vp) {
                int h = i << 1;
                // The first character supplies the high four bits and the second the low four
                // bits. For example "3f" gives 3*16 + 15 = 63.
                ba[i] = (byte) (("0123456789abcdef".indexOf(ca[h]) << 4) | "0123456789abcdef".indexOf(ca[h + 1]));
                i++;
            }
            // The first byte is XORed with a fixed constant alone. Each later byte is XORed with
            // the already decoded previous byte and with a second constant. The bytes must
            // therefore be processed strictly in order, from left to right.
            byte prev = (byte) (ba[0] ^ 0x78);
            int i2 = 1;
            ba[0] = prev;
            while (i2 < vp) {
                prev = (byte) ((ba[i2] ^ prev) ^ 0x53);
                ba[i2] = prev;
                i2++;
            }
            // String(byte[], String) declares the checked UnsupportedEncodingException, which is
            // one reason the body sits inside a try.
            return new String(ba, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    // Splits the computed string into count values; on failure every entry is marked as not ok.
    private static Map splitValues(Computation source, int count) {
        // Raw HashMap keyed by autoboxed Integer positions 0 to count-1. Callers read it back with
        // map.get on int literals, which box to the same keys.
        Map map = new HashMap();
        int idx = 0;
        // First phase: the loop puts count placeholders into the map. Each has ok false, type 2, a
        // null value and an empty error. Second phase: once idx reaches count, the source is
        // computed once, and every path through that phase returns.
        while (true) {
            int idx2;
            if (idx < count) {
                ProbeValue p = new ProbeValue();
                p.ok = false;
                p.type = 2;
                map.put(idx, p);
                idx++;
            } else {
                int i = 0;
                try {
                    String v = (String) source.compute();
                    // The separator is decoded again on every call. String.split treats it as a
                    // regular expression. The negative limit keeps trailing empty fields, so
                    // "a<sep>" still yields two pieces and positions stay aligned with the map
                    // keys.
                    String[] fields = v.split(decode("24515151", 40), -2);
                    // When the piece count differs, all placeholders are returned as not ok with
                    // an empty error text. Unlike the exception path below, no message is
                    // recorded.
                    if (fields.length != count) {
                        return map;
                    }
                    idx2 = 0;
                    while (idx2 < count) {
                        ProbeValue p2 = (ProbeValue) map.get(idx2);
                        // Pieces are stored as raw Strings, and type stays 2. Numeric conversion
                        // is left to asLong or asInteger in the caller.
                        p2.value = fields[idx2];
                        p2.ok = true;
                        map.put(idx2, p2);
                        idx2++;
                    }
                    return map;
                } catch (Throwable t) {
                    while (true) {
                        int i2 = i;
                        // i was set to 0 before the try, so this loop visits every placeholder
                        // from the first one.
                        if (i2 >= count) {
                            return map;
                        }
                        ProbeValue p3 = (ProbeValue) map.get(i2);
                        p3.ok = false;
                        p3.error = ErrorDescriber.describe(t).toString();
                        map.put(i2, p3);
                        i = i2 + 1;
                    }
                }
            }
        }

    }

    public final void setParam98(Computation source) {
        this.param98 = evaluate(source);
    }

    /**
     * Example: pieces "10", "20" and "x" become 10L, 20L and -1L. If the split fails, all three
     * fields are not ok and hold -1L.
     */
    public final void setParams42_43_44(Computation source) {
        Map map = splitValues(source, 3);
        this.param42 = asLong((ProbeValue) map.get(0));
        this.param43 = asLong((ProbeValue) map.get(1));
        this.param44 = asLong((ProbeValue) map.get(2));
    }

    public final void setParam149(Computation source) {
        this.param149 = evaluate(source);
    }

    public final void setParam214(Computation source) {
        this.param214 = evaluate(source);
    }

    public final void setParam213(Computation source) {
        this.param213 = evaluate(source);
    }

    public final void setParam127(Computation source) {
        this.param127 = evaluate(source);
    }

    public final void setParam134(Computation source) {
        this.param134 = evaluate(source);
    }

    public final void setParam51(Computation source) {
        this.param51 = evaluate(source);
        // Unlike the other single setters, this one also calls HelperJNI.invoke with code 11 and a
        // one-element array holding -1. The call comes after the assignment, so param51 is already
        // set even if the call throws.
        HelperJNI.invoke(11, new Object[]{-1});
    }

    public final void setParam39(Computation source) {
        this.param39 = evaluate(source);
    }

    public final void setParam104(Computation source) {
        this.param104 = evaluate(source);
    }

    public final void setParam228(Computation source) {
        this.param228 = evaluate(source);
    }

    public final void setParam50(Computation source) {
        this.param50 = evaluate(source);
    }

    public final void setParam103(Computation source) {
        this.param103 = evaluate(source);
    }

    public final void setParam145(Computation source) {
        this.param145 = evaluate(source);
    }

    /**
     * Both pieces stay Strings with type 2, and are stored without conversion.
     */
    public final void setParams37_38(Computation source) {
        Map map = splitValues(source, 2);
        this.param37 = (ProbeValue) map.get(0);
        this.param38 = (ProbeValue) map.get(1);
    }

    public final void setParam200(Computation source) {
        this.param200 = evaluate(source);
    }

    public final void setParams75_76(Computation source) {
        Map map = splitValues(source, 2);
        this.param75 = asLong((ProbeValue) map.get(0));
        this.param76 = asLong((ProbeValue) map.get(1));
    }

    public final void setParam36(Computation source) {
        this.param36 = evaluate(source);
    }

    public final void setParam132(Computation source) {
        this.param132 = evaluate(source);
    }

    public final void setParam84(Computation source) {
        this.param84 = evaluate(source);
    }

    public final void setParam126(Computation source) {
        this.param126 = evaluate(source);
    }

    /**
     * Twelve pieces are expected. Piece 5 is read by nothing and is discarded. Piece 11 goes to
     * param110, and only piece 0 is parsed, as an int.
     */
    public final void setParams4_to_14_and_110(Computation source) {
        Map map = splitValues(source, 12);
        this.param4 = asInteger((ProbeValue) map.get(0));
        this.param5 = (ProbeValue) map.get(1);
        this.param6 = (ProbeValue) map.get(2);
        this.param7 = (ProbeValue) map.get(3);
        this.param8 = (ProbeValue) map.get(4);
        this.param10 = (ProbeValue) map.get(6);
        this.param11 = (ProbeValue) map.get(7);
        this.param12 = (ProbeValue) map.get(8);
        this.param13 = (ProbeValue) map.get(9);
        this.param14 = (ProbeValue) map.get(10);
        this.param110 = (ProbeValue) map.get(11);
    }

    public final void setParam47(Computation source) {
        this.param47 = evaluate(source);
    }

    public final void setParam102(Computation source) {
        this.param102 = evaluate(source);
    }

    public final void setParam101(Computation source) {
        this.param101 = evaluate(source);
    }

    /**
     * Piece 0 goes to param65 and piece 1 to param64, so the field order does not follow the index
     * order. Only the outer two pieces are parsed as ints.
     */
    public final void setParams65_64_66(Computation source) {
        Map map = splitValues(source, 3);
        this.param65 = asInteger((ProbeValue) map.get(0));
        this.param64 = (ProbeValue) map.get(1);
        this.param66 = asInteger((ProbeValue) map.get(2));
    }

    public final void setParam57(Computation source) {
        this.param57 = evaluate(source);
    }

    public final void setParam49(Computation source) {
        this.param49 = evaluate(source);
    }

    public final void setParam123(Computation source) {
        this.param123 = evaluate(source);
    }

    /**
     * Always returns 0, whatever the probe did. Failures show only in the ok flags and error texts
     * of the stored values.
     */
    public final int setParams3_83_128(Computation source) {
        Map map = splitValues(source, 3);
        this.param3 = (ProbeValue) map.get(0);
        this.param83 = asInteger((ProbeValue) map.get(1));
        this.param128 = (ProbeValue) map.get(2);
        return 0;
    }

    public final void setParam85(Computation source) {
        this.param85 = evaluate(source);
    }

    /**
     * Pieces 0 to 3 stay Strings, and pieces 4 and 5 are parsed as ints, giving -1 when they are
     * not numeric.
     */
    public final void setParams28_to_33(Computation source) {
        Map map = splitValues(source, 6);
        this.param28 = (ProbeValue) map.get(0);
        this.param29 = (ProbeValue) map.get(1);
        this.param30 = (ProbeValue) map.get(2);
        this.param31 = (ProbeValue) map.get(3);
        this.param32 = asInteger((ProbeValue) map.get(4));
        this.param33 = asInteger((ProbeValue) map.get(5));
    }

    public final void setParam152(Computation source) {
        this.param152 = evaluate(source);
    }

    public final void setParam55(Computation source) {
        this.param55 = evaluate(source);
    }

    public final void setParam88(Computation source) {
        this.param88 = evaluate(source);
    }

    public final void setParams147_148(Computation source) {
        Map map = splitValues(source, 2);
        this.param147 = (ProbeValue) map.get(0);
        this.param148 = (ProbeValue) map.get(1);
    }

    public final void setParam71(Computation source) {
        this.param71 = evaluate(source);
    }

    /**
     * Like setParam87's siblings but returns a constant 0. The outcome is only visible in param87.
     */
    public final int setParam87(Computation source) {
        this.param87 = evaluate(source);
        return 0;
    }

    public final void setParam58(Computation source) {
        this.param58 = evaluate(source);
    }

    public final void setParam53(Computation source) {
        this.param53 = evaluate(source);
    }

    public final void setParam114(Computation source) {
        this.param114 = evaluate(source);
    }

    public final void setParam35(Computation source) {
        this.param35 = evaluate(source);
    }

    public final void setParam207(Computation source) {
        this.param207 = evaluate(source);
    }

    public final void setParam91(Computation source) {
        this.param91 = evaluate(source);
    }

    public final void setParam60(Computation source) {
        this.param60 = evaluate(source);
    }

    public final void setParam107(Computation source) {
        this.param107 = evaluate(source);
    }

    public final void setParam135(Computation source) {
        this.param135 = evaluate(source);
    }

    public final void setParams112_113(Computation source) {
        Map map = splitValues(source, 2);
        this.param112 = (ProbeValue) map.get(0);
        this.param113 = (ProbeValue) map.get(1);
    }

    public final void setParams77_78(Computation source) {
        Map map = splitValues(source, 2);
        this.param77 = asLong((ProbeValue) map.get(0));
        this.param78 = asLong((ProbeValue) map.get(1));
    }

    public final void setParam97(Computation source) {
        this.param97 = evaluate(source);
    }

    public final void setParams40_41(Computation source) {
        Map map = splitValues(source, 2);
        this.param40 = (ProbeValue) map.get(0);
        this.param41 = (ProbeValue) map.get(1);
    }

    public final void setParam54(Computation source) {
        this.param54 = evaluate(source);
    }

    public final void setParam96(Computation source) {
        this.param96 = evaluate(source);
    }

    public final void setParam106(Computation source) {
        this.param106 = evaluate(source);
    }

    public final void setParam227(Computation source) {
        this.param227 = evaluate(source);
    }

    public final void setParams120_121(Computation source) {
        Map map = splitValues(source, 2);
        this.param120 = (ProbeValue) map.get(0);
        this.param121 = (ProbeValue) map.get(1);
    }

    public final void setParam212(Computation source) {
        this.param212 = evaluate(source);
    }

    public final void setParam48(Computation source) {
        this.param48 = evaluate(source);
    }

    public final void setParam229(Computation source) {
        this.param229 = evaluate(source);
    }

    /**
     * Seven pieces are expected. Pieces 0 to 2 go to param67, param68 and param69, piece 3 is
     * discarded, and pieces 4 to 6 go to param79, param80 and param222.
     */
    public final void setParams67_69_79_80_222(Computation source) {
        Map map = splitValues(source, 7);
        this.param67 = (ProbeValue) map.get(0);
        this.param68 = (ProbeValue) map.get(1);
        this.param69 = (ProbeValue) map.get(2);
        this.param79 = (ProbeValue) map.get(4);
        this.param80 = (ProbeValue) map.get(5);
        this.param222 = (ProbeValue) map.get(6);
    }

    /**
     * Always returns 0. A failed or mis-sized split still leaves param0 and param1 set, both not
     * ok.
     */
    public final int setParams0_1(Computation source) {
        Map map = splitValues(source, 2);
        this.param0 = (ProbeValue) map.get(0);
        this.param1 = (ProbeValue) map.get(1);
        return 0;
    }

    /**
     * Only the first piece is parsed, as a long. The other two stay Strings.
     */
    public final void setParams72_73_74(Computation source) {
        Map map = splitValues(source, 3);
        this.param72 = asLong((ProbeValue) map.get(0));
        this.param73 = (ProbeValue) map.get(1);
        this.param74 = (ProbeValue) map.get(2);
    }

    public final void setParam82(Computation source) {
        this.param82 = evaluate(source);
    }

    public final void setParam138(Computation source) {
        this.param138 = evaluate(source);
    }

    /**
     * Only the third piece is parsed, as an int. For example a piece "7" becomes 7, and "n/a"
     * becomes -1.
     */
    public final void setParams61_62_63(Computation source) {
        Map map = splitValues(source, 3);
        this.param61 = (ProbeValue) map.get(0);
        this.param62 = (ProbeValue) map.get(1);
        this.param63 = asInteger((ProbeValue) map.get(2));
    }

    public final void setParam205(Computation source) {
        this.param205 = evaluate(source);
    }

    public final void setParam86(Computation source) {
        this.param86 = evaluate(source);
    }

    public final void setParam34(Computation source) {
        this.param34 = evaluate(source);
    }

    /**
     * Thirteen pieces are expected, and only positions 5 to 10 and 12 are kept. Pieces 0 to 4 and
     * 11 are discarded. A source returning twelve pieces fails the whole group.
     */
    public final void setParams20_to_25_and_27(Computation source) {
        Map map = splitValues(source, 13);
        this.param20 = (ProbeValue) map.get(5);
        this.param21 = (ProbeValue) map.get(6);
        this.param22 = (ProbeValue) map.get(7);
        this.param23 = (ProbeValue) map.get(8);
        this.param24 = (ProbeValue) map.get(9);
        this.param25 = (ProbeValue) map.get(10);
        this.param27 = (ProbeValue) map.get(12);
    }

    public final void setParam93(Computation source) {
        this.param93 = evaluate(source);
    }

    /**
     * The two pieces go to fields whose indexes are far apart, 108 and 221. Both stay Strings.
     */
    public final void setParams108_221(Computation source) {
        Map map = splitValues(source, 2);
        this.param108 = (ProbeValue) map.get(0);
        this.param221 = (ProbeValue) map.get(1);
    }

    public final void setParam118(Computation source) {
        this.param118 = evaluate(source);
    }

    public final void setParam220(Computation source) {
        this.param220 = evaluate(source);
    }

    public final void setParam46(Computation source) {
        this.param46 = evaluate(source);
    }

    public final void setParam204(Computation source) {
        this.param204 = evaluate(source);
    }

    /**
     * Result wrapper for each probe.
     */
    public final static class ProbeValue implements Serializable {

        /**
         * Starts as an empty string and is only overwritten when a compute call throws. Successful
         * results and count mismatches leave it empty.
         */
        public String error = "";
        /**
         * False until a compute succeeds. asLong and asInteger copy it unchanged, even when their
         * own parse falls back to -1.
         */
        public boolean ok = false;
        //1: boolean 2: other 3: int 4: long
        public int type;
        /**
         * Holds the computed object or a split piece. It stays null when compute throws and for
         * placeholders from a mis-sized split.
         */
        public Object value = null;

        /**
         * Field-by-field copy. The new instance shares the same value object reference as the
         * original. A null argument throws NullPointerException on the first field read.
         */
        public static ProbeValue copy(ProbeValue other) {
            ProbeValue p = new ProbeValue();
            p.error = other.error;
            p.ok = other.ok;
            p.type = other.type;
            p.value = other.value;
            return p;
        }
    }
}
