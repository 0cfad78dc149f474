/*
 * Defines a Thread subclass that keeps the state machine and the file name passed to its
 * constructor.
 */
package com.dalrerio.threads;

import com.sun.lwuit.Form;

import userclasses.StateMachine;

public class ReadFile extends Thread{
    StateMachine machine;
    Form currentForm;
    String fileName;
    byte res[];
    int index;
    
    public ReadFile(StateMachine machine, String fileName){
        this.machine = machine;
        this.fileName = fileName;
    }
    
    public void run(){
    }
}
