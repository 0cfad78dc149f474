/*
 * Tests the phone book screens. start() adds three users, logs Ann in and writes a contacts.txt of
 * three entries to the phone directory; two of the entries are Bob's and Cy's numbers, Cy's with
 * spaces. Invite writes one line per ticked number to sms.txt, which the tests read back. Exchange
 * Contacts lists only the entries that match users, and it adds Ann to the chosen users'
 * shareRequestsFrom. a_ to c_ share sms.txt in name order, and d_ replaces it with a directory and
 * removes that directory again.
 */
package com.dalrerio.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppDriver.waitUntil;

import backend.Accounts;
import com.sun.lwuit.List;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testsupport.AppDriver;

/** The phone book: tell a pal by SMS, exchange contacts with the registered ones. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhoneBookTest {
    static AppDriver app;
    static Accounts.User ann, bob, cy;
    static File sms;

    @BeforeClass
    public static void start() throws Exception {
        app = AppDriver.start();
        ann = app.backend.accounts.add("Ann", "Lee", "254700000501", "pw", "ann5");
        bob = app.backend.accounts.add("Bob", "Ray", "254700000502", "pw", "bob5");
        cy = app.backend.accounts.add("Cy", "Day", "254700000503", "pw", "cy5");
        // Each line is name;number, and Zed's number matches no user, so the registered list in c_
        // has 2 rows.
        Files.write(new File(app.phoneDir, "contacts.txt").toPath(),
                "Bobby;+254700000502\nZed Moe;+15550001111\nCy Day;+254 700 000 503\n".getBytes());
        sms = new File(app.phoneDir, "sms.txt");
        app.login("+254700000501", "pw");
    }

    @Test
    public void a_tellPalTextsTheTickedNumbersOnly() throws Exception {
        List book = openTellPal(true);
        assertEquals(3, book.size());
        // Rows 0 and 2 (Bobby and Cy Day) are ticked by selecting them.
        app.select("ContactList", 0);
        app.select("ContactList", 2);
        app.command("Invite");
        assertEquals("Your contact has been invited.", app.waitForAlert());
        String sent = new String(Files.readAllBytes(sms.toPath()));
        // sms.txt holds number, tab, message for each ticked entry, with the number kept as
        // written, spaces included; split drops the trailing empty piece, so "a\nb\n" counts as 2
        // lines and Zed got none.
        assertTrue(sent, sent.startsWith("+254700000502\tHey! Let's communicate"));
        assertTrue(sent, sent.contains("\n+254 700 000 503\tHey!"));
        assertEquals(sent, 2, sent.split("\n").length);
    }

    @Test
    public void b_inviteWithNoneTickedSendsNoSMS() throws Exception {
        // The length before and after shows that an invite with nothing ticked still alerts
        // success but writes nothing; this time the command, not the button, opens TellPal.
        long before = sms.length();
        openTellPal(false);
        app.command("Invite");
        assertEquals("Your contact has been invited.", app.waitForAlert());
        assertEquals(before, sms.length());
    }

    @Test
    public void c_exchangeSendsRequestsToTheTickedRegisteredContacts() throws Exception {
        openTellPal(true);
        app.command("Exchange Contacts");
        app.waitForForm("RegisteredContacts");
        List registered = (List) app.find("ContactList");
        assertEquals(2, registered.size());
        // After these steps the check box on the current form reads ticked, and Exchange must send
        // a request to Cy only, with none to Bob.
        app.select("ContactList", 0);
        app.press("isContactSelected");
        app.select("ContactList", 1);
        assertTrue(app.machine.findIsContactSelected(app.current()).isSelected());
        app.command("Exchange");
        waitUntil(() -> cy.shareRequestsFrom.contains(ann.id));
        assertTrue(bob.shareRequestsFrom.isEmpty());
    }

    @Test
    public void d_aFailedInviteIsNotReportedAsSent() throws Exception {
        Files.delete(sms.toPath());
        assertTrue(sms.mkdir()); // the phone cannot send: its SMS record cannot be written
        try {
            openTellPal(true);
            app.select("ContactList", 1);
            app.command("Invite");
            String error = app.waitForAlert();
            assertTrue(error, error.contains("sms.txt"));
            // The pause gives the app time to show any further alert or form before the test
            // checks that TellPal is still current.
            Thread.sleep(500);
            assertEquals("TellPal", app.current().getName()); // no "invited" alert and no menu after the error
        } finally {
            // The directory is empty, so delete removes it and sms.txt can be written again
            // afterwards.
            sms.delete();
        }
    }

    /** DalreRio menu, then the TellPal button or command: the phone book with check boxes. */
    static List openTellPal(boolean button) throws Exception {
        // Starts from the front page, so the helper works whatever form the previous test left.
        app.machine.frontPage.show();
        app.waitForForm("FrontPage2");
        app.command("Communicate");
        app.waitForForm("DalreRio");
        if (button) {
            app.press("TellPalButton");
        } else {
            app.command("Tell Pal");
        }
        app.waitForForm("TellPal");
        return (List) app.find("ContactList");
    }
}
