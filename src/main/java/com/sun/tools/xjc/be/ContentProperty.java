/*
 * Generates Java source, through the gen code model, for the marshal, unmarshal, validate,
 * self-check and toString logic of one property whose content is described by an XBContentExpr.
 * The constructor adds or initializes the backing fields on the outer class, and each gen method
 * then switches on kind and appends statements to the Block it is given. A ContentType built from
 * the same expression answers the required, repeatable, pcdata, mixed and empty questions that
 * decide which guards and conversions are emitted. findEltRefs collects element names from the
 * expression, and anyAtStart turns them into the scanner condition that drives the unmarshalling
 * loops for repeatable content.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Array;
import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.Cast;
import com.sun.tools.xjc.gen.CatchBlock;
import com.sun.tools.xjc.gen.Conditional;
import com.sun.tools.xjc.gen.DefinedClass;
import com.sun.tools.xjc.gen.Expr;
import com.sun.tools.xjc.gen.Expression;
import com.sun.tools.xjc.gen.FieldRef;
import com.sun.tools.xjc.gen.Invocation;
import com.sun.tools.xjc.gen.Mods;
import com.sun.tools.xjc.gen.Op;
import com.sun.tools.xjc.gen.TryBlock;
import com.sun.tools.xjc.gen.Type;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBChoice;
import com.sun.tools.xjc.xjb.XBContentExpr;
import com.sun.tools.xjc.xjb.XBElementRef;
import com.sun.tools.xjc.xjb.XBSequence;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Every generator method switches on this.kind; values outside 0 to 4 make the generators throw
 * UnexpectedKindException, while the constructor acts only for kinds 0 and 4.
 */
public class ContentProperty extends Property {

    /**
     * Kept so findEltRefs can walk it later and collect the element names used in loop and start
     * conditions during unmarshalling.
     */
    private XBContentExpr contentExpr;
    /**
     * Built from the same expression; its isRequired, isRepeatable, isType("pcdata"), isMixed and
     * isEmpty answers choose which guards and value conversions the generated code gets.
     */
    private ContentType content;

    public ContentProperty(Context context, XBContentExpr expr) {
        // super(context) runs first, so kind, f, pred and propName already hold whatever the
        // superclass constructor gave them when the switch below reads them.
        super(context);
        contentExpr = expr;
        content = new ContentType(expr);

        DefinedClass outer = context.outerClass();
        switch (this.kind) {
        case 0:
            // Kind 0 adds a private boolean named "has_" plus the property name, e.g. property
            // "size" gives has_size, starting false; generated unmarshalling sets it true and the
            // marshal, validate and toString code tests it.
            h = outer.field(Mods.PRIVATE, Type.BOOLEAN, ("has_" + this.propName));
            h.init(Expr.lit(false));
            break;
        case 4: {
            // Kind 4 gives f the initializer PredicatedLists.createInvalidating(this, new pred(),
            // new ArrayList()), so the field starts as that call's result on a fresh list instead
            // of null.
            com.sun.tools.xjc.gen.Class predicatedLists = outer._import("javax.xml.bind",
                                                   "PredicatedLists");
            com.sun.tools.xjc.gen.Class arrayListClass = outer._import(com.sun.tools.xjc.gen.Package.UTIL, "ArrayList");
            this.f.init(
                    Expr.invoke(predicatedLists, "createInvalidating")
                    .arg(Expr.ref("this"))
                    .arg(Expr._new(this.pred))
                    .arg(Expr._new(arrayListClass)));
            break;
        }
        }
    }

    /**
     * Non-pcdata values go through marshaller.marshal; pcdata text is converted by Fragment.print
     * and written with xmlwriter.leaf under the element name c.name() when c is inline, or with
     * xmlwriter.chars otherwise.
     */
    @Override
    public void genMarshal(Block block, Block mbody,
                           Var marshaller, Var xmlwriter) {

        switch (this.kind) {
        case 0 : {
            // Kind 0 writes only when h is true, so a value never set or read is skipped.
            Block ifBlock = block._if(h)._then();
            if (c.inline())
                ifBlock.invoke(xmlwriter, "leaf").arg(Expr.lit(c.name()))
                    .arg(Fragment.print(c, f, this.kind));
            else
                ifBlock.invoke(xmlwriter, "chars").arg(Fragment.print(c, f, this.kind));
            break;
        }
        case 1 :
        case 3 : {
            // Optional content is guarded so an absent value emits nothing.
            block = ifPresent(block);
            // Fragment.iterate returns the loop body with index variable i, so everything added
            // after this runs once per component f[i].
            block = Fragment.iterate(c, block, f, "i");
            FieldRef ref = Expr.ref("i");
            if (!content.isType("pcdata"))
                block.invoke(marshaller, "marshal").arg(Expr.component(f, ref));
            else if (c.inline())
                block.invoke(xmlwriter, "leaf").arg(Expr.lit(c.name()))
                    .arg(Fragment.print(c, Expr.component(f, ref), this.kind));
            else
                block.invoke(xmlwriter, "chars")
                    .arg(Fragment.print(c, Expr.component(f, ref), this.kind));
            break;
        }
        case 2 :
            // The null check is dropped only when both the content is required and c.valueReq() is
            // true; required content with valueReq false still gets it.
            if (!content.isRequired() || !c.valueReq())
                block = block._if(Op.ne(f, Expr._null()))._then();

            if (!content.isType("pcdata")) {
                block.invoke(marshaller, "marshal").arg(f);
            } else if (c.inline()) {
                block.invoke(xmlwriter, "leaf").arg(Expr.lit(c.name()))
                    .arg(Fragment.print(c, f, this.kind));
            } else {
                block.invoke(xmlwriter, "chars").arg(Fragment.print(c, f, this.kind));
            }
            break;
        case 4 : {
            // Optional kind 4 content emits nothing while the list is empty; required content is
            // iterated directly.
            block = content.isRequired() ? block :
                    block._if(Op.gt(Expr.invoke(f, "size"), Expr.lit(0)))._then();

            // For kind 4 the loop variable i is an iterator, and each pass reads the next element
            // with i.next().
            block = Fragment.iterate(c, block, f, "i");
            if (!content.isType("pcdata")) {
                // Elements come out of the list without a static type, so they are cast to
                // MarshallableObject before marshal here, or to c.type() before printing below.
                com.sun.tools.xjc.gen.Class type = c.outerClass()._import("javax.xml.bind", "MarshallableObject");
                Invocation o = Expr.invoke(Expr.ref("i"), "next");
                block.invoke(marshaller, "marshal").arg(Expr.cast(type, o));
            } else {
                Cast o = Expr.cast(c.type(), Expr.invoke(Expr.ref("i"), "next"));
                if (c.inline())
                    block.invoke(xmlwriter, "leaf").arg(Expr.lit(c.name()))
                        .arg(Fragment.print(c, o, this.kind));
                else
                    block.invoke(xmlwriter, "chars").arg(Fragment.print(c, o, this.kind));
            }
            break;
        }
        default:
            throw new UnexpectedKindException(this.kind);
        }

    }

    /**
     * Mixed content is handled entirely by genUnmarshalMixed; otherwise the emitted code reads
     * from xmlscanner and assigns f, with a different shape per kind.
     */
    @Override
    public void genUnmarshal(Block block, Block ubody,
                             Var xmlscanner, Var unmarshaller,
                             Var unmarshalledObject) {
        if (content.isMixed()) {
            genUnmarshalMixed(block, ubody, xmlscanner,
                                 unmarshaller, unmarshalledObject);
            return;
        }

        DefinedClass outer = c.outerClass();
        switch (this.kind) {
        case 0 : {
            // A nested block keeps the local s declared below scoped to this property.
            block = block.block();
            // For inline values the start tag is consumed first and the matching takeEnd closes it
            // after parsing.
            if (c.inline())
                block.invoke(xmlscanner, "takeStart").arg(Expr.lit(c.name()));

            Var tmp = block.decl(outer._import(com.sun.tools.xjc.gen.Package.LANG, "String"), "s");
            com.sun.tools.xjc.gen.Class xmlscannerType = outer._import("javax.xml.marshal", "XMLScanner");
            // Characters are taken with WS_COLLAPSE when present; otherwise s becomes the empty
            // string, so Fragment.parse always receives a non-null string.
            Conditional ifBlockr = block._if(Expr.invoke(xmlscanner, "atChars")
                                          .arg(Expr.ref(xmlscannerType, "WS_COLLAPSE")));
            ifBlockr._then()
                .assign(tmp, Expr.invoke(xmlscanner, "takeChars")
                            .arg(Expr.ref(xmlscannerType, "WS_COLLAPSE")));
            ifBlockr._else()
                .assign(tmp, Expr.lit(""));

            // Any exception from parsing is rethrown as ConversionException carrying
            // c.bind().name() and the original exception.
            TryBlock tryBlock = block._try();
            tryBlock.body().assign(f, Fragment.parse(c, f, this.kind, tmp));
            CatchBlock catchBlock = tryBlock._catch(outer._import(com.sun.tools.xjc.gen.Package.LANG, "Exception"));
            Var e = catchBlock.param("x");
            catchBlock.body()._throw(Expr._new(outer._import("javax.xml.bind", "ConversionException"))
                    .arg(Expr.lit(c.bind().name()))
                    .arg(e));

            // Placed after the try, so h becomes true only when parsing did not throw.
            block.assign(h, Expr.lit(true));
            if (c.inline())
                block.invoke(xmlscanner, "takeEnd").arg(Expr.lit(c.name()));
            break;
        }
        case 1 :
        case 3 : {
            Conditional ifOptional = null;
            // Kinds 1 and 3 collect values into a local ArrayList l and convert it to an array
            // only after all reading is done.
            Block containedBlock = block.block();
            Var list = containedBlock.decl(outer._import(com.sun.tools.xjc.gen.Package.UTIL, "List"), "l",
                Expr._new(outer._import(com.sun.tools.xjc.gen.Package.UTIL, "ArrayList")));

            Block loopBlock;
            HashSet rs;
            // Non-repeatable content reads at most once; repeatable content loops while anyAtStart
            // holds for the element names found in contentExpr.
            if (!content.isRepeatable() && !c.valueRepeat()) {
                loopBlock = containedBlock;
                rs = null;
            } else {
                rs = findEltRefs(contentExpr, new HashSet());
                // keep reading while one of the referenced elements starts
                loopBlock = containedBlock._while(anyAtStart(xmlscanner, rs)).body();
            }

            Block containedIfBlock;
            // The atStart(c.name()) guard is added only when content and value are both optional
            // and no element names were found (rs null or empty).
            if (!content.isRequired() && !c.valueReq() && (rs == null || rs.size() == 0)) {
                ifOptional = loopBlock._if(Expr.invoke(xmlscanner, "atStart").arg(Expr.lit(c.name())));
                containedIfBlock = ifOptional._then();
            } else {
                containedIfBlock = loopBlock;
            }

            // Inline values get their own atStart(c.name()) test followed by takeStart; ifOptional
            // is reassigned so the break added later hangs off this test.
            if (c.inline()) {
                ifOptional = loopBlock._if(Expr.invoke(xmlscanner, "atStart").arg(Expr.lit(c.name())));
                containedIfBlock = ifOptional._then();
                containedIfBlock.invoke(xmlscanner, "takeStart").arg(Expr.lit(c.name()));
            }

            // Element content is appended as the unmarshaller's next object, cast to c.type().
            if (!content.isType("pcdata")) {
                containedIfBlock.invoke(list, "add")
                    .arg(Expr.cast(c.type(), Expr.invoke(unmarshaller, "unmarshal")));
            } else {
                Var tmp = containedIfBlock.decl(outer._import(com.sun.tools.xjc.gen.Package.LANG, "String"), "s");
                com.sun.tools.xjc.gen.Class xmlscannerType = outer._import("javax.xml.marshal", "XMLScanner");
                Conditional ifBlockr = containedIfBlock._if(Expr.invoke(xmlscanner, "atChars")
                                              .arg(Expr.ref(xmlscannerType, "WS_COLLAPSE")));
                ifBlockr._then()
                    .assign(tmp, Expr.invoke(xmlscanner, "takeChars")
                                .arg(Expr.ref(xmlscannerType, "WS_COLLAPSE")));
                ifBlockr._else()
                    .assign(tmp, Expr.lit(""));

                // Text is parsed into the local uf; the ConversionException names c.name() for
                // inline values and c.bind().name() otherwise.
                Var parsed = containedIfBlock.decl(c.type(), "uf");
                TryBlock tryBlock = containedIfBlock._try();
                tryBlock.body().assign(parsed, Fragment.parse(c, parsed, this.kind, tmp));

                CatchBlock catchBlock = tryBlock._catch(outer._import(com.sun.tools.xjc.gen.Package.LANG, "Exception"));
                Var e = catchBlock.param("x");
                Block cBlock = catchBlock.body();
                com.sun.tools.xjc.gen.Class cException = outer._import("javax.xml.bind", "ConversionException");
                Expression failedPropName = (c.inline()) ? Expr.lit(c.name()) : Expr.lit(c.bind().name());
                cBlock._throw(Expr._new(cException).arg(failedPropName).arg(e));

                containedIfBlock.invoke(list, "add")
                    .arg(parsed);
            }

            if (c.inline())
                containedIfBlock.invoke(xmlscanner, "takeEnd").arg(Expr.lit(c.name()));

            // toArray returns an array sized to the list, e.g. three items read give a length 3
            // array and none give an empty array, not null.
            Array arrayExpr = Expr.newArray(c.type());
            Cast elements = Expr.cast(c.type().array(),
                    Expr.invoke(list, "toArray").arg(arrayExpr));
            // Assigned in containedBlock, after the loop, so f is set once with every item read.
            containedBlock.assign(f, elements);

            // Inside a repeatable loop the guarded test gets an else branch that breaks, so a
            // start the guard rejects ends the loop instead of being tested again with nothing
            // consumed.
            if (ifOptional != null && (content.isRepeatable() || c.valueRepeat())) {
                ifOptional._else()
                    ._break();
            }
            break;
        }
        case 2 : {
            // Element content is one unmarshalled object cast to c.type(). When the content is
            // optional, it is read only if one of its elements starts.
            if (!content.isType("pcdata")) {
                // Required element content is unmarshalled unconditionally; optional content only
                // when anyAtStart holds, which becomes a bare atStart() if the expression names no
                // elements.
                Block target = content.isRequired() ? block
                        : block._if(anyAtStart(xmlscanner, findEltRefs(contentExpr, new HashSet())))._then();
                target.assign(f, Expr.cast(c.type(),
                        Expr.invoke(unmarshaller, "unmarshal")));
                break;
            }

            // Text content follows the same read-then-parse steps as kind 0, assigning f directly
            // and setting no flag.
            Conditional ifStartBlock = null;
            Block containedIfBlock = block.block();
            if (c.inline()) {
                ifStartBlock = containedIfBlock._if(Expr.invoke(xmlscanner, "atStart")
                        .arg(Expr.lit(c.name())));
                containedIfBlock = ifStartBlock._then();
                containedIfBlock.invoke(xmlscanner, "takeStart").arg(Expr.lit(c.name()));
            }

            Var tmp = containedIfBlock.decl(outer._import(com.sun.tools.xjc.gen.Package.LANG, "String"), "s");
            com.sun.tools.xjc.gen.Class xmlscannerType = outer._import("javax.xml.marshal", "XMLScanner");
            Conditional ifBlockr = containedIfBlock._if(Expr.invoke(xmlscanner, "atChars")
                                          .arg(Expr.ref(xmlscannerType, "WS_COLLAPSE")));
            ifBlockr._then()
                .assign(tmp, Expr.invoke(xmlscanner, "takeChars")
                            .arg(Expr.ref(xmlscannerType, "WS_COLLAPSE")));
            ifBlockr._else().assign(tmp, Expr.lit(""));

            TryBlock tryBlock = containedIfBlock._try();
            tryBlock.body().assign(f, Fragment.parse(c, f, this.kind, tmp));
            CatchBlock catchBlock = tryBlock._catch(outer._import(com.sun.tools.xjc.gen.Package.LANG, "Exception"));
            Var e = catchBlock.param("x");
            Block cBlock = catchBlock.body();
            com.sun.tools.xjc.gen.Class cException = outer._import("javax.xml.bind", "ConversionException");
            Expression failedPropName = (c.inline()) ? Expr.lit(c.name()) : Expr.lit(c.bind().name());
            cBlock._throw(Expr._new(cException).arg(failedPropName).arg(e));

            if (c.inline())
                containedIfBlock.invoke(xmlscanner, "takeEnd").arg(Expr.lit(c.name()));

            if (ifStartBlock != null && (content.isRepeatable() || c.valueRepeat())) {
                ifStartBlock._else()
                    ._break();
            }
            break;
        }
        case 4 : {
            Conditional ifOptional = null;
            // Element content uses PredicatedLists.create(this, p, new ArrayList()) as the working
            // list; text content uses a plain ArrayList.
            Block containedBlock = block.block();
            com.sun.tools.xjc.gen.Class listClass = outer._import(com.sun.tools.xjc.gen.Package.UTIL, "List");
            com.sun.tools.xjc.gen.Class arrayListClass = outer._import(com.sun.tools.xjc.gen.Package.UTIL, "ArrayList");
            Var list = containedBlock.decl(listClass, "l",
                !content.isType("pcdata") ?
                    Expr.invoke(outer._import("javax.xml.bind", "PredicatedLists"), "create")
                        .arg(Expr.ref("this"))
                        .arg(p)
                        .arg(Expr._new(arrayListClass)) :
                    Expr._new(arrayListClass));

            Block loopBlock;
            HashSet rs;
            // Same loop choice as kinds 1 and 3: one pass for non-repeatable content, otherwise a
            // while loop over anyAtStart of the collected names.
            if (!content.isRepeatable() && !c.valueRepeat()) {
                loopBlock = containedBlock;
                rs = null;
            } else {
                rs = findEltRefs(contentExpr, new HashSet());
                // keep reading while one of the referenced elements starts
                loopBlock = containedBlock._while(anyAtStart(xmlscanner, rs)).body();
            }

            Block containedIfBlock;
            // Same guard rule as kinds 1 and 3: added only when everything is optional and no
            // element names were collected.
            if (!content.isRequired() && !c.valueReq() && (rs == null || rs.size() == 0)) {
                ifOptional = loopBlock._if(Expr.invoke(xmlscanner, "atStart").arg(Expr.lit(c.name())));
                containedIfBlock = ifOptional._then();
            } else {
                containedIfBlock = loopBlock;
            }

            if (c.inline()) {
                ifOptional = loopBlock._if(Expr.invoke(xmlscanner, "atStart").arg(Expr.lit(c.name())));
                containedIfBlock = ifOptional._then();
                containedIfBlock.invoke(xmlscanner, "takeStart").arg(Expr.lit(c.name()));
            }

            // if pcdata, to put the parsed content to the corresponding list w/o creating the
            // instances
            if (!content.isType("pcdata")) {
                containedIfBlock.invoke(list, "add")
                    .arg(Expr.cast(c.type(), Expr.invoke(unmarshaller, "unmarshal")));
            } else {
                // Text is collapsed, parsed into uf and appended; a parse failure becomes
                // ConversionException naming c.name() or c.bind().name().
                Var tmp = containedIfBlock.decl(outer._import(com.sun.tools.xjc.gen.Package.LANG, "String"), "s");
                com.sun.tools.xjc.gen.Class xmlscannerType = outer._import("javax.xml.marshal", "XMLScanner");
                Conditional ifBlockr = containedIfBlock._if(Expr.invoke(xmlscanner, "atChars")
                                              .arg(Expr.ref(xmlscannerType, "WS_COLLAPSE")));
                ifBlockr._then()
                    .assign(tmp, Expr.invoke(xmlscanner, "takeChars")
                                .arg(Expr.ref(outer._import("javax.xml.marshal", "XMLScanner"), "WS_COLLAPSE")));
                ifBlockr._else()
                    .assign(tmp, Expr.lit(""));

                Var parsed = containedIfBlock.decl(c.type(), "uf");
                TryBlock tryBlock = containedIfBlock._try();
                tryBlock.body().assign(parsed, Fragment.parse(c, parsed, this.kind, tmp));

                CatchBlock catchBlock = tryBlock._catch(outer._import(com.sun.tools.xjc.gen.Package.LANG, "Exception"));
                Var e = catchBlock.param("x");
                Block cBlock = catchBlock.body();
                com.sun.tools.xjc.gen.Class cException = outer._import("javax.xml.bind", "ConversionException");
                Expression failedPropName = (c.inline()) ? Expr.lit(c.name()) : Expr.lit(c.bind().name());
                cBlock._throw(Expr._new(cException).arg(failedPropName).arg(e));

                containedIfBlock.invoke(list, "add")
                    .arg(parsed);
            }

            if (c.inline())
                containedIfBlock.invoke(xmlscanner, "takeEnd").arg(Expr.lit(c.name()));

            // f ends as PredicatedLists.createInvalidating(this, p, l), the same factory the
            // constructor uses for its initializer.
            Invocation elements = Expr.invoke(outer._import("javax.xml.bind", "PredicatedLists"), "createInvalidating")
                                        .arg(Expr.ref("this"))
                                        .arg(p)
                                        .arg(list);

            containedBlock.assign(f, elements);

            // As for kinds 1 and 3, a rejected start inside the repeatable loop breaks out of it.
            if (ifOptional != null && (content.isRepeatable() || c.valueRepeat())) {
                ifOptional._else()
                    ._break();
            }
            break;
        }
        default:
            throw new UnexpectedKindException(this.kind);
        }
    }

    /**
     * Reads interleaved text and elements into one list in document order, then stores that list
     * in f, as an array of c.type() or, for kind 4, through PredicatedLists.createInvalidating.
     */
    public void genUnmarshalMixed(Block block, Block ubody,
                             Var xmlscanner, Var unmarshaller,
                             Var unmarshalledObject) {
        DefinedClass outer = c.outerClass();
        Block bl = block.block();
        com.sun.tools.xjc.gen.Class cList = outer._import(com.sun.tools.xjc.gen.Package.UTIL, "List");
        com.sun.tools.xjc.gen.Class cArrayList = outer._import(com.sun.tools.xjc.gen.Package.UTIL, "ArrayList");
        com.sun.tools.xjc.gen.Class cPredicatedLists = outer._import("javax.xml.bind", "PredicatedLists");

        // Kind 4 builds its working list with PredicatedLists.create(this, p, new ArrayList());
        // every other kind uses a plain ArrayList.
        Var list = bl.decl(cList, "l",
                (this.kind == 4) ?
                    Expr.invoke(cPredicatedLists, "create")
                            .arg(Expr.ref("this"))
                            .arg(p)
                            .arg(Expr._new(cArrayList)) :
                    Expr._new(cArrayList));

        Invocation atStart = Expr.invoke(xmlscanner, "atStart");
        com.sun.tools.xjc.gen.Class xmlscannerType = outer._import("javax.xml.marshal", "XMLScanner");
        Invocation atChars = Expr.invoke(xmlscanner, "atChars").arg(Expr.ref(xmlscannerType, "WS_COLLAPSE"));

        // character data becomes PCData, everything else an unmarshalled object
        Conditional ifPCData = bl._while(Op.cor(atStart, atChars)).body()._if(atChars);
        // Character data is unmarshalled as PCData by passing PCData.class; starts are
        // unmarshalled and cast to MarshallableObject.
        ifPCData._then().invoke(list, "add")
            .arg(Expr.invoke(unmarshaller, "unmarshal")
                    .arg(Expr.dotclass(outer._import("javax.xml.bind", "PCData"))));
        ifPCData._else().invoke(list, "add")
                    .arg(Expr.cast(outer._import("javax.xml.bind", "MarshallableObject"), Expr.invoke(unmarshaller, "unmarshal")));

        Expression elements;
        // Kind 4 keeps a list via createInvalidating; other kinds convert the list to an array of
        // c.type().
        if (this.kind == 4) {
            elements = Expr.invoke(outer._import("javax.xml.bind", "PredicatedLists"),
                "createInvalidating")
                .arg(Expr.ref("this"))
                .arg(p)
                .arg(list);
        } else {
            Array arrayExpr = Expr.newArray(c.type());
            elements = Expr.cast(c.type().array(),
                    Expr.invoke(list, "toArray").arg(arrayExpr));
        }
        bl.assign(f, elements);
    }

    /**
     * For optional content of kinds 1 and 3, the then-block of a test that the value is present:
     * kind 1 tests h and kind 3 tests f against null. Required content is not tested.
     */
    private Block ifPresent(Block block) {
        // Kind 1 tests h and kind 3 tests f against null; required content returns the given block
        // unchanged.
        return content.isRequired() ?
                    block : block._if(this.kind == 1 ? h : Op.ne(f, Expr._null()))._then();
    }

    /**
     * Only element content is validated; pcdata values produce no validator calls, and kind 0
     * produces none at all.
     */
    @Override
    public void genValidate(Block block, Var validator) {
        DefinedClass outer = c.outerClass();
        switch (this.kind) {
        case 0 :
            break;
        case 1 :
        case 3 :
            if (content.isType("pcdata")) return;
            // Optional arrays are validated only when ifPresent's test holds, then each component
            // is passed to validator.validate.
            Fragment.iterate(c, ifPresent(block), f, "i")
                .invoke(validator, "validate")
                .arg(Expr.component(f, Expr.ref("i")));
            break;
        case 2 :
            // Kind 2 passes f itself to the validator, with no presence test.
            if (!content.isType("pcdata"))
                block.invoke(validator, "validate").arg(f);
            break;
        case 4 : {
            if (content.isType("pcdata")) return;

            // Kind 4 iterates the list and casts each i.next() to ValidatableObject before
            // validating it.
            block = Fragment.iterate(c, block, f, "i");
            com.sun.tools.xjc.gen.Class validatable = outer._import("javax.xml.bind", "ValidatableObject");
            Invocation o = Expr.invoke(Expr.ref("i"), "next");
            block.invoke(validator, "validate").arg(Expr.cast(validatable, o));
            break;
        }
        default :
            throw new UnexpectedKindException(this.kind);
        }
    }

    @Override
    public void genValidateThis(Block block) {
        // Nothing is checked for pcdata content whose value is not required.
        if (content.isType("pcdata") && !c.valueReq()) return;

        if (content.isRequired() || c.valueReq()) {
            // Absence is !h for kind 0 and f == null for other kinds; Fragment.throwStr then emits
            // MissingContentException with c.name().
            Block missingBlock = block._if((this.kind == 0) ?
                                Op.not(h) :
                                Op.eq(f, Expr._null()))._then();
            Fragment.throwStr(c, missingBlock, "javax.xml.bind", "MissingContentException",
                                c.name());
        }

        // For empty content, a non-null f holding any items is invalid: kind 4 tests size() and
        // other kinds length, e.g. a length 2 array throws InvalidContentException.
        if (content.isEmpty()) {
            Expression notNull = Op.ne(f, Expr._null());
            Expression check = (this.kind == 4) ?
                                        Op.cand(notNull,
                                                Op.ne(Expr.invoke(f, "size"), Expr.lit(0))) :
                                        Op.cand(notNull,
                                                Op.ne(Expr.ref(f, "length"), Expr.lit(0)));
            Block nestedIf = block._if(check)._then();
            nestedIf._throw(
                Expr._new(c.outerClass()
                                ._import("javax.xml.bind",
                                        "InvalidContentException"))
                    .arg(Expr.lit(c.name())));
        }

        // The at-most-one check is emitted only for inline, non-repeatable content where c.gc()
        // and c.valueRepeat() are both false.
        if (c.gc()) return;
        if (content.isRepeatable()) return;
        if (!c.inline()) return;
        if (c.valueRepeat()) return;

        if (this.kind == 4 || this.kind == 3 || this.kind == 1) {
            // Kinds 1, 3 and 4 then reject more than one item, e.g. a list of size 2 throws a
            // RuntimeException naming c.name().
            Expression check = (this.kind == 4) ?
                                        Op.gt(Expr.invoke(f, "size"), Expr.lit(1)) :
                                        Op.gt(Expr.ref(f, "length"), Expr.lit(1));

            Block nestedIf = block._if(check)._then();
            nestedIf._throw(
                Expr._new(c.outerClass()
                                ._import(com.sun.tools.xjc.gen.Package.LANG, "RuntimeException"))
                    .arg(Expr.lit(c.name())));
        }
    }

    @Override
    public void genToString(Block block, Var buf) {
            // Kinds 0, 2 and 4 get a guard and a label: kind 0 tests h, kinds 2 and 4 test f !=
            // null, and property "size" appends " size=". Kinds 1 and 3 go straight to
            // super.genToString without a label.
            if (this.kind != 3 && this.kind != 1) {
                block = block._if((this.kind != 0 && this.kind != 1) ?
                        Op.ne(f, Expr._null()) :
                        h)
                    ._then();
                block.invoke(buf, "append").arg(Expr.lit(" " + c.name() + "="));
            }
            // The superclass output lands inside the guarded block when one was added, so absent
            // values print nothing.
            super.genToString(block, buf);

    }

    /**
     * Builds atStart(n1) || atStart(n2) || ... over the names in set iteration order, e.g. {a, b}
     * gives atStart("a") || atStart("b"); a null or empty set gives atStart() with no argument.
     */
    private Expression anyAtStart(Var xmlscanner, HashSet rs) {
        Expression anyAtStartAdditionalCond;
        if (rs != null && rs.size() != 0) {
            String names[] = (String[]) rs.toArray(new String[0]);
            anyAtStartAdditionalCond = Expr.invoke(xmlscanner, "atStart")
                    .arg(Expr.lit(names[0]));
            for (int j = 1; j < names.length; j++) {
                anyAtStartAdditionalCond = Op.cor(anyAtStartAdditionalCond,
                        Expr.invoke(xmlscanner, "atStart").arg(Expr.lit(names[j])));
            }
        } else {
            anyAtStartAdditionalCond = Expr.invoke(xmlscanner, "atStart");
        }
        return anyAtStartAdditionalCond;
    }

    /**
     * Walks the content expression recursively: sequences and choices descend into each child,
     * element references add ref.name().id(), and any other expression adds nothing. Every call
     * receives and returns the same res, so names from all levels gather in one set and duplicates
     * collapse; null or empty child lists return res unchanged.
     */
    private HashSet findEltRefs(XBContentExpr xbcontentexpr, HashSet res)
    {
        if(xbcontentexpr instanceof XBSequence)
        {
            XBSequence xbsequence = (XBSequence)xbcontentexpr;
            if(xbsequence.contents() == null || xbsequence.contents().size() <= 0)
            {
                return res;
            }
            for (Iterator iter = xbsequence.contents().iterator(); iter.hasNext();)
            {
                XBContentExpr content = (XBContentExpr)iter.next();
                res.addAll(findEltRefs(content, res));
            }

            return res;
        }
        if(xbcontentexpr instanceof XBChoice)
        {
            XBChoice xbchoice = (XBChoice)xbcontentexpr;
            if(xbchoice.contents() == null || xbchoice.contents().size() <= 0)
            {
                return res;
            }
            for (Iterator iter = xbchoice.contents().iterator(); iter.hasNext();)
            {
                XBContentExpr content = (XBContentExpr)iter.next();
                res.addAll(findEltRefs(content, res));
            }

            return res;
        }
        if(xbcontentexpr instanceof XBElementRef)
        {
            XBElementRef ref = (XBElementRef)xbcontentexpr;
            // Only the name's id is stored, and those strings are what anyAtStart later passes to
            // atStart.
            res.add(ref.name().id());
        }
        return res;
    }

}
