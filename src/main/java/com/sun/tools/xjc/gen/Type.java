/*
 * Models the types that generated code can name: shared singleton atoms for void and each
 * primitive keyword, plus array types that wrap an element type. parse maps a keyword string to
 * its shared constant, so the same keyword always yields the same instance. array() builds a new
 * wrapper on each call, and wrappers can nest for multi-dimensional arrays. Each subclass writes
 * itself to a Formatter through generate, and ArrayType writes its element type and then brackets.
 */
package com.sun.tools.xjc.gen;

public abstract class Type implements Generable {

    public final static Type VOID = new TypeAtom("void");
    public final static Type BOOLEAN = new TypeAtom("boolean");
    public final static Type BYTE = new TypeAtom("byte");
    public final static Type SHORT = new TypeAtom("short");
    public final static Type CHAR = new TypeAtom("char");
    public final static Type INT = new TypeAtom("int");
    public final static Type FLOAT = new TypeAtom("float");
    public final static Type LONG = new TypeAtom("long");
    public final static Type DOUBLE = new TypeAtom("double");

    /**
     * Accepts only void and the eight primitive keywords, spelled exactly and case-sensitively;
     * e.g. "int" returns INT, while "Integer" or "int[]" throws IllegalArgumentException. A null
     * argument fails at the first equals call.
     */
    public static Type parse(String type) {
        if (type.equals("void")) {
            return VOID;
        } else if (type.equals("boolean")) {
            return BOOLEAN;
        } else if (type.equals("byte")) {
            return BYTE;
        } else if (type.equals("short")) {
            return SHORT;
        } else if (type.equals("char")) {
            return CHAR;
        } else if (type.equals("int")) {
            return INT;
        } else if (type.equals("float")) {
            return FLOAT;
        } else if (type.equals("long")) {
            return LONG;
        } else if (type.equals("double")) {
            return DOUBLE;
        } else {
            throw new IllegalArgumentException(
                "Not a primitive type: " + type);
        }
    }

    /**
     * Each call allocates a new wrapper, so INT.array() called twice gives two distinct objects;
     * calling it on an array nests, e.g. INT.array().array() generates int[][].
     */
    public Type array() { return new ArrayType(this); }
    /**
     * The base version rejects the call; ArrayType overrides it to return its element.
     */
    public Type elementType() {
        throw new IllegalArgumentException("Not an array type");
    }

    public abstract void generate(Formatter f);
    public boolean isArray() { return false; }
    public boolean isPrimitive() { return false; }

    private static class ArrayType extends Type {
        private Type elementType;
        private ArrayType(Type elementType) {
            this.elementType = elementType;
        }
        public Type elementType() { return elementType; }
        /**
         * Recursion puts every pair of brackets after the innermost element, e.g. an array of
         * int[] prints int, then [], then [].
         */
        public void generate(Formatter f) { elementType.generate(f); f.p("[]"); }
        public String toString() {
            return getClass().getName() + "("
                + elementType.toString() + "[]" + ")";
        }
        public boolean isArray() { return true; }
    }
}
