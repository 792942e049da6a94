/*
 * Models an XML "interface" element with a "name" attribute and two whitespace-separated
 * String-list attributes, "members" and "properties". It converts that element to and from XML:
 * unmarshal reads the attributes from a scanner into the fields, and marshal writes them back in
 * the order name, members, properties. Each list has its own per-instance predicate, and null
 * stands for an absent attribute. validateThis requires only a name and a non-empty members list,
 * so properties stay optional.
 */
package com.sun.tools.xjc.xjs;

import javax.xml.bind.Element;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.PredicatedLists;

public class XSInterface extends MarshallableObject implements Element, XSTopLevelDecl {

  private java.lang.String _Name;
  /**
   * Each list gets its own predicate bound to this instance, and the emptyX methods and unmarshal
   * wrap their lists with it.
   */
  private javax.xml.bind.PredicatedLists.Predicate pred_Members =
new XSInterfaceMemberPredicate(this);
  private java.util.List _Members = null;
  private javax.xml.bind.PredicatedLists.Predicate pred_Properties =
new XSInterfacePropertyPredicate(this);
  /**
   * Optional: the constructor never sets it, and validateThis ignores it, so it stays null unless
   * emptyProperties or unmarshal fills it.
   */
  private java.util.List _Properties = null;
  
  public XSInterface() {
    super();
  }
  
  public XSInterface(
      java.lang.String name,
      java.util.List members) {
    super();
    
    this.name(name);
    
    // The body runs before the update clause, so on the first item emptyMembers creates the list
    // before add is called. An empty input leaves _Members null, and a null input throws
    // NullPointerException.
    for (
        java.util.Iterator i = members.iterator();
        i.hasNext();
        this._Members.add(i.next())) {
      if (this._Members == null) {
        emptyMembers();
      }
    }
  }
  
  public java.lang.String name() {
    return this._Name;
  }
  
  public void name(java.lang.String name) {
    this._Name = name;
    // Clearing the name also invalidates the object; setting a non-null name does not.
    if (name == null) {
      invalidate();
    }
  }
  
  public java.util.List members() {
    return this._Members;
  }
  
  public void emptyMembers() {
    this._Members =
PredicatedLists.createInvalidating(
      this,
      this.pred_Members,
      new java.util.ArrayList());
  }
  
  public void deleteMembers() {
    this._Members = null;
  }
  
  public java.util.List properties() {
    return this._Properties;
  }
  
  public void emptyProperties() {
    this._Properties =
PredicatedLists.createInvalidating(
      this,
      this.pred_Properties,
      new java.util.ArrayList());
  }
  
  /**
   * This drops the attribute entirely, so marshal omits it; unlike deleteMembers, validateThis
   * still passes.
   */
  public void deleteProperties() {
    this._Properties = null;
  }
  
  public void validateThis() throws javax.xml.bind.LocalValidationException {
    // Name is checked first, so an object missing both reports only "name". An empty members list
    // fails just like a null one.
    if (this._Name == null) {
      throw new javax.xml.bind.MissingAttributeException("name");
    } else if ((this._Members == null) || (this._Members.isEmpty())) {
      throw new javax.xml.bind.MissingAttributeException("members");
    }
  }
  
  public void marshal(javax.xml.bind.Marshaller m) throws java.io.IOException {
    javax.xml.marshal.XMLWriter writer = m.writer();
    
    writer.start("interface");
    if (this._Name != null) {
      writer.attribute("name", String.valueOf(this._Name));
    }
    
    // A null list omits its attribute, but an empty one still writes the attribute name with no
    // tokens. Each item is cast to String.
    if (this._Members != null) {
      writer.attributeName("members");
      for (
          java.util.Iterator iter = this._Members.iterator();
          iter.hasNext();) {
        String listItem = (String)iter.next();
        writer.attributeValueToken(listItem);
      }
    }
    
    if (this._Properties != null) {
      writer.attributeName("properties");
      for (
          java.util.Iterator iter = this._Properties.iterator();
          iter.hasNext();) {
        String listItem = (String)iter.next();
        writer.attributeValueToken(listItem);
      }
    }
    writer.end("interface");
  }
  
  public void unmarshal(javax.xml.bind.Unmarshaller u)
      throws javax.xml.bind.UnmarshalException {
    javax.xml.marshal.XMLScanner scanner = u.scanner();
    u.validator();
    
    
    // Attributes may come in any order, but each field must be null on entry, since a value
    // already set counts as a duplicate.
    scanner.takeStart("interface");
    
    while (scanner.atAttribute()) {
      String attName = scanner.takeAttributeName();
      if (attName.equals("name")) {
        if (this._Name != null) {
          throw new javax.xml.bind.DuplicateAttributeException(attName);
        }
        this._Name =
        scanner.takeAttributeValue(javax.xml.marshal.XMLScanner.WS_PRESERVE);
      } else if (attName.equals("members")) {
        if (this._Members != null) {
          throw new javax.xml.bind.DuplicateAttributeException(attName);
        }
        java.util.ArrayList tmp = new java.util.ArrayList();
        scanner.tokenizeAttributeValue();
        while (scanner.atAttributeValueToken()) {
          tmp.add(scanner.takeAttributeValueToken());
        }
        this._Members =
PredicatedLists.createInvalidating(
          this,
          this.pred_Members,
          tmp);
      } else if (attName.equals("properties")) {
        if (this._Properties != null) {
          throw new javax.xml.bind.DuplicateAttributeException(attName);
        }
        // Tokens are collected into a plain list first and wrapped with the properties predicate
        // once all are read.
        java.util.ArrayList tmp = new java.util.ArrayList();
        scanner.tokenizeAttributeValue();
        while (scanner.atAttributeValueToken()) {
          tmp.add(scanner.takeAttributeValueToken());
        }
        this._Properties =
PredicatedLists.createInvalidating(
          this,
          this.pred_Properties,
          tmp);
      } else {
        // Any attribute other than name, members or properties stops the read.
        throw new javax.xml.bind.InvalidAttributeException(attName);
      }
    }
    scanner.takeEnd("interface");
  }

  public static XSInterface unmarshal(java.io.InputStream in)
      throws javax.xml.bind.UnmarshalException {
    // Opens a scanner on the stream and unmarshals with a fresh default dispatcher, which gets
    // XSInterface.class to pick the type.
    return
XSInterface
          .unmarshal(
        javax.xml.marshal.XMLScanner.open(in));
  }

  public static XSInterface unmarshal(javax.xml.marshal.XMLScanner in)
      throws javax.xml.bind.UnmarshalException {
    return unmarshal(in, newDispatcher());
  }

  public static XSInterface unmarshal(
      javax.xml.marshal.XMLScanner in,
      javax.xml.bind.Dispatcher disp)
      throws javax.xml.bind.UnmarshalException {
    return
      (XSInterface)disp.unmarshal(
        in,
        XSInterface.class);
  }
  
  public static javax.xml.bind.Dispatcher newDispatcher() {
    return XJS.newDispatcher();
  }
  
  public boolean equals(java.lang.Object thatObject) {
    if (this == thatObject) {
      return true;
    }
    if (!(thatObject instanceof XSInterface)) {
      return false;
    }
    XSInterface that = (XSInterface)thatObject;
    
    
    if (this._Name != null) {
      if (that._Name == null) {
        return false;
      }
      if (!this._Name.equals(that._Name)) {
        return false;
      }
    } else if (that._Name != null) {
      return false;
    }
    
    
    // Lists are compared with List.equals, so members must match element by element and in order.
    if (this._Members != null) {
      if (that._Members == null) {
        return false;
      }
      if (!this._Members.equals(that._Members)) {
        return false;
      }
    } else if (that._Members != null) {
      return false;
    }
    
    
    if (this._Properties != null) {
      if (that._Properties == null) {
        return false;
      }
      if (!this._Properties.equals(that._Properties)) {
        return false;
      }
    } else if (that._Properties != null) {
      return false;
    }
    return true;
  }
  
  public int hashCode() {
    int _result = 0;
    
    int _nameHash = (_Name != null) ? _Name.hashCode() : 0;
    _result = _result * 127 + _nameHash;
    
    int _membersHash = (_Members != null) ? _Members.hashCode() : 0;
    // Each field folds in as result*127+hash. For name "a" (hash 97) and both lists null, the
    // result is 97*127*127 = 1564513; larger values wrap in int arithmetic.
    _result = _result * 127 + _membersHash;
    
    int _propertiesHash = (_Properties != null) ? _Properties.hashCode() : 0;
    _result = _result * 127 + _propertiesHash;
    
    return _result;
  }
  
  public java.lang.String toString() {
    StringBuffer s = new StringBuffer();
    s.append("<<interface");
    if (_Name != null) {
      s.append(" name=");
      s.append(_Name.toString());
    }
    if (_Members != null) {
      s.append(" members=");
      s.append(_Members.toString());
    }
    if (_Properties != null) {
      s.append(" properties=");
      s.append(_Properties.toString());
    }
    s.append(">>");
    return s.toString();
  }
  
  /**
   * Does nothing here; the checks for this element are in validateThis.
   */
  public void validate(javax.xml.bind.Validator v)
      throws javax.xml.bind.StructureValidationException {
  }
}
