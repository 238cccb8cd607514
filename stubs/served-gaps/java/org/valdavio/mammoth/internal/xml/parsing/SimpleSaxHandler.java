// Stand-in for a class of the docx-reading library the tree carries under a renamed package (org.valdavio.mammoth):
// only SimpleSax of it is in the tree; this is the piece it names, as SimpleSax uses it.
package org.valdavio.mammoth.internal.xml.parsing;

import java.util.Map;

/** The three SAX events SimpleSax passes on. */
public interface SimpleSaxHandler {
    void startElement(ElementName name, Map<ElementName, String> attributes);

    void endElement();

    void characters(String string);
}
