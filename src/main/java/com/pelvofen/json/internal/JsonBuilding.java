/*
 * Collects field bindings under a name in a LinkedHashSet, so iteration follows insertion order
 * and adding the same instance twice stores it once; getBindings returns the live set.
 */
package com.pelvofen.json.internal;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JsonBuilding {
    private final String name;

    private final Set<FieldBinding> bindings = new LinkedHashSet<>();

    public JsonBuilding(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection<FieldBinding> getBindings() {
        return bindings;
    }

    public void addBinding(FieldBinding binding) {
        bindings.add(binding);
    }

}
