/*
 * Holds one chat message as public fields that the constructor fills in directly: id, text, user,
 * integer timestamp, outgoing flag and a date-group label.
 */
package de.i42.drwalter.chat.model;

public class Message {
    public int id;
    public String text;
    public User user;
    public int timestamp;
    public boolean outgoing;
    public String dateGroup;

    public Message(int id, String text, User user, int timestamp, boolean outgoing, String dateGroup) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.timestamp = timestamp;
        this.outgoing = outgoing;
        this.dateGroup = dateGroup;
    }
}
