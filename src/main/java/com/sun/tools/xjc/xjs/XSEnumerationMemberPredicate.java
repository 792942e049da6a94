package com.sun.tools.xjc.xjs;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

/**
 * Implementation of the {@link PredicatedLists.Predicate} interface
 * for the {@link com.sun.tools.xjc.xjs.XSEnumeration#members} list.
 * 
 */
class XSEnumerationMemberPredicate implements PredicatedLists.Predicate
{
  /**
   * Reference to the owner object that handles the
   * {@link com.sun.tools.xjc.xjs.XSEnumeration#members} list.
   */
  private final XSEnumeration owner;

  /**
   * Constructor.
   *
   * @param owner
   *     Owner object that contains the {@link com.sun.tools.xjc.xjs.XSEnumeration#members} list.
   */
  XSEnumerationMemberPredicate(XSEnumeration owner)
  {
    this.owner = owner;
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
      throw new InvalidContentObjectException(x, java.lang.String.class);
    }
  }
}
