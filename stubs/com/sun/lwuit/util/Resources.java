// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The UI resource: a plain UTF-8 text file on the classpath (format in the header of
 * src/main/resources/forms.txt). Lines are split on '|'; field text is kept as is.
 * A root line ("form" or "container") starts a root; the lines after it belong to it.
 */
public class Resources {
    private final Hashtable roots = new Hashtable();

    private Resources() { }

    public static Resources open(String path) throws IOException {
        InputStream in = Resources.class.getResourceAsStream(path);
        if (in == null) throw new IOException("Resource not found: " + path);
        Resources r = new Resources();
        try {
            InputStreamReader rd = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            Vector root = null;
            for (int ch = rd.read(); ; ch = rd.read()) {
                if (ch != -1 && ch != '\n') { if (ch != '\r') line.append((char) ch); continue; }
                String l = line.toString();
                line.setLength(0);
                if (l.length() > 0 && l.charAt(0) != '#') {
                    String[] f = split(l);
                    if ("form".equals(f[0]) || "container".equals(f[0])) {
                        root = new Vector();
                        r.roots.put(f[1], root);
                    }
                    if (root == null) throw new IOException("Line outside a root: " + l);
                    root.addElement(f);
                }
                if (ch == -1) break;
            }
        } finally {
            in.close();
        }
        return r;
    }

    private static String[] split(String l) {
        Vector v = new Vector();
        int from = 0;
        for (int i = l.indexOf('|'); i >= 0; i = l.indexOf('|', from)) { v.addElement(l.substring(from, i)); from = i + 1; }
        v.addElement(l.substring(from));
        while (v.size() < 3) v.addElement("");
        String[] f = new String[v.size()];
        v.copyInto(f);
        return f;
    }

    /** The lines of a root (first: the root line), each split on '|'; null if absent. */
    public String[][] getUI(String name) {
        Vector v = (Vector) roots.get(name);
        if (v == null) return null;
        String[][] rows = new String[v.size()][];
        v.copyInto(rows);
        return rows;
    }

    /** No themes in the plain resource. */
    public String[] getThemeResourceNames() { return new String[0]; }

    public Hashtable getTheme(String name) { return new Hashtable(); }
}
