/*
 * Holds one element declaration, which is read from and written as an element tag. The tag has
 * required name and type attributes, optional convert, class and root attributes, and children in
 * three ordered groups: a first list of attribute, constructor, enumeration or conversion
 * declarations, an optional XSContent, then a second list of the same kinds. unmarshal fills the
 * fields in that order, marshal writes them back in the same order, and validate visits the same
 * three groups, so all three methods must change together. Setters given null, and each delete
 * method, call invalidate().
 */
package com.sun.tools.xjc.xjs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.IdentifiableElement;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.InvalidEnumerationValueException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.NoValueException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class XSElement extends MarshallableObject implements Element, IdentifiableElement, XSTopLevelDecl {

    private XSContent     _Content;
    private String        _Convert;
    private String        _Name;
    private boolean       _Root;
    private Type          _Type;
    private String __Class;
    /**
     * Records whether root was ever given, since the primitive _Root cannot tell false from
     * absent; marshal, equals, hashCode and toString all check this flag before reading _Root.
     */
    private boolean has_Root = false;
    // Only XSAttributeOrInternalDecl objects may be added to the lists below.
    private PredicatedLists.Predicate pred_AttributeOrInternalDecl1 = new PredicatedLists.Predicate() {
        public void check( Object content ) {
            if( !(content instanceof XSAttributeOrInternalDecl) ) {
                // The predicate rejects anything that is not an XSAttributeOrInternalDecl.
                throw new InvalidContentObjectException( content, XSAttributeOrInternalDecl.class );
            }
        }
    }; 
    /**
     * First group: the declarations that come before content in the XML. It starts as an empty
     * list, so attributeOrInternalDecl1() returns non-null until deleteAttributeOrInternalDecl1 is
     * called.
     */
    private List _AttributeOrInternalDecl1 = PredicatedLists.create( this, pred_AttributeOrInternalDecl1, new ArrayList() );
    /**
     * Same check as the first predicate, held separately for the second list.
     */
    private PredicatedLists.Predicate pred_AttributeOrInternalDecl2 = new PredicatedLists.Predicate() {
        public void check( Object content ) {
            if( !(content instanceof XSAttributeOrInternalDecl) ) {
                throw new InvalidContentObjectException( content, XSAttributeOrInternalDecl.class );
            }
        }
    }; 
    /**
     * Second group: the declarations that follow content.
     */
    private List _AttributeOrInternalDecl2 = PredicatedLists.create( this, pred_AttributeOrInternalDecl2, new ArrayList() );


    // ----------------------------------------------------------------------------
    //                                                     Constructors
    // ----------------------------------------------------------------------------


    public XSElement() {
    }


    /**
     * Goes through the setter, so a null name here also calls invalidate().
     */
    public XSElement( String name ) {
        name( name );
    }
    public String name() {
        return _Name;
    }


    public void name( String name ) {
        _Name = name;

        if( name == null ) {
            invalidate();
        }
    }


    /**
     * The identity is the name, so two declarations with the same name report the same id.
     */
    public String id() {
        return _Name;
    }


    public XSElement.Type type() {
        return _Type;
    }


    public void type( XSElement.Type type ) {
        _Type = type;

        if( type == null ) {
            invalidate();
        }
    }


    public String convert() {
        return _Convert;
    }


    public void convert( String convert ) {
        _Convert = convert;

        if( convert == null ) {
            invalidate();
        }
    }


    public String _class() {
        return __Class;
    }


    public void _class( String _class ) {
        __Class = _class;

        if( _class == null ) {
            invalidate();
        }
    }


    /**
     * Throws NoValueException instead of returning false when root was never set or was deleted;
     * call hasRoot first to avoid it.
     */
    public boolean root() {
        if( has_Root ) {
            return _Root;
        } else {
            throw new NoValueException( "root" );
        }
    }


    /**
     * Either value marks root as present, including false.
     */
    public void root( boolean root ) {
        _Root = root;
        has_Root = true;
    }


    public boolean hasRoot() {
        return has_Root;
    }


    /**
     * Clears only the flag; _Root keeps its old value but is ignored everywhere while has_Root is
     * false.
     */
    public void deleteRoot() {
        has_Root = false;
        invalidate();
    }


    public List attributeOrInternalDecl1() {
        return _AttributeOrInternalDecl1;
    }


    public void emptyAttributeOrInternalDecl1() {
        // Reassigns the field to a new empty list instead of clearing the old one, so a list
        // obtained earlier from attributeOrInternalDecl1() keeps its elements and is no longer the
        // one marshalled or validated.
        _AttributeOrInternalDecl1 = PredicatedLists.createInvalidating( this, pred_AttributeOrInternalDecl1, new ArrayList() );
    }


    public void deleteAttributeOrInternalDecl1() {
        // Afterwards the getter returns null, and validate, marshal, equals and toString skip this
        // group entirely.
        _AttributeOrInternalDecl1 = null;
        invalidate();
    }


    public XSContent content() {
        return _Content;
    }


    public void content( XSContent content ) {
        _Content = content;

        if( content == null ) {
            invalidate();
        }
    }


    public List attributeOrInternalDecl2() {
        return _AttributeOrInternalDecl2;
    }


    public void emptyAttributeOrInternalDecl2() {
        // Same replacement as for the first list: earlier references keep the old contents.
        _AttributeOrInternalDecl2 = PredicatedLists.createInvalidating( this, pred_AttributeOrInternalDecl2, new ArrayList() );
    }


    public void deleteAttributeOrInternalDecl2() {
        _AttributeOrInternalDecl2 = null;
        invalidate();
    }


    // ----------------------------------------------------------------------------
    //                                                              Complex Nested Types
    // ----------------------------------------------------------------------------


    final public static class Type {
        /**
         * Type is a closed set: the constructor is private and only VALUE and CLASS are ever
         * built, which is what lets equals compare by identity.
         */
        private String _Type;

        private Type( String type ) {
            _Type = type;
        }

        // ------------------------------------------------------------------------
        //                                                                Instance
        // ------------------------------------------------------------------------

        public static final XSElement.Type VALUE = new Type( "value" );
        public static final XSElement.Type CLASS = new Type( "class" );

        // ------------------------------------------------------------------------
        //                                                          Public Interface
        // ------------------------------------------------------------------------


        public static XSElement.Type parse( String token ) {
            // Matching is exact and case-sensitive: "Value" or "values" throws
            // InvalidEnumerationValueException, and a null token fails on the equals call itself.
            if( token.equals( "value" ) ) {
                return VALUE;
            } else if( token.equals( "class" ) ) {
                return CLASS;
            } else {
                throw new InvalidEnumerationValueException( token );
            }
        }


        public String toString() {
            return _Type;
        }


        public int hashCode() {
            // Consistent with identity equals, because each of the two constants carries a
            // different string.
            return _Type.hashCode();
        }


        public boolean equals( Object o ) {
            return (o == this);
        }
    } // end Type


    // ----------------------------------------------------------------------------
    //                                                               Validation
    // ----------------------------------------------------------------------------


    public void validateThis()
    throws LocalValidationException {

        // Name and type are both required.
        if( _Name == null ) {
            // Only name and type are required here; convert, class, root, content and both lists
            // may be absent.
            throw new MissingAttributeException( "name" );
        }
        if( _Type == null ) {
            throw new MissingAttributeException( "type" );
        }
    }


    public void validate( Validator validator )
    throws StructureValidationException {

        // Passes each child to the validator in document order: first list, then content, then
        // second list. Deleted lists and missing content are skipped, and the cast expects every
        // list entry to be a ValidatableObject.
        if( _AttributeOrInternalDecl1 != null ) {
            for( Iterator i = _AttributeOrInternalDecl1.iterator(); i.hasNext(); ) {
                validator.validate( (ValidatableObject) i.next() );
            }
        }

        if( _Content != null ) {
            validator.validate( _Content );
        }

        if( _AttributeOrInternalDecl2 != null ) {
            for( Iterator i = _AttributeOrInternalDecl2.iterator(); i.hasNext(); ) {
                validator.validate( (ValidatableObject) i.next() );
            }
        }
    }


    // ----------------------------------------------------------------------------
    //                                                          Marshalling
    // ----------------------------------------------------------------------------


    public void marshal( Marshaller marshaller ) throws IOException {

        XMLWriter xw = marshaller.writer();

        xw.start( "element" );
        // Expects name and type to be non-null, the same two values validateThis requires; the
        // optional attributes below are written only when set.
        xw.attribute( "name",  _Name.toString() );
        xw.attribute( "type",  _Type.toString() );

        if( _Convert != null ) {
            xw.attribute( "convert",  _Convert.toString() );
        }

        if( __Class != null ) {
            xw.attribute( "class",  __Class.toString() );
        }

        if( has_Root ) {
            // Written as the literal true or false, the only two spellings readBoolean accepts
            // back.
            xw.attribute( "root",  _Root ? "true" : "false" );
        }

        // Children follow all attributes, in the same three-group order that unmarshal reads them.
        if( _AttributeOrInternalDecl1 != null ) {
            for( Iterator i = _AttributeOrInternalDecl1.iterator(); i.hasNext(); ) {
                marshaller.marshal( (MarshallableObject) i.next() );
            }
        }

        if( _Content != null ) {
            marshaller.marshal( _Content );
        }

        if( _AttributeOrInternalDecl2 != null ) {
            for( Iterator i = _AttributeOrInternalDecl2.iterator(); i.hasNext(); ) {
                marshaller.marshal( (MarshallableObject) i.next() );
            }
        }

        xw.end( "element" );
    }


    public void unmarshal( Unmarshaller unmarshaller )
    throws UnmarshalException {

        XMLScanner xs = unmarshaller.scanner();
        unmarshaller.validator();

        xs.takeStart( "element" );

        // Each attribute is accepted once. A repeat is detected by its field already being set, so
        // this expects a freshly constructed instance whose fields are still unset.
        while( xs.atAttribute() ) {
            String attName = xs.takeAttributeName();

            if( attName.equals( "name" ) ) {

                if( _Name != null ) {
                    throw new DuplicateAttributeException( attName );
                }

                _Name = xs.takeAttributeValue( XMLScanner.WS_PRESERVE );

            } else if( attName.equals( "type" ) ) {

                if( _Type != null ) {
                    throw new DuplicateAttributeException( attName );
                }

                // Any failure from parse, including an unknown token, is rewrapped as
                // ConversionException naming the attribute.
                try {
                    _Type = XSElement.Type.parse( xs.takeAttributeValue( XMLScanner.WS_PRESERVE ) );
                } catch( Exception e ) {
                    throw new ConversionException( attName, e );
                }

            } else if( attName.equals( "convert" ) ) {

                if( _Convert != null ) {
                    throw new DuplicateAttributeException( attName );
                }

                _Convert = xs.takeAttributeValue( XMLScanner.WS_PRESERVE );

            } else if( attName.equals( "class" ) ) {

                if( __Class != null ) {
                    throw new DuplicateAttributeException( attName );
                }

                __Class = xs.takeAttributeValue( XMLScanner.WS_PRESERVE );

            } else if( attName.equals( "root" ) ) {

                // The flag, not _Root, tracks a repeat, since a primitive boolean is never unset.
                if( has_Root ) {
                    throw new DuplicateAttributeException( attName );
                }

                try {
                    _Root = readBoolean( xs.takeAttributeValue( XMLScanner.WS_PRESERVE ) );
                } catch( Exception e ) {
                    throw new ConversionException( attName, e );
                }

                // Set only after a successful parse, so a bad value leaves root absent when the
                // exception propagates.
                has_Root = true;
            } else {
                // Any attribute name outside the five handled above ends unmarshalling.
                throw new InvalidAttributeException( attName );
            }
        }

        List children = new ArrayList();

        // Collects consecutive attribute, constructor, enumeration and conversion children until a
        // different start tag such as content appears; the unmarshaller picks each child's class
        // itself.
        while( xs.atStart( "attribute" ) || xs.atStart( "constructor" ) || xs.atStart( "enumeration" ) || xs.atStart( "conversion" ) ) {
            children.add( unmarshaller.unmarshal() );
        }

        // Replaces the initial list outright, so the first group holds exactly what was read,
        // possibly nothing.
        _AttributeOrInternalDecl1 = PredicatedLists.createInvalidating( this, pred_AttributeOrInternalDecl1, children );

        if( xs.atStart( "content" ) ) {
            // Content is optional and is set through the setter, so the cast relies on the
            // unmarshaller returning an XSContent for that class.
            content( (XSContent) unmarshaller.unmarshal( XSContent.class ) );
        }

        // A new list for the second group, so the two groups never share a backing list.
        children = new ArrayList();

        while( xs.atStart( "attribute" ) || xs.atStart( "constructor" ) || xs.atStart( "enumeration" ) || xs.atStart( "conversion" ) ) {
            children.add( unmarshaller.unmarshal() );
        }

        _AttributeOrInternalDecl2 = PredicatedLists.createInvalidating( this, pred_AttributeOrInternalDecl2, children );

        xs.takeEnd( "element" );
    }

    // Unmarshalling of primitive data types:
    private boolean readBoolean( String s )
    throws ConversionException {

        // Only exact lower-case true and false are accepted; for example "1" or "TRUE" throws
        // ConversionException, which the caller rewraps with the attribute name.
        if( s.equals( "true" ) ) {
            return true;
        } else if( s.equals( "false" ) ) {
            return false;
        } else {
            throw new ConversionException( s );
        }
    }


    public static XSElement unmarshal( InputStream in )
    throws UnmarshalException {

        // Wraps the stream in an XMLScanner, then goes through a new dispatcher, which builds the
        // object for XSElement.class.
        return unmarshal( XMLScanner.open( in ) );
    }


    public static XSElement unmarshal( XMLScanner xs )
    throws UnmarshalException {
        return unmarshal( xs, newDispatcher() );
    }


    public static XSElement unmarshal( XMLScanner xs, Dispatcher d )
    throws UnmarshalException {
        return (XSElement)d.unmarshal( xs, XSElement.class );
    }


    public static Dispatcher newDispatcher() {
        return XJS.newDispatcher();
    }


    /**
     * Compares all eight fields null-safely: two nulls match, and a null never matches a non-null.
     * type uses Type.equals, which is identity, while the lists and content use their own equals.
     */
    public boolean equals( Object o ) {
        if( this == o ) {
            return true;
        }

        if( o instanceof XSElement ) {
            XSElement that = (XSElement) o;

            if( this._Name != null ) {
                if( that._Name != null ) {
                    if( !this._Name.equals( that._Name ) ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that._Name != null ) {
                return false;
            }

            if( this._Type != null ) {
                if( that._Type != null ) {
                    if( !this._Type.equals( that._Type ) ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that._Type != null ) {
                return false;
            }

            if( this._Convert != null ) {
                if( that._Convert != null ) {
                    if( !this._Convert.equals( that._Convert ) ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that._Convert != null ) {
                return false;
            }

            if( this.__Class != null ) {
                if( that.__Class != null ) {
                    if( !this.__Class.equals( that.__Class ) ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that.__Class != null ) {
                return false;
            }

            // Matches only if both sides lack root, or both have it with the same value; a stale
            // _Root behind a false flag never counts.
            if( this.has_Root ) {
                if( that.has_Root ) {
                    if( this._Root != that._Root ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that.has_Root ) {
                return false;
            }

            if( this._AttributeOrInternalDecl1 != null ) {
                if( that._AttributeOrInternalDecl1 != null ) {
                    if( !this._AttributeOrInternalDecl1.equals( that._AttributeOrInternalDecl1 ) ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that._AttributeOrInternalDecl1 != null ) {
                return false;
            }

            if( this._Content != null ) {
                if( that._Content != null ) {
                    if( !this._Content.equals( that._Content ) ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that._Content != null ) {
                return false;
            }

            if( this._AttributeOrInternalDecl2 != null ) {
                if( that._AttributeOrInternalDecl2 != null ) {
                    if( !this._AttributeOrInternalDecl2.equals( that._AttributeOrInternalDecl2 ) ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that._AttributeOrInternalDecl2 != null ) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }


    public int hashCode() {
        // Folds the eight fields in order with multiplier 127. For example, with only root set to
        // true and content and both lists null: the first four steps give 0, root gives 7, and the
        // last three give 889, 112903 and 14338681.
        int hashCode = 0;
        hashCode = hashCode * 127 + (this._Name != null? this._Name.hashCode() : 0);
        hashCode = hashCode * 127 + (this._Type != null? this._Type.hashCode() : 0);
        hashCode = hashCode * 127 + (this._Convert != null? this._Convert.hashCode() : 0);
        hashCode = hashCode * 127 + (this.__Class != null? this.__Class.hashCode() : 0);
        // Encodes root as 7, 1 or 0 so that set-true, set-false and unset hash differently.
        hashCode = hashCode * 127 + (this.has_Root? (this._Root? 7/*true*/:1/*false*/) : 0/*none*/);
        hashCode = hashCode * 127 + (this._AttributeOrInternalDecl1 != null? this._AttributeOrInternalDecl1.hashCode() : 0);
        hashCode = hashCode * 127 + (this._Content != null? this._Content.hashCode() : 0);
        hashCode = hashCode * 127 + (this._AttributeOrInternalDecl2 != null? this._AttributeOrInternalDecl2.hashCode() : 0);

        return hashCode;
    }


    /**
     * Debug text in double angle brackets that lists only the set fields; both lists print under
     * the same label, attribute-or-internal-decl, and are told apart only by their position around
     * content.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append( "<<element" );

        if( _Name != null ) {
            sb.append( " name=" );
            sb.append( _Name.toString() );
        }

        if( _Type != null ) {
            sb.append( " type=" );
            sb.append( _Type.toString() );
        }

        if( _Convert != null ) {
            sb.append( " convert=" );
            sb.append( _Convert.toString() );
        }

        if( __Class != null ) {
            sb.append( " class=" );
            sb.append( __Class.toString() );
        }

        if( has_Root ) {
            sb.append( " root=" );
            sb.append( _Root );
        }

        if( _AttributeOrInternalDecl1 != null ) {
            sb.append( " attribute-or-internal-decl=" );
            sb.append( _AttributeOrInternalDecl1.toString() );
        }

        if( _Content != null ) {
            sb.append( " content=" );
            sb.append( _Content.toString() );
        }

        if( _AttributeOrInternalDecl2 != null ) {
            sb.append( " attribute-or-internal-decl=" );
            sb.append( _AttributeOrInternalDecl2.toString() );
        }

        sb.append( ">>" );

        return sb.toString();
    }

}
