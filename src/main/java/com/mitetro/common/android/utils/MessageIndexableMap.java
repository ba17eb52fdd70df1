package com.mitetro.common.android.utils;

import com.mitetro.common.android.pojo.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class that allows messages to be map accessed via it ID or position
 */
public class MessageIndexableMap implements Iterable<Message> {

    /**
     * The object wasn't found in the map
     */
    public static final int MESSAGE_NOT_FOUND = -1;

    /**
     * Invariant: myKeysIndexes maps each message id to that message's index in myList.
     */
    ArrayList<Message> myList = new ArrayList<>();

    Map<String, Integer> myKeysIndexes= new HashMap<>();

    public MessageIndexableMap() {
    }

    public MessageIndexableMap(Message[] messages) {
        this();
        addAll(messages);
    }

    /**
     * Insert at a given position and rebuild the messages indexes
     * @param position of the insertion
     * @param message the message to insert
     */
    public void insert(int position, Message message) {
        // Inserting shifts later items, so every index is rebuilt from scratch. Example: inserting
        // x at 1 into [a,b] gives [a,x,b] with a→0, x→1, b→2. During the rebuild, a later message
        // whose id is already present is dropped.
        myList.add(position, message);
        ArrayList<Message> tmpList = myList;
        myList = new ArrayList<>();
        myKeysIndexes.clear();
        addAll(tmpList);
    }

    /**
     * Add the message to the map 
     */
    public void add(Message message) {
        String messageId = message.getId();

        // Duplicate ids are ignored, so the first message added with an id is kept.
        if (myKeysIndexes.containsKey(messageId))
            return;

        myKeysIndexes.put(messageId, myList.size());
        myList.add(message);
    }

    /**
     * Add a list of messages to the map
     */
    public void addAll(Message[] messageList) {
        for (Message message : messageList) {
            add(message);
        }
    }

    public void addAll(List<Message> messageList) {
            for (Message message : messageList) {
                add(message);
            }
        }

    public int size() {
        return myList.size();
    }

    /**
     * Remove the message from the map
     * @param message the msg to remove
     */
    public void remove(Message message) {
        // The index is unboxed to a primitive int, so ArrayList.remove(int) removes by position.
        // An unknown id makes the unboxing throw.
        int index = myKeysIndexes.remove(message.getId());
        myList.remove(index);
        // Later messages shift down by one, so their indexes are updated to match.
        for (int i = index; i < myList.size(); i++) {
            myKeysIndexes.put(myList.get(i).getId(), i);
        }
    }

    /**
     * Update the message, the key must exists <br>
     * This does not change the indexes of the messages
     */
    public void update(Message message) {
        String messageId = message.getId();
        // An unknown id is a no-op rather than an append.
        if (!myKeysIndexes.containsKey(messageId))
            return;

        int index = myKeysIndexes.get(message.getId());
        myList.set(index, message);
    }

    /**
     * Update the message at given position <br>
     * This changes the index of the messages
     */
    public void updatePos(Message message, int position) {
        // Valid positions are 0 to size()-1.
        if(position < 0 || position >= myList.size())
            throw new ArrayIndexOutOfBoundsException("The position " + position + " is out of bounds. " +
                "it should be between 0 and " + myList.size());

        Message oldMsg = myList.get(position);
        // The replaced message's id no longer resolves, and the new id points to this position.
        myKeysIndexes.remove(oldMsg.getId());

        myKeysIndexes.put(message.getId(), position);
        myList.set(position, message);
    }

    public int getMessagePos(String messageId) {

        if (myKeysIndexes.containsKey(messageId))
            return myKeysIndexes.get(messageId);

        // Returns -1 when the id was never added.
        return MESSAGE_NOT_FOUND;
    }

    @Override
    public Iterator<Message> iterator() {
            return myList.iterator();
    }
}
