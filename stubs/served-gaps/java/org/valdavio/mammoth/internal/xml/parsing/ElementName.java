// Stand-in for a class of the docx-reading library the tree carries under a renamed package (org.valdavio.mammoth):
// only SimpleSax of it is in the tree; this is the piece it names, as SimpleSax uses it.
package org.valdavio.mammoth.internal.xml.parsing;

import java.util.Objects;

/** An element or attribute name: namespace URI plus local name. */
public final class ElementName {
    private final String uri;
    private final String localName;

    public ElementName(String uri, String localName) {
        this.uri = uri;
        this.localName = localName;
    }

    public String getUri() {
        return uri;
    }

    public String getLocalName() {
        return localName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ElementName)) {
            return false;
        }
        ElementName other = (ElementName) obj;
        return Objects.equals(uri, other.uri) && Objects.equals(localName, other.localName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, localName);
    }

    @Override
    public String toString() {
        return uri == null || uri.isEmpty() ? localName : "{" + uri + "}" + localName;
    }
}
