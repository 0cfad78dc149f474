// Stands in for the xmlstreamparser library's Node (an XML element seen by the streaming parser); no registry serves it.
package xmlstreamparser;

import java.util.Hashtable;

public class Node {
    public String name;
    public String text;
    Hashtable attributes = new Hashtable();
    StringBuffer content = new StringBuffer();

    /** The attribute's value (entities decoded), or null when the element has none. */
    public String getValue(String attr) {
        return (String) attributes.get(attr);
    }

    public String toString() {
        return "<" + name + " " + attributes + ">" + (text == null ? "" : text);
    }
}
