package com.sun.tools.xjc.dtdx;

/**
 * Anything a sequence may hold: element-ref, choice or sequence.
 */
public interface DXSequenceExpr
{
}
