/*
 * Emits a throw statement: keyword, expression, then semicolon and newline.
 */
package com.sun.tools.xjc.gen;

class Throw implements Statement {

    private Expression expr;

    Throw(Expression expr) { this.expr = expr; }

    public void state(Formatter f) {
        f.p("throw").g(expr).p(';').nl();
    }
    
}
