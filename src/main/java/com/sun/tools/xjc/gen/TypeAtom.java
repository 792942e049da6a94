/*
 * Leaf type that prints its stored keyword verbatim and reports itself primitive, void included.
 */
package com.sun.tools.xjc.gen;

class TypeAtom extends Type {
    String what;
    TypeAtom(String what) { this.what = what; }
    public void generate(Formatter f) { f.p(what); }
    public String toString() {
        return getClass().getName() + "(" + what  + ")";
    }
    public boolean isPrimitive() { return true; }
}
