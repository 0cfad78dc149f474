/*
 * Replaces machine.chat with a new FedeChat every half second for as long as machine.onChat stays
 * true; an exception is printed and the loop goes on.
 */
package com.dalrerio.threads;

import com.dalrerio.net.FedeChat;

import userclasses.StateMachine;

public class StartChat extends Thread {

    StateMachine machine;

    public StartChat(StateMachine machine) {
        this.machine = machine;
    }

    public void run() {
        while (machine.onChat) {
            try {
                machine.chat = new FedeChat(machine);
                sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
