/*
 * Represents an if statement with a then block and an optional else block; the else follows the
 * then block's closing brace on the same line.
 */
package com.sun.tools.xjc.gen;

/**
 * An if statement; the else branch is written only when _else was called.
 */
public class Conditional implements Statement {

    private Expression test;
    private Block _then = new Block();
    private Block _else = null;

    Conditional(Expression test) {
        this.test = test;
    }

    public Block _then() {
        return _then;
    }

    /** Returns the else block, creating it on first use. */
    public Block _else() {
        // Created lazily, so a Conditional that is never asked for an else writes none.
        if (_else == null)
            _else = new Block();
        return _else;
    }

    public void state(Formatter f) {
        // As in WhileLoop, an operator test brings its own parentheses.
        if (Op.hasTopOp(test)) {
            f.p("if ").g(test);
        } else {
            f.p("if (").g(test).p(')');
        }
        f.g(_then);
        if (_else != null) {
            f.p("else").g(_else);
        }
        // The blocks end without a line end, so this line end closes the whole statement.
        f.nl();
    }
}
