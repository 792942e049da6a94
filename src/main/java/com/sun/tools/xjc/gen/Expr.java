/*
 * A static factory for the expression nodes the generator builds; each call returns a fresh node
 * that writes itself through a Formatter. Literals are stored as finished source text, so the
 * escaping in lit(String) decides exactly what the generated file contains.
 */
package com.sun.tools.xjc.gen;

/**
 * Builds expressions: calls, literals, references, casts, arrays.
 */
public class Expr {

    private Expr() {
    }

    /** A constructor call, new T(..); arguments follow with arg. */
    public static Invocation _new(Type type) {
        return new Invocation(type);
    }

    /** A method call on an object, e.m(..). */
    public static Invocation invoke(Expression target, String method) {
        return new Invocation(target, method);
    }

    /** A static method call, C.m(..). */
    public static Invocation invoke(Class target, String method) {
        return new Invocation(target, method);
    }

    /** A string literal, quoted and escaped. */
    public static Expression lit(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
            // A quote or backslash gets a backslash before it, e.g. the text a"b is written as the
            // literal "a\"b".
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c == '\n') {
                b.append("\\n");
            } else if (c == '\r') {
                b.append("\\r");
            } else if (c == '\t') {
                b.append("\\t");
            } else if (c < 0x20) {
                // three octal digits, so a digit that follows is not taken into the escape; a
                // unicode escape of a line end would end the line in the source
                b.append(String.format("\\%03o", (int) c));
            } else if (c >= 0x7f) {
                // the source stays ASCII, whatever the encoding it is read with
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return new Literal(b.append('"').toString());
    }

    public static Expression lit(boolean b) {
        return new Literal(String.valueOf(b));
    }

    public static Expression lit(int i) {
        return new Literal(String.valueOf(i));
    }

    /** A bare name: a local variable, a field, or "this". */
    public static FieldRef ref(String name) {
        // No scope, so FieldRef writes the name alone.
        return new FieldRef(null, name);
    }

    /** A field of an object, e.name. */
    public static FieldRef ref(Expression object, String name) {
        return new FieldRef(object, name);
    }

    /** A static field, C.NAME. */
    public static FieldRef ref(Class cls, String name) {
        return new FieldRef(cls, name);
    }

    /** A field of this object, this.name. */
    public static FieldRef refthis(String name) {
        // Gives this.name, which reaches the field even when a parameter or local has the same
        // name.
        return new FieldRef(ref("this"), name);
    }

    public static Expression _null() {
        return new Literal("null");
    }

    /** An array element, a[i]. */
    public static Expression component(Expression array, Expression index) {
        return new Component(array, index);
    }

    public static Cast cast(Type type, Expression expr) {
        return new Cast(type, expr);
    }

    /** An empty array, new T[0]. */
    public static Array newArray(Type elementType) {
        return new Array(elementType);
    }

    /** A class literal, C.class. */
    public static Expression dotclass(Class cls) {
        // FieldRef writes the class as scope and "class" as the name, giving C.class.
        return new FieldRef(cls, "class");
    }

    private static class Literal implements Expression {
        private String text;
        Literal(String text) { this.text = text; }
        /**
         * The text is one token, so Formatter spaces it only by its first and last character.
         */
        public void generate(Formatter f) { f.p(text); }
    }

    private static class Component implements Expression {
        private Expression array;
        private Expression index;
        Component(Expression array, Expression index) {
            this.array = array;
            this.index = index;
        }
        public void generate(Formatter f) {
            f.g(array).p('[').g(index).p(']');
        }
    }
}
