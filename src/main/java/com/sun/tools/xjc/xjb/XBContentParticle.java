package com.sun.tools.xjc.xjb;

/**
 * pcdata, element-ref, choice or sequence.
 */
public interface XBContentParticle extends XBContentExpr, XBChoiceExpr
{
}
