package com.sun.tools.xjc.be;

/**
 * The part for a convert. A convert only sets the type of the value it wraps (see Bind and
 * Element.genProp), so nothing creates one; Element only tests for it.
 */
public class Convert {
}
