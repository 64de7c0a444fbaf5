// Stand-in for Anko's SqlTypeModifier, which SqlTypesKt builds.
package org.jetbrains.anko.db;

public interface SqlTypeModifier {
    /** The SQL text of the modifier, e.g. "NOT NULL". */
    String render();
}
