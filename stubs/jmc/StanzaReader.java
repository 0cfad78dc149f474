// Stands in for the library class jmc.StanzaReader, only imported and declared (never used) by JabberInputHandler; no registry serves it.
package jmc;

public class StanzaReader {
}
