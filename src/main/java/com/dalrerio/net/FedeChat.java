package com.dalrerio.net;

import com.dorbevex.jabber.Session;
import com.dorbevex.jabber.xml.JabberInputHandler;
import com.dorbevex.wocky.JabberModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import userclasses.StateMachine;

/**
 * One turn of the live chat: reads the BOSH answer that SendChatXML2/3 left in machine.chatIS and
 * parses its stanzas into the model's packet queue; with no answer waiting, or one that broke off, keeps the
 * polling going.
 */
public class FedeChat {

    public JabberModel chatModel;

    public FedeChat(StateMachine machine) {
        chatModel = machine.chatModel;
        InputStream in;
        synchronized (machine) {
            in = machine.chatIS;
            machine.chatIS = null;
        }
        try {
            if (in == null) {
                chatModel.poll();
                return;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] chunk = new byte[512];
            for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
                answer.write(chunk, 0, n);
            }
            in.close();
            chatModel.received(new String(answer.toByteArray(), "UTF-8"));
            new JabberInputHandler(chatModel.queue).process(new Session(new ByteArrayInputStream(answer.toByteArray()), chatModel));
        } catch (IOException e) {
            e.printStackTrace();
            chatModel.received(""); // the answer is lost, not waited for: the polling goes on
        }
    }
}
