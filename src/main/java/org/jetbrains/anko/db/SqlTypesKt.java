/*
 * Holds shared SQL column types and column modifiers as single instances. They are created once
 * when the class is initialised and handed out by static getters. SqlTypeImpl gets the type's name
 * and SqlTypeModifierImpl gets the modifier's text.
 */
package org.jetbrains.anko.db;

public final class SqlTypesKt
{
    private static final SqlType NULL;
    private static final SqlType INTEGER;
    private static final SqlType REAL;
    private static final SqlType TEXT;
    private static final SqlType BLOB;
    private static final SqlTypeModifier PRIMARY_KEY;
    private static final SqlTypeModifier NOT_NULL;
    private static final SqlTypeModifier AUTOINCREMENT;
    private static final SqlTypeModifier UNIQUE;

    public static final SqlType getINTEGER() {
        return INTEGER;
    }

    public static final SqlType getREAL() {
        return REAL;
    }

    public static final SqlType getTEXT() {
        return TEXT;
    }

    public static final SqlTypeModifier getPRIMARY_KEY() {
        return PRIMARY_KEY;
    }

    public static final SqlTypeModifier getNOT_NULL() {
        return NOT_NULL;
    }

    public static final SqlTypeModifier getAUTOINCREMENT() {
        return AUTOINCREMENT;
    }

    public static final SqlTypeModifier getUNIQUE() {
        return UNIQUE;
    }

    static {
        // Each getter returns the same object on every call, so all callers share one instance per
        // type or modifier. The strings are the SQL keywords as written, with PRIMARY KEY and NOT
        // NULL keeping their inner space.
        NULL = new SqlTypeImpl("NULL", null);
        INTEGER = new SqlTypeImpl("INTEGER", null);
        REAL = new SqlTypeImpl("REAL", null);
        TEXT = new SqlTypeImpl("TEXT", null);
        BLOB = new SqlTypeImpl("BLOB", null);
        PRIMARY_KEY = new SqlTypeModifierImpl("PRIMARY KEY");
        NOT_NULL = new SqlTypeModifierImpl("NOT NULL");
        AUTOINCREMENT = new SqlTypeModifierImpl("AUTOINCREMENT");
        UNIQUE = new SqlTypeModifierImpl("UNIQUE");
    }
}
