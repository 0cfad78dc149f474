/*
 * Stand-in for JSR-75's javax.microedition.pim.PIM (the phone book), which no registry serves for MicroEmulator.
 * Only what the app calls. The phone's contacts are read from the plain text file contacts.txt in the
 * phone's folder (system property dalrerio.phone.dir, default run/phone), one "Name;+number" a line.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public abstract class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    public static PIM getInstance() {
        return new PIM() {
            // The mode argument is ignored here; JSR-75 throws IllegalArgumentException for a mode
            // that is not READ_ONLY, WRITE_ONLY or READ_WRITE.
            public PIMList openPIMList(int pimListType, int mode) throws PIMException {
                if (pimListType != CONTACT_LIST) {
                    throw new PIMException("only the contact list is kept");
                }
                final Vector<Contact> contacts = new Vector<Contact>();
                File file = new File(System.getProperty("dalrerio.phone.dir", "run/phone"), "contacts.txt");
                if (file.exists()) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                        for (String line; (line = in.readLine()) != null; ) {
                            String[] parts = line.split(";", 2);
                            if (parts.length == 2 && parts[0].trim().length() > 0 && parts[1].trim().length() > 0) {
                                contacts.addElement(contact(parts[0].trim(), parts[1].trim()));
                            }
                        }
                    } catch (IOException e) {
                        throw new PIMException(e.getMessage());
                    }
                }
                return new PIMList() {
                    public Enumeration items() {
                        return contacts.elements();
                    }

                    // Closing does nothing in this stub, so items() still works afterwards, unlike
                    // JSR-75, where a closed list throws PIMException.
                    public void close() {
                    }
                };
            }
        };
    }

    static Contact contact(final String name, final String number) {
        return new Contact() {
            public int countValues(int field) {
                return field == FORMATTED_NAME || field == TEL ? 1 : 0;
            }

            public String getString(int field, int index) {
                if (index != 0 || countValues(field) == 0) {
                    throw new IndexOutOfBoundsException("no value " + index + " for field " + field);
                }
                return field == TEL ? number : name;
            }
        };
    }

    public abstract PIMList openPIMList(int pimListType, int mode) throws PIMException;
}
