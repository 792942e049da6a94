/*
 * Represents one catch clause. param creates the variable, typed by the caught class, and generate
 * writes the header and then the body.
 */
package com.sun.tools.xjc.gen;

/**
 * A catch clause of a TryBlock: catch (exception name) { body }. param must be called before the
 * clause is written.
 */
public class CatchBlock implements Generable {

    private Class exception;
    private Var param;
    private Block body = new Block();

    CatchBlock(Class exception) {
        this.exception = exception;
    }

    /** Names the caught exception; the variable has the exception class as its type. */
    public Var param(String name) {
        param = new Var(new Mods(0), exception, name, null);
        return param;
    }

    public Block body() {
        return body;
    }

    public void generate(Formatter f) {
        // b writes param without ';'; if param was never called, the null param throws here.
        f.p("catch (").b(param).p(')').g(body);
    }
}
