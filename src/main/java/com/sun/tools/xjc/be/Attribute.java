package com.sun.tools.xjc.be;

/**
 * The part for an attribute. Attributes are not generated yet, so nothing creates one; Element
 * only tests for it.
 */
public class Attribute {
}
