package com.sun.tools.xjc.dtdx;

/**
 * pcdata, element-ref, choice or sequence; allowed in a content and in a choice.
 */
public interface DXContentParticle extends DXContentExpr, DXChoiceExpr
{
}
