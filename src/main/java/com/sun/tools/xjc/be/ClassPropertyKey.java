/*
 * A value key pairing a class name with an element id, so two keys with the same pair find the
 * same registry entry.
 */
package com.sun.tools.xjc.be;

/**
 * The key of a property in the class-property registry: the class name and the element id.
 */
public class ClassPropertyKey {
    private String className;
    private String elementId;

    public ClassPropertyKey(String className, String elementId) {
        this.className = className;
        this.elementId = elementId;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ClassPropertyKey))
            return false;
        ClassPropertyKey k = (ClassPropertyKey) o;
        // Both fields must be non-null, as equals and hashCode dereference them.
        return className.equals(k.className) && elementId.equals(k.elementId);
    }

    public int hashCode() {
        // The class name is weighted by 127, so swapping the two strings usually gives a different
        // hash.
        return 127 * className.hashCode() + elementId.hashCode();
    }
}
