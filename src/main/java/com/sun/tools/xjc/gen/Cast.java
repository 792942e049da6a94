/*
 * Wraps an expression in a cast; a String cast of o prints ((String) o), with Formatter supplying
 * the space after ')'.
 */
package com.sun.tools.xjc.gen;

/**
 * A cast, written in parentheses, ((T) e), so a call or field access can follow it.
 */
public class Cast implements Expression {

    private Type type;
    private Expression expr;

    Cast(Type type, Expression expr) {
        this.type = type;
        this.expr = expr;
    }

    public void generate(Formatter f) {
        f.p("((").g(type).p(')').g(expr).p(')');
    }
}
