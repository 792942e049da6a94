package com.sun.tools.xjc.dtdx;

/**
 * Anything a content element may hold: any, or a content particle.
 */
public interface DXContentExpr
{
}
