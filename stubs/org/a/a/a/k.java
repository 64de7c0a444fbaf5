// Stand-in for Anko's SqlTypeImpl under the obfuscated name that org.a.a.a.n uses.
package org.a.a.a;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class k implements j {
    private final String name;
    private final String modifiers;

    public k(String name, String modifiers) {
        this.name = name;
        this.modifiers = modifiers;
    }

    /** Kotlin's default-argument form: bit 1 of mask leaves the modifiers out. */
    public k(String name, String modifiers, int mask, DefaultConstructorMarker marker) {
        this(name, (mask & 2) != 0 ? null : modifiers);
    }

    @Override
    public String a() {
        return modifiers == null ? name : name + " " + modifiers;
    }

    @Override
    public j plus(l modifier) {
        return new k(name, modifiers == null ? modifier.a() : modifiers + " " + modifier.a());
    }
}
