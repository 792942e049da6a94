/*
 * Holds the pieces of a for statement and writes them as one header line before the body block.
 */
package com.sun.tools.xjc.gen;

/**
 * A for statement: for (T name = init; test; update) body. The loop variable is scoped to the
 * loop, so two loops in one block may use the same name. init and test must be set; the update
 * may be left out, as for an iterator loop.
 */
public class ForLoop implements Statement {

    private Var init;
    private Expression test;
    private Expression update;
    private Block body = new Block();

    ForLoop() {
    }

    /** Declares the loop variable. */
    public Var init(Type type, String name, Expression value) {
        init = new Var(new Mods(0), type, name, value);
        return init;
    }

    public ForLoop test(Expression test) {
        this.test = test;
        return this;
    }

    public ForLoop update(Expression update) {
        this.update = update;
        return this;
    }

    public Block body() {
        return body;
    }

    public void state(Formatter f) {
        // init goes through Formatter.b, so it carries no ';' of its own; a null init or test
        // throws a NullPointerException here.
        f.p("for (").b(init).p("; ").g(test).p("; ");
        // With no update the header ends in "; )", as in for (Iterator it = ...; it.hasNext(); ).
        if (update != null)
            f.g(update);
        f.p(')').g(body).nl();
    }
}
