// Stand-in for Anko's SqlTypeImpl, which SqlTypesKt builds.
package org.jetbrains.anko.db;

public class SqlTypeImpl implements SqlType {
    private final String name;
    private final String modifiers;

    public SqlTypeImpl(String name, String modifiers) {
        this.name = name;
        this.modifiers = modifiers;
    }

    @Override
    public String render() {
        return modifiers == null ? name : name + " " + modifiers;
    }

    @Override
    public SqlType plus(SqlTypeModifier modifier) {
        return new SqlTypeImpl(name, modifiers == null ? modifier.render() : modifiers + " " + modifier.render());
    }
}
