/*
 * Holds a method's modifiers, return type, name, ordered parameters, throws list and body, and
 * writes them as one declaration through declare. Parameters and exceptions print in the order
 * they were added.
 */
package com.sun.tools.xjc.gen;

import java.util.ArrayList;
import java.util.List;

/**
 * A method or, with no return type, a constructor of a DefinedClass.
 */
public class Method {

    private Mods mods;
    /** The return type; null for a constructor. */
    private Type type;
    private String name;
    private List params = new ArrayList();
    private List exceptions = new ArrayList();
    private Block body = new Block();

    Method(int mods, Type type, String name) {
        this.mods = new Mods(mods);
        this.type = type;
        this.name = name;
    }

    /** Adds a parameter, after those added before. */
    public Var param(Type type, String name) {
        Var v = new Var(new Mods(0), type, name, null);
        params.add(v);
        return v;
    }

    public Block body() {
        return body;
    }

    /** Adds an exception to the throws clause. */
    public Method _throws(Class exception) {
        exceptions.add(exception);
        return this;
    }

    /**
     * Writes modifiers, type, name, parenthesised parameters, throws clause, then body and a line
     * end; a null type gives the constructor form with the name alone.
     */
    void declare(Formatter f) {
        f.g(mods);
        if (type != null)
            f.g(type);
        f.p(name).p('(');
        for (int n = 0; n < params.size(); n++) {
            if (n > 0)
                f.p(", ");
            f.b((Var) params.get(n));
        }
        f.p(')');
        for (int n = 0; n < exceptions.size(); n++) {
            // The first exception gets the throws keyword and each later one a comma, so two
            // exceptions read as throws A, B.
            f.p(n == 0 ? "throws" : ", ").g((Class) exceptions.get(n));
        }
        f.g(body).nl();
    }
}
