/*
 * Carries only a simple class name and writes it as is; it resolves through the import or package
 * recorded by the class that created it.
 */
package com.sun.tools.xjc.gen;

/**
 * A reference to a class, as DefinedClass._import returns it. The import line is recorded in the
 * compilation unit that asked for it, so the class is written by its simple name. It is a type,
 * not an expression: a static call or field names it as Expr.invoke(Class, ..) or
 * Expr.ref(Class, ..).
 */
public class Class extends Type {

    private String name;

    Class(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public void generate(Formatter f) {
        f.p(name);
    }
}
