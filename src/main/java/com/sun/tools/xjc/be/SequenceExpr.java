package com.sun.tools.xjc.be;

/**
 * A part made from an XBSequenceExpr, one item of a Sequence.
 */
public interface SequenceExpr extends Expr {
}
