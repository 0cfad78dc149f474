/*
 * Stand-in for JSR-75's javax.microedition.pim.PIMItem (see PIM): only what the app calls.
 */
package javax.microedition.pim;

public interface PIMItem {

    int countValues(int field);

    String getString(int field, int index);
}
