package com.sun.tools.xjc.gen;

/**
 * What may stand on the left of an assignment: a variable or a field reference.
 */
public interface AssignmentTarget extends Expression {
}
