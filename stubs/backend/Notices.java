/*
 * Part of the stand-in for the app's backend server (see BackendServer): what the front page and the
 * profile pages read from the account data (notifications, share-contacts requests, profile pictures).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Notices {

    public Notices(BackendServer server) {
        Accounts a = server.accounts;
        // mentioneeID -> category+objectID+mentionerName+notificationID, newest first
        server.on("GetNotifications", r -> {
            List<Object> out = new ArrayList<Object>();
            synchronized (a) {
                for (int i = a.notifications.size() - 1; i >= 0; i--) {
                    Accounts.Notification n = a.notifications.get(i);
                    if (n.mentioneeID == r.getInt("mentioneeID")) {
                        Collections.addAll(out, n.category, n.objectID, a.name(n.mentionerID), n.id);
                    }
                }
            }
            return Posts.join(out);
        });
        // requesteeUserID -> the requesters' userIDs
        server.on("GetShareContactRequests", r -> {
            Accounts.User u = a.user(r.getInt("requesteeUserID"));
            synchronized (a) {
                return u == null ? "" : Posts.join(new ArrayList<Object>(u.shareRequestsFrom));
            }
        });
        // notificationID -> true when it was there
        server.on("RemoveNotification", r -> {
            synchronized (a) {
                for (Iterator<Accounts.Notification> it = a.notifications.iterator(); it.hasNext(); ) {
                    if (it.next().id == r.getInt("notificationID")) {
                        it.remove();
                        return "true";
                    }
                }
            }
            return "false";
        });
        // requesteeUserID, requesterUserID -> true when the request was there; accepting makes both contacts
        server.on("RejectShareContactsRequest", r -> answer(a, r, false));
        server.on("AcceptShareContactsRequest", r -> answer(a, r, true));
        // userID -> the profile picture's bytes (empty when there is none)
        server.on("GetProfilePic", r -> {
            Accounts.User u = a.user(r.getInt("userID"));
            return u == null || u.profilePic == null ? new byte[0] : u.profilePic;
        });
    }

    private static String answer(Accounts a, BackendServer.Request r, boolean accept) {
        Accounts.User requestee = a.user(r.getInt("requesteeUserID"));
        Accounts.User requester = a.user(r.getInt("requesterUserID"));
        synchronized (a) {
            if (requestee == null || requester == null || !requestee.shareRequestsFrom.remove(requester.id)) {
                return "false";
            }
            if (accept) {
                requester.shareRequestsFrom.remove(requestee.id);
                requestee.contacts.add(requester.id);
                requester.contacts.add(requestee.id);
            }
        }
        return "true";
    }
}
