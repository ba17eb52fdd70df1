/*
 * Wraps one Message in an object of its own, handed in at construction and read back through
 * getMessage.
 */
package com.mitetro.common.android.pojo;

public class MessageRequestWrapper {

	private Message myMessage;

	public MessageRequestWrapper(Message value) {
		myMessage = value;
	}

	public Message getMessage() {
		return myMessage;
	}

	@Override
	public String toString() {
		return "MessageRequestWrapper{" +
		        "myMessage=" + myMessage +
		        '}';
	}
}
