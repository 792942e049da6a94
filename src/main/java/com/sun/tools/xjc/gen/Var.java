/*
 * Stands for a variable that serves as declaration, expression or assignment target. bind writes
 * modifiers, type, name and an optional "=" initializer, declare adds the semicolon and newline,
 * and generate writes only the name for use inside expressions.
 */
package com.sun.tools.xjc.gen;

public class Var implements Declaration, Expression, AssignmentTarget {

    private Mods mods;
    Type type;
    String name;
    Expression init;

    Var(Mods mods, Type type, String name, Expression init) {
        this.mods = mods;
        this.type = type;
        this.name = name;
        this.init = init;
    }

    /**
     * Allows a single initializer; if one was set here or in the constructor, a second throws
     * IllegalStateException.
     */
    public Var init(Expression init) {
        if (this.init != null)
            throw new IllegalStateException("Variable already initialized");
        this.init = init;
        return this;
    }

    public String name() { return name; }
    public Type type() { return type; }

    public void bind(Formatter f) {
        f.g(mods).g(type).p(name);
        if (init != null) {
            f.p('=').g(init);
        }
    }

    public void declare(Formatter f) {
        f.b(this).p(';').nl();
    }

    public void generate(Formatter f) {
        f.p(name);
    }
}
