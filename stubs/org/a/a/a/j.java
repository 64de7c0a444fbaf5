// Stand-in for Anko's SQL column type (org.jetbrains.anko.db.SqlType), under the obfuscated name
// that this project's org.a.a.a.n uses; written from this project's calls.
package org.a.a.a;

public interface j {
    /** The SQL text of the type with its modifiers, as written into CREATE TABLE. */
    String a();

    /** The type with one more modifier, e.g. INTEGER + NOT_NULL. */
    j plus(l modifier);
}
