// Stands in for the xmlstreamparser library's Parser: an incremental XML parser fed one character at a
// time, so a still-open root (an XMPP stream) is reported at once; no registry serves it.
package xmlstreamparser;

import java.util.Vector;

import util.ExceptionListener;

public class Parser {
    /** The raw token being read (a tag or a text run). */
    public StringBuffer buffy = new StringBuffer();
    ParserListener listener;
    Vector open = new Vector();
    boolean inTag;
    char quote;

    public Parser(ParserListener listener, ExceptionListener exceptionListener) {
        this.listener = listener;
    }

    public void parse(char c) {
        if (!inTag) {
            if (c != '<') {
                if (!open.isEmpty()) ((Node) open.lastElement()).content.append(c);
                return;
            }
            inTag = true;
            buffy.setLength(0);
            return;
        }
        if (quote != 0) {
            if (c == quote) quote = 0;
        } else if ((c == '"' || c == '\'') && buffy.length() > 0 && buffy.charAt(0) != '!') {
            quote = c;
        } else if (c == '>' && !(buffy.toString().startsWith("!--") && !buffy.toString().endsWith("--"))) {
            inTag = false;
            tag(buffy.toString());
            return;
        }
        buffy.append(c);
    }

    void tag(String t) {
        if (t.startsWith("?xml")) {
            listener.prologEnd(element(t.substring(1, t.length() - 1)));
        } else if (t.startsWith("/")) {
            if (open.isEmpty()) return;
            Node n = (Node) open.lastElement();
            open.removeElementAt(open.size() - 1);
            n.text = decode(n.content.toString());
            listener.nodeEnd(n);
        } else if (!t.startsWith("?") && !t.startsWith("!")) {
            boolean empty = t.endsWith("/");
            Node n = element(empty ? t.substring(0, t.length() - 1) : t);
            open.addElement(n);
            listener.nodeStart(n);
            if (empty) tag("/" + n.name);
        }
    }

    /** A node from a tag's name and attributes. */
    static Node element(String t) {
        Node n = new Node();
        int i = 0;
        while (i < t.length() && !Character.isWhitespace(t.charAt(i))) i++;
        n.name = t.substring(0, i);
        for (int eq = t.indexOf('=', i); eq > 0; eq = t.indexOf('=', i)) {
            int q = eq + 1;
            while (t.charAt(q) != '"' && t.charAt(q) != '\'') q++;
            int end = t.indexOf(t.charAt(q), q + 1);
            n.attributes.put(t.substring(i, eq).trim(), decode(t.substring(q + 1, end)));
            i = end + 1;
        }
        return n;
    }

    static String decode(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            int semi = s.indexOf(';', i);
            if (s.charAt(i) != '&' || semi < 0) {
                b.append(s.charAt(i));
                continue;
            }
            String e = s.substring(i + 1, semi);
            i = semi;
            if (e.startsWith("#x")) b.append((char) Integer.parseInt(e.substring(2), 16));
            else if (e.startsWith("#")) b.append((char) Integer.parseInt(e.substring(1)));
            else b.append("lt".equals(e) ? '<' : "gt".equals(e) ? '>' : "quot".equals(e) ? '"' : "apos".equals(e) ? '\'' : '&');
        }
        return b.toString();
    }
}
