/*
 * Collects the messages and conversations from a response, each kept in a HashMap keyed by its id,
 * together with an invoice string. Putting an item whose id is already present replaces the
 * earlier one, and the counts are the map sizes.
 */
package com.mitetro.common.android.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Messages extends ModelBase<Messages> {

	private Map<String, Message> myMessages = new HashMap<>();
	private Map<String, Conversation> myConversations = new HashMap<>();
	private String myInvoice;

	public Message getMessage(String messageId) {
		return myMessages.get(messageId);
	}

	/**
	 * Returns a new list on each call, in no defined order because it comes from a HashMap's
	 * values.
	 */
	public List<Message> getMessages() {
		return new ArrayList<>(myMessages.values());
	}

	public void putMessage(Message message) {
		myMessages.put(message.getId(), message);
	}

	public Conversation getConversation(String conversationId) {
		return myConversations.get(conversationId);
	}

	public void putConversations(Conversation conversation) {
		myConversations.put(conversation.getId(), conversation);
	}

	public int getMessageCount() {
		return myMessages.size();
	}

	public int getConvoCount() {
		return myConversations.size();
	}

	/**
	 * Returns the live map, so changes made by callers alter this object's conversations.
	 */
	public Map<String, Conversation> getConversations() {
		return myConversations;
	}

	public String getInvoice() {
		return myInvoice;
	}

	public void setInvoice(String invoice) {
		myInvoice = invoice;
	}

	@Override
	public String toString() {
		return "Messages{" +
		        "myMessages=" + myMessages +
		        ", myConversations=" + myConversations +
		        ", myInvoice='" + myInvoice + '\'' +
		        '}';
	}
}
