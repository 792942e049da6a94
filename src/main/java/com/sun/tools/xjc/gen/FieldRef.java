/*
 * Writes a possibly scoped name such as other._x or Arrays.class; as an AssignmentTarget it can
 * also receive a value in Block.assign.
 */
package com.sun.tools.xjc.gen;

/**
 * A name, written bare (a local, a field, or "this"), or after an object or class and a dot.
 */
public class FieldRef implements Expression, AssignmentTarget {

    /** The object or class the field belongs to; null for a bare name. */
    private Generable scope;
    private String name;

    FieldRef(Generable scope, String name) {
        this.scope = scope;
        this.name = name;
    }

    public void generate(Formatter f) {
        if (scope != null)
            f.g(scope).p('.');
        f.p(name);
    }
}
