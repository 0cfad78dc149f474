/*
 * Callback contract for receiving a single integer status value.
 */
package com.dorbevex.jabber;

public interface StatusListener {
	public void notify(int status);
}
