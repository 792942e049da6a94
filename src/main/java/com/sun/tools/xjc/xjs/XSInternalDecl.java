package com.sun.tools.xjc.xjs;

/**
 * A declaration allowed inside an element: constructor, enumeration or conversion.
 */
public interface XSInternalDecl extends XSAttributeOrInternalDecl
{
}
