// Stand-in for Anko's SqlTypeModifierImpl under the obfuscated name that org.a.a.a.n uses.
package org.a.a.a;

public class m implements l {
    private final String modifier;

    public m(String modifier) {
        this.modifier = modifier;
    }

    @Override
    public String a() {
        return modifier;
    }
}
