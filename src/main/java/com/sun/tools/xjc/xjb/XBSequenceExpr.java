package com.sun.tools.xjc.xjb;

/**
 * Anything a sequence may hold: element-ref, choice or sequence.
 */
public interface XBSequenceExpr extends XBContentExpr
{
}
