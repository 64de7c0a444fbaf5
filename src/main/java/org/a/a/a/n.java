package org.a.a.a;

/**
 * Shared column type and constraint constants, built once in the static block; the accessors
 * expose only INTEGER, REAL, TEXT and the four constraints.
 */
public final class n
{
    private static final j a;
    private static final j b;
    private static final j c;
    private static final j d;
    private static final j e;
    private static final l f;
    private static final l g;
    private static final l h;
    private static final l i;

    public static final j a() {
        return b;
    }

    public static final j b() {
        return c;
    }

    public static final j c() {
        return d;
    }

    public static final l d() {
        return f;
    }

    public static final l e() {
        return g;
    }

    public static final l f() {
        return h;
    }

    public static final l g() {
        return i;
    }

    static {
        // Each type is built with the same arguments apart from its name, so the name is the only
        // thing that tells them apart here.
        a = (j)new k("NULL", null, 2, null);
        b = (j)new k("INTEGER", null, 2, null);
        c = (j)new k("REAL", null, 2, null);
        d = (j)new k("TEXT", null, 2, null);
        e = (j)new k("BLOB", null, 2, null);
        f = (l)new m("PRIMARY KEY");
        g = (l)new m("NOT NULL");
        h = (l)new m("AUTOINCREMENT");
        i = (l)new m("UNIQUE");
    }
}
