/*
 * Writes new, the element type and [0], e.g. new String[0]; Formatter adds the space after new.
 */
package com.sun.tools.xjc.gen;

/**
 * An empty array of the element type, new T[0], as the argument of a toArray call.
 */
public class Array implements Expression {

    private Type elementType;

    Array(Type elementType) {
        this.elementType = elementType;
    }

    public void generate(Formatter f) {
        f.p("new").g(elementType).p("[0]");
    }
}
