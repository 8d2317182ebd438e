/*
 * Holds chat state for a fragment: the session token, the user and chat ids, whether the chat was
 * set up, the id of the newest loaded message, the messages as LiveData, and one Timer with its
 * current task. The owner writes and reads these through plain accessors. Nothing here schedules
 * polling; the ViewModel only cancels the timer when it is cleared.
 */
package de.i42.drwalter.chat.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.i42.drwalter.chat.model.Message;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the chat session (token, user and chat ids), the loaded messages and the polling timer
 * across configuration changes of ChatFragment. The timer ends with the ViewModel.
 */
public class ChatViewModel extends ViewModel {

    private final MutableLiveData<List<Message>> messagesLiveData = new MutableLiveData<>();
    /**
     * There is a single Timer for the ViewModel's whole life. After onCleared cancels it,
     * scheduling on it throws IllegalStateException.
     */
    private final Timer timer = new Timer();
    /**
     * Holds the task the owner handed in last. setTask replaces the reference without cancelling
     * the old task.
     */
    private TimerTask task;

    private String sessionToken;
    private int userId;
    private int chatId;
    private boolean chatInitialized = false;
    /**
     * -1: no messages loaded yet
     */
    private int lastMessageId = -1;

    public MutableLiveData<List<Message>> getMessagesLiveData() {
        return messagesLiveData;
    }

    public Timer getTimer() {
        return timer;
    }

    public TimerTask getTask() {
        return task;
    }

    public void setTask(TimerTask task) {
        this.task = task;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public boolean isChatInitialized() {
        return chatInitialized;
    }

    public void setChatInitialized(boolean chatInitialized) {
        this.chatInitialized = chatInitialized;
    }

    public int getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(int lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancelling ends the timer thread and drops all scheduled tasks, so polling does not
        // outlive the ViewModel. A run already in progress is not interrupted.
        timer.cancel();
    }
}
