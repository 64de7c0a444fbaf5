// Stand-in for Anko's SQL column type (org.jetbrains.anko.db.SqlType); written from this
// project's calls.
package org.jetbrains.anko.db;

public interface SqlType {
    /** The SQL text of the type with its modifiers, as written into CREATE TABLE. */
    String render();

    /** The type with one more modifier, e.g. INTEGER + NOT_NULL. */
    SqlType plus(SqlTypeModifier modifier);
}
