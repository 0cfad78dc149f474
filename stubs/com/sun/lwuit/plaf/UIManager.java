// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.plaf;

import java.util.Hashtable;

public class UIManager {
    private static final UIManager INSTANCE = new UIManager();
    public static UIManager getInstance() { return INSTANCE; }
    public void setThemeProps(Hashtable props) { }
}
