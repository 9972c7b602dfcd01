/*
 * Package-private twin of JsonBuilding: a named, insertion-ordered set of field bindings, where
 * re-adding the same instance is ignored and getBindings returns the live set.
 */
package com.pelvofen.json.internal;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

final class JsonInjection {
    private final String name;

    private final Set<FieldBinding> bindings = new LinkedHashSet<>();

    JsonInjection(String name) {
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
