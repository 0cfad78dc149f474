// Stands in for LWUIT (com.sun.lwuit); a plain stand-in written from the callers, drawing on MIDP lcdui.
package com.sun.lwuit.animations;

/** Transitions are accepted and ignored (no animation in this stand-in). */
public abstract class Transition {
}
