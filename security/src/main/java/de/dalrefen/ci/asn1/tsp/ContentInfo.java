/*
 * Parses a ContentInfo, an object identifier followed by optional content wrapped in a constructed
 * context tag. Subclasses choose the content parser through generateContent. Both definite and
 * indefinite lengths are handled: for a definite length the end offset is known up front, while
 * for an indefinite one it is found by consuming end-of-contents markers after the type, after the
 * wrapped content and after the whole sequence.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.ContentType;
import de.dalrefen.ci.asn1.cms.Tag;

import java.io.IOException;

/**
 * <pre>
 *   ContentInfo ::= SEQUENCE {
 *        contentType ContentType,
 *        content
 *                [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }
 *
 *        ContentType ::= OBJECT IDENTIFIER
 * </pre>
 */
public abstract class ContentInfo extends ANY implements Dumpable {

    ContentType contentType;
    ANY content;
    
    public ContentInfo(Run _run) throws ParseException{
        super(_run, false);
        byte tag = _run.next();
        // When implicit is set the SEQUENCE check is skipped, but the tag byte is still consumed.
        if (! implicit && tag != ASN1.SEQUENCE) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
        } 
        int len = _run.readLength();
        boolean indef = len == Run.INDEF_LEN;
        // end is -1 in the indefinite case and is only compared when indef is false; setEnd then
        // waits until the closing marker has been read.
        int end = indef ? -1 : _run.pos() + len;
        if (! indef) setEnd(end);

        // content type
        contentType = new ContentType(_run);
        if (indef){
            // check for end TAG
            byte endByte = _run.get();
            // An end-of-contents marker right after the type means there is no content, and its
            // two bytes are consumed here.
            if (endByte == Tag.END_OF_CONTENT){
                _run.next();// skip
                _run.next();// skip
                return;
            }
        } 
        // content
        tag = _run.get();
        // The context wrapper's tag is consumed and its own length read, so generateContent starts
        // at the inner value.
        if ((indef || _run.pos() < end) && ASN1.Factory.isTaggedConstructed(tag)){
            _run.next();

            int contentLen = _run.readLength(); 
            boolean contentIndef = contentLen == Run.INDEF_LEN;

            content = generateContent(contentType, _run) ;
            if (contentIndef){
                // check for end TAG
                byte endByte = _run.get();
                if (endByte == Tag.END_OF_CONTENT){
                    _run.next();// skip
                    _run.next();// skip
                }
            }
        }
        if (indef){
            // check for end TAG
            byte endByte = _run.get();
            if (endByte == Tag.END_OF_CONTENT){
                _run.next();// skip
                _run.next();// skip
                setEnd(_run.pos());
            }
        }
    }
    
    
    /**
     * Returns the parsed content for the given type; a null result leaves content null, and dump
     * then prints only the type.
     */
    protected abstract ANY generateContent(ContentType _contentType, Run _run) throws ParseException;

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        w.write(ContentType.nameFor(contentType) + " (" + contentType + ")"); // NOI18N
        if (content != null){
            w.newLine();
            if (content instanceof Dumpable){
                ((Dumpable)content).dump(w);
            } else {
                w.write(content.toString());
            }
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }

    public OBJECTIDENTIFIER getContentType() {
        return contentType;
    }

    public ANY getContent() {
        return content;
    }
}
