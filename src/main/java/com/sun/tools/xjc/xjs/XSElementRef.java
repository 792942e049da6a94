/*
 * Holds a reference to an element by name. It is read from and written as an element-ref tag with
 * no children: a required name attribute and optional property and collection attributes. name and
 * property stay raw strings, while collection is turned into an XSCollection by XSCollection.parse
 * on input and written back with toString. Because unmarshal reads attributes and then expects the
 * end tag at once, validate has no children to visit.
 */
package com.sun.tools.xjc.xjs;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class XSElementRef extends MarshallableObject implements Element, XSContentDecl {

    /**
     * Stored in parsed form; null means the attribute was absent.
     */
    private XSCollection _Collection;
    private String       _Name;
    private String       _Property;


    // ----------------------------------------------------------------------------
    //                                                     Constructors
    // ----------------------------------------------------------------------------


    public XSElementRef() {
    }


    public XSElementRef( String name ) {
        // Uses the setter, so a null name also calls invalidate().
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


    public String property() {
        return _Property;
    }


    public void property( String property ) {
        _Property = property;

        if( property == null ) {
            invalidate();
        }
    }


    public XSCollection collection() {
        return _Collection;
    }


    public void collection( XSCollection collection ) {
        _Collection = collection;

        if( collection == null ) {
            invalidate();
        }
    }


    // ----------------------------------------------------------------------------
    //                                                               Validation
    // ----------------------------------------------------------------------------


    public void validateThis()
    throws LocalValidationException {

        // Only name is required; property and collection may be left unset.
        if( _Name == null ) {
            throw new MissingAttributeException( "name" );
        }
    }


    /**
     * Empty because the reference holds no child objects for the validator.
     */
    public void validate( Validator validator )
    throws StructureValidationException {
    }


    // ----------------------------------------------------------------------------
    //                                                          Marshalling
    // ----------------------------------------------------------------------------


    public void marshal( Marshaller marshaller ) throws IOException {

        XMLWriter xw = marshaller.writer();

        xw.start( "element-ref" );
        // Expects name to be non-null, as validateThis requires; property and collection are
        // written only when set.
        xw.attribute( "name",  _Name.toString() );

        if( _Property != null ) {
            xw.attribute( "property",  _Property.toString() );
        }

        if( _Collection != null ) {
            xw.attribute( "collection",  _Collection.toString() );
        }

        xw.end( "element-ref" );
    }


    public void unmarshal( Unmarshaller unmarshaller )
    throws UnmarshalException {

        XMLScanner xs = unmarshaller.scanner();
        unmarshaller.validator();

        xs.takeStart( "element-ref" );

        // Each attribute is accepted once, detected by its field already being set, so this
        // expects a fresh instance.
        while( xs.atAttribute() ) {
            String attName = xs.takeAttributeName();

            if( attName.equals( "name" ) ) {

                if( _Name != null ) {
                    throw new DuplicateAttributeException( attName );
                }

                _Name = xs.takeAttributeValue( XMLScanner.WS_PRESERVE );

            } else if( attName.equals( "property" ) ) {

                if( _Property != null ) {
                    throw new DuplicateAttributeException( attName );
                }

                _Property = xs.takeAttributeValue( XMLScanner.WS_PRESERVE );

            } else if( attName.equals( "collection" ) ) {

                if( _Collection != null ) {
                    throw new DuplicateAttributeException( attName );
                }

                // Any failure from XSCollection.parse is rewrapped as ConversionException naming
                // the attribute.
                try {
                    _Collection = XSCollection.parse( xs.takeAttributeValue( XMLScanner.WS_PRESERVE ) );
                } catch( Exception e ) {
                    throw new ConversionException( attName, e );
                }

            } else {
                // Only name, property and collection are allowed on this tag.
                throw new InvalidAttributeException( attName );
            }
        }

        // No child loop: the end tag must follow the attributes directly.
        xs.takeEnd( "element-ref" );
    }


    public static XSElementRef unmarshal( InputStream in )
    throws UnmarshalException {

        // Wraps the stream in a scanner and dispatches with a new dispatcher for
        // XSElementRef.class.
        return unmarshal( XMLScanner.open( in ) );
    }


    public static XSElementRef unmarshal( XMLScanner xs )
    throws UnmarshalException {
        return unmarshal( xs, newDispatcher() );
    }


    public static XSElementRef unmarshal( XMLScanner xs, Dispatcher d )
    throws UnmarshalException {
        return (XSElementRef)d.unmarshal( xs, XSElementRef.class );
    }


    public static Dispatcher newDispatcher() {
        return XJS.newDispatcher();
    }


    /**
     * Null-safe comparison of name, property and collection: two nulls match, and a null never
     * matches a set value.
     */
    public boolean equals( Object o ) {
        if( this == o ) {
            return true;
        }

        if( o instanceof XSElementRef ) {
            XSElementRef that = (XSElementRef) o;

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

            if( this._Property != null ) {
                if( that._Property != null ) {
                    if( !this._Property.equals( that._Property ) ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that._Property != null ) {
                return false;
            }

            if( this._Collection != null ) {
                if( that._Collection != null ) {
                    if( !this._Collection.equals( that._Collection ) ) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if( that._Collection != null ) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }


    public int hashCode() {
        // Folds the three fields with multiplier 127; with property and collection null the result
        // is the name's hash times 16129, and with all three null it is 0.
        int hashCode = 0;
        hashCode = hashCode * 127 + (this._Name != null? this._Name.hashCode() : 0);
        hashCode = hashCode * 127 + (this._Property != null? this._Property.hashCode() : 0);
        hashCode = hashCode * 127 + (this._Collection != null? this._Collection.hashCode() : 0);

        return hashCode;
    }


    public String toString() {
        // Debug text in double angle brackets showing only the attributes that are set.
        StringBuffer sb = new StringBuffer();

        sb.append( "<<element-ref" );

        if( _Name != null ) {
            sb.append( " name=" );
            sb.append( _Name.toString() );
        }

        if( _Property != null ) {
            sb.append( " property=" );
            sb.append( _Property.toString() );
        }

        if( _Collection != null ) {
            sb.append( " collection=" );
            sb.append( _Collection.toString() );
        }

        sb.append( ">>" );

        return sb.toString();
    }

}
