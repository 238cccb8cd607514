/*
 * Holds a named record with enabled and visible flags stored as ints and two timestamps. The
 * boolean getters treat only the value 1 as true.
 */
package com.netease.nimlib.pack.model;

public final class f {
    private String          a;

    private int             b;

    private int             c;

    private long            e;
    private long            d;

    public f() {}

    /**
     * createTime is stored in e and updateTime in d, which match the getters e() and d() and the
     * setters b(long) and a(long).
     */
    public f(String name, int enabled, int visible, long createTime, long updateTime) {
        this.a = name;
        this.b = enabled;
        this.c = visible;
        this.e = createTime;
        this.d = updateTime;
    }

    public final String a() {
        return this.a;
    }

    /**
     * Any stored value other than 1, such as 0, 2 or -1, reads as false.
     */
    public final boolean b() {
        return this.b == 1;
    }

    public final boolean c() {
        return this.c == 1;
    }

    public final long d() {
        return this.d;
    }

    public final long e() {
        return this.e;
    }

    public final void a(String name) {
        this.a = name;
    }

    public final void a(int enabled) {
        this.b = enabled;
    }

    public final void b(int visible) {
        this.c = visible;
    }

    public final void a(long updateTime) {
        this.d = updateTime;
    }

    public final void b(long createTime) {
        this.e = createTime;
    }
}
