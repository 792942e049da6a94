/*
 * Builds comparison, logical, negation and post-increment expressions as small Expression objects
 * that write themselves through the Formatter. The static factories are the only way in; the node
 * classes are private, which is how hasTopOp can tell operator nodes apart by type alone.
 */
package com.sun.tools.xjc.gen;

/**
 * Operator expressions. Each binary or unary operator writes its own outer parentheses, so
 * operands never need them, and if and while tests ask hasTopOp whether to add their own.
 */
public class Op {

    /**
     * Only static factories; no instances.
     */
    private Op() {
    }

    public static Expression ne(Expression left, Expression right) {
        return new BinaryOp(left, "!=", right);
    }

    public static Expression eq(Expression left, Expression right) {
        return new BinaryOp(left, "==", right);
    }

    public static Expression gt(Expression left, Expression right) {
        return new BinaryOp(left, ">", right);
    }

    public static Expression lt(Expression left, Expression right) {
        return new BinaryOp(left, "<", right);
    }

    public static Expression cand(Expression left, Expression right) {
        return new BinaryOp(left, "&&", right);
    }

    public static Expression cor(Expression left, Expression right) {
        return new BinaryOp(left, "||", right);
    }

    public static Expression not(Expression operand) {
        return new UnaryOp("!", operand);
    }

    /**
     * A post-increment, i++, written without parentheses so it can stand as the update of a for
     * loop; it is not an operator expression for hasTopOp.
     */
    public static Expression incr(Expression operand) {
        return new Increment(operand);
    }

    /** True for the operator expressions that write their own outer parentheses. */
    public static boolean hasTopOp(Expression e) {
        return e instanceof BinaryOp || e instanceof UnaryOp;
    }

    /**
     * Stores the operator as text, so one class serves all six binary factories.
     */
    private static class BinaryOp implements Expression {
        private Expression left;
        private String op;
        private Expression right;
        BinaryOp(Expression left, String op, Expression right) {
            this.left = left;
            this.op = op;
            this.right = right;
        }
        public void generate(Formatter f) {
            // Nested operators each add their own parentheses: cand(ne(a, b), not(c)) writes ((a
            // != b) && (!c)), so precedence never depends on the reader.
            f.p('(').g(left).p(' ' + op + ' ').g(right).p(')');
        }
    }

    private static class UnaryOp implements Expression {
        private String op;
        private Expression operand;
        UnaryOp(String op, Expression operand) {
            this.op = op;
            this.operand = operand;
        }
        public void generate(Formatter f) {
            // No space is added between the operator and its operand here.
            f.p('(').p(op).g(operand).p(')');
        }
    }

    private static class Increment implements Expression {
        private Expression operand;
        Increment(Expression operand) { this.operand = operand; }
        public void generate(Formatter f) {
            // The operand is written bare, so incr(i) gives i++; an operator operand still brings
            // its own parentheses.
            f.g(operand).p("++");
        }
    }
}
