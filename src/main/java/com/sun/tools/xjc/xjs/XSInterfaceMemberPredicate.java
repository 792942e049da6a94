package com.sun.tools.xjc.xjs;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

/**
 * Implementation of the {@link PredicatedLists.Predicate} interface
 * for the {@link com.sun.tools.xjc.xjs.XSInterface#members} list.
 * 
 */
class XSInterfaceMemberPredicate implements PredicatedLists.Predicate
{
  /**
   * Filled only when the first non-String is rejected.
   */
  static java.lang.Class stringClass;

  /**
   * Reference to the owner object that handles the
   * {@link com.sun.tools.xjc.xjs.XSInterface#members} list.
   */
  private final XSInterface owner;

  /**
   * Constructor.
   *
   * @param owner
   *     Owner object that contains the {@link com.sun.tools.xjc.xjs.XSInterface#members} list.
   */
  XSInterfaceMemberPredicate(XSInterface owner)
  {
    this.owner = owner;
  }

  /**
   * Loads the class of the specified name using
   * {@link java.lang.Class#forName}.
   * 
   * <p>
   * if a {@link java.lang.ClassNotFoundException} is caught,
   * it re-throw a {@link java.lang.NoClassDefFoundError} by
   * using its message.
   *
   * @param className
   *      Name of the class that will be passed to the
   *      {@link java.lang.Class#forName} method.
   */
  static java.lang.Class loadClass(final java.lang.String className)
  {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Checks that the proposed object is a {@link java.lang.String}.
   */
  public void check(java.lang.Object x)
  {
    // null also fails the instanceof test, so null members are rejected. The exception carries the
    // rejected object and the expected String class.
    if (!(x instanceof java.lang.String))
    {
      java.lang.Class c = stringClass;

      if (c == null)
        stringClass = c = loadClass("java.lang.String");

      throw new InvalidContentObjectException(x, c);
    }
  }
}
