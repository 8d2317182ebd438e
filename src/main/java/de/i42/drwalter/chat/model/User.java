package de.i42.drwalter.chat.model;

/**
 * Plain holder for the author of a chat message, as the backend sends it with each message.
 */
public class User {
    public int id;
    public String email;
    public String name;
    public String username;

    /**
     * Values are stored as given. None of them is checked for null.
     */
    public User(int id, String email, String name, String username) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.username = username;
    }
}
