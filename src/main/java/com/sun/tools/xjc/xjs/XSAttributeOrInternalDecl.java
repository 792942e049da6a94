package com.sun.tools.xjc.xjs;

/**
 * An attribute or internal declaration child of an element.
 */
public interface XSAttributeOrInternalDecl
{
}
