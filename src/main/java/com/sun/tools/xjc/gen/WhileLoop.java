/*
 * Emits a while statement whose test is parenthesized only when Op.hasTopOp returns false. The
 * body is created lazily by body(); if it was never requested, the loop is closed with a bare ';'.
 */
package com.sun.tools.xjc.gen;

public class WhileLoop implements Statement {

    private Expression test;
    private Block body = null;

    WhileLoop(Expression test) {
        this.test = test;
    }

    public Expression test() { return test; }

    public Block body() {
        if (body == null)
            body = new Block();
        return body;
    }

    public void state(Formatter f) {
        if (Op.hasTopOp(test)) {
            f.p("while ").g(test);
        } else {
            f.p("while (").g(test).p(')');
        }
        if (body != null) {
            f.s(body);
        } else {
            f.p(';').nl();
        }
    }

}
