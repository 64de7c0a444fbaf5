// Stand-in for Anko's SqlTypeModifierImpl, which SqlTypesKt builds.
package org.jetbrains.anko.db;

public class SqlTypeModifierImpl implements SqlTypeModifier {
    private final String modifier;

    public SqlTypeModifierImpl(String modifier) {
        this.modifier = modifier;
    }

    @Override
    public String render() {
        return modifier;
    }
}
