/*
 * Part of the stand-in for the app's backend server (see BackendServer): the lists and names of the
 * files sent with /FileUpload nature=file_send (kept by Files), and the settings a user saves.
 */
package backend;

public class FileSends {

    public FileSends(BackendServer server) {
        // userID -> senderID+senderName+fileName+sendID per file received, newest first
        server.on("GetFileSenderList", r -> server.files.list("file_send", r.getInt("userID"), true));
        // userID -> recipientID+recipientName+fileName+sendID per file sent, newest first
        server.on("GetFileRecipientList", r -> server.files.list("file_send", r.getInt("userID"), false));
        // fileSendID -> the file's name (empty when there is none)
        server.on("GetFileSendFileName", r -> {
            Files.FileSend f = server.files.send(r.getInt("fileSendID"));
            return f == null ? "" : f.fileName;
        });
        // userID, firstName, lastName, currentNumber (digits), sex, email, shareNumber, shareEmail,
        // disableSubscriptions, canBeCalled -> ok (empty names and a number that is not digits keep the old ones)
        server.on("UpdateDetails", r -> {
            Accounts.User u = server.accounts.user(r.getInt("userID"));
            if (u == null) {
                return "false";
            }
            synchronized (server.accounts) {
                u.firstName = r.get("firstName").trim().isEmpty() ? u.firstName : r.get("firstName").trim();
                u.lastName = r.get("lastName").trim().isEmpty() ? u.lastName : r.get("lastName").trim();
                u.currentNumber = r.get("currentNumber").matches("[0-9]+") ? r.get("currentNumber") : u.currentNumber;
                u.sex = r.get("sex").matches("Male|Female") ? r.get("sex") : "?";
                u.email = r.get("email");
                u.shareNumber = r.get("shareNumber").equals("true");
                u.shareEmail = r.get("shareEmail").equals("true");
                u.disableSubscriptions = r.get("disableSubscriptions").equals("true");
                u.cannotBeCalled = !r.get("canBeCalled").equals("true");
            }
            return "ok";
        });
    }
}
