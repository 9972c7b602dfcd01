/*
 * Holds a field's name and compiler type mirror, both changeable through setters. It keeps default
 * identity equality, so a set of bindings holds each instance once.
 */
package com.pelvofen.json.internal;

import javax.lang.model.type.TypeMirror;

public final class FieldBinding implements Binding {
    private String name;
    private TypeMirror type;

    public FieldBinding(String name, TypeMirror type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public TypeMirror getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(TypeMirror type) {
        this.type = type;
    }

    @Override
    public String describe() {
        return "field '"+name+"'";
    }
}
