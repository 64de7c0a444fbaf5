// Stand-in for Anko's SqlTypeModifier under the obfuscated name that org.a.a.a.n uses.
package org.a.a.a;

public interface l {
    /** The SQL text of the modifier, e.g. "NOT NULL". */
    String a();
}
