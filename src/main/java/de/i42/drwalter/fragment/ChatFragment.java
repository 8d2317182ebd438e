package de.i42.drwalter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.chat.adapter.MessageListAdapter;
import de.i42.drwalter.chat.api.ChatApi;
import de.i42.drwalter.chat.model.Message;
import de.i42.drwalter.chat.model.User;
import de.i42.drwalter.chat.view.VerticalSpaceItemDecoration;
import de.i42.drwalter.chat.viewmodel.ChatViewModel;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.DateHelper;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.DialogHelper;
import de.i42.drwalter.core.utils.KeyboardHelper;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.AppEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

/**
 * Dieses Fragment, zeigt den Chat für das Gespräch mit einem Berater zwischen dem App-Nutzer und dem Backend.
 */
public class ChatFragment extends BaseFragment implements ChatApi.OnLoginListener, ChatApi.OnJoinListener,
        ChatApi.OnSendListener, ChatApi.OnLoadMessagesListener {
    private MessageListAdapter messageListAdapter;

    /**
     * Intervall (in Sekunden) für das Neuladen der Chatnachrichten vom Backend
     */
    public static final int PERIOD = 10;

    /**
     * Maximale Anzahl der Chatnachrichten, die vom Backend geladen werden sollen
     */
    public static final int LIMIT = 100;

    private AppEditText editText;
    private RecyclerView recyclerView;
    private AppButton sendButton;
    private String sentText;

    ChatViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(ChatViewModel.class);

        Observer<List<Message>> observer = new Observer<List<Message>>() {
            @Override
            public void onChanged(List<Message> messages) {
                // The welcome message goes into a copy: the view model's list is observed again
                // when the fragment is recreated.
                messages = new ArrayList<>(messages);
                // An empty history shows only the welcome message with the current time.
                if (messages.size() == 0)
                    messages.add(getWelcomeMessage());
                else if (messages.size() < LIMIT){
                    Message firstMessage = messages.get(0);
                    // The welcome message now carries the date header, so the first real message's
                    // header is cleared to avoid showing it twice.
                    firstMessage.dateGroup = null; // Wird zur Anzeige des Datums oberhalb der ersten Nachricht verwendet
                    messages.add(0, getWelcomeMessage(firstMessage.timestamp));
                }

                messageListAdapter.clear();
                messageListAdapter.addAll(messages);
                messageListAdapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(messages.size() - 1);
            }

            // Timestamps are seconds; milliseconds are divided by 1000 and cast to int.
            private Message getWelcomeMessage() { return getWelcomeMessage((int)(new Date().getTime() / 1000)); }

            private Message getWelcomeMessage(int timestamp) {
                // Id -1 marks the welcome message as local, not from the backend.
                User user = new User(-1, "", "", "");
                // Converted back to milliseconds with 1000L so the multiplication does not
                // overflow int.
                String dateGroup = DateHelper.formatDate(getContext(), new Date(timestamp * 1000L), getContext().getString(R.string.chat_date_format));
                return new Message(-1, getContext().getString(R.string.chat_welcome_text), user, timestamp, false, dateGroup);
            }
        };

        viewModel.getMessagesLiveData().observe(this, observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        recyclerView = view.findViewById(R.id.recyclerview_message_list);
        editText = view.findViewById(R.id.edit_text);
        sendButton = view.findViewById(R.id.send_button);

        // Scrollt ans Ende der Chatansicht, wenn die Bildschirmtastatur erscheint
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    final List<Message> messages = viewModel.getMessagesLiveData().getValue();

                    if (messages != null && messages.size() > 0){
                        // Scrollt erst nach der Dauer einer kurzen Animation ganz nach unten
                        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                        // Runs on the UI thread after the short animation duration in milliseconds.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.smoothScrollToPosition(messages.size() - 1);
                            }
                        }, duration);
                    }
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending is possible only after login and join have succeeded.
                if (viewModel.isChatInitialized()) {
                    sentText = editText.getText().toString();
                    ChatApi.send(ChatFragment.this, getContext().getApplicationContext(), viewModel.getSessionToken(),
                            viewModel.getUserId(), viewModel.getChatId(), sentText);

                    editText.getText().clear();

                    // Versteckt Tastatur, sobald Nachricht abgesendet wurde
                    KeyboardHelper.hideKeyboard(getActivity());
                }
            }
        });

        messageListAdapter = new MessageListAdapter(getContext(), new ArrayList<Message>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(messageListAdapter);

        int height = (int) getResources().getDimension(R.dimen.chat_divider_height);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(height));

        DefaultConfig config = DefaultConfig.getInstance(getContext());

        // Starts the chain login, join and then polling; each step is triggered by the previous
        // step's callback.
        ChatApi.login(this, getContext().getApplicationContext(), config.getDeviceId());

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Polling stops while the fragment is not visible and restarts in onResume.
        cancelTask();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only resumes polling if the chat was already joined; otherwise onJoinFinish starts it.
        if (viewModel.isChatInitialized())
            loadMessages(0, PERIOD);
    }

    @Override
    public String getTitle(Context context) { return context.getString(R.string.consultant_title); }

    @Override
    public HeaderDecorator getHeader(Context context) { return new TextHeaderDecorator(getTitle(context)); }

    @Override
    public void onLoginFinish(String sessionToken, int userId, int chatId) {
        viewModel.setSessionToken(sessionToken);
        viewModel.setUserId(userId);
        viewModel.setChatId(chatId);

        // An answer that arrives after the chat was closed or recreated joins nothing.
        if (getContext() == null)
            return;
        ChatApi.join(this, getContext().getApplicationContext(), sessionToken, chatId);
    }

    @Override
    public void onLoginFail(Exception e) {
        showError(e, null);
    }

    @Override
    public void onJoinFinish(String sessionToken, int userId, int chatId) {
        // Marks the chat as ready before polling begins, so onResume and the send button may use
        // it.
        viewModel.setChatInitialized(true);
        loadMessages(0, PERIOD);
    }

    @Override
    public void onJoinFail(Exception e) {
        showError(e, null);
    }

    @Override
    public void onSendFinish() {
        // Restarts polling immediately so the sent message shows up without waiting for the next
        // interval.
        loadMessages(0, PERIOD);
    }

    @Override
    public void onSendFail(Exception e) {
        showError(e, sentText);
    }

    @Override
    public void onLoadMessagesFinish(List<Message> messages) {
        // Observer des LiveData-Objektes wird nur informiert, wenn sich Daten geändert haben
        if (messages != null && messages.size() > 0){
            // The id of the last message decides whether anything changed; e.g. the same last id
            // 42 twice skips the update.
            int newLastId = messages.get(messages.size() - 1).id;

            if (newLastId != viewModel.getLastMessageId()){
                viewModel.getMessagesLiveData().postValue(messages);
                viewModel.setLastMessageId(newLastId);
            }
        }
        else{
            // An empty result is posted only once: -1 means nothing loaded yet, and 0 afterwards
            // prevents repeated welcome-only refreshes.
            if (viewModel.getLastMessageId() == -1) {
                viewModel.getMessagesLiveData().postValue(messages);
                viewModel.setLastMessageId(0);
            }
        }
    }

    @Override
    public void onLoadMessagesFail(Exception e) {
        //TODO: Exception Dialog anzeigen
    }

    /**
     * Shows the error in an alert and puts an unsent text back into the input. The API callbacks
     * arrive on a worker thread, so this is posted to the UI thread.
     */
    private void showError(final Exception e, final String unsentText) {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing())
                    return;
                if (unsentText != null)
                    editText.getText().insert(0, unsentText);
                DialogHelper.alert(activity.getString(R.string.alert_error_title), e.getLocalizedMessage(), activity);
            }
        });
    }

    /**
     * Lädt Chatnachrichten vom Backend in regelmäßigen Interval
     * @param delay Verzögerung mit starten des Timers (in Millisekunden)
     * @param period Intervall (in Sekunden)
     */
    private void loadMessages(int delay, int period) {
        // Not after the chat was closed or recreated: its timer may already be cancelled.
        if (getContext() == null)
            return;
        // Cancels the previous task first so that only one polling task runs at a time.
        cancelTask();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ChatApi.loadMessages(ChatFragment.this, getContext().getApplicationContext(),
                        viewModel.getSessionToken(), viewModel.getUserId(), viewModel.getChatId(), LIMIT);
            }
        };

        viewModel.setTask(task);
        // The period is in seconds and converted to milliseconds; PERIOD 10 gives 10000 ms. The
        // timer lives in the ViewModel and outlasts the view.
        viewModel.getTimer().scheduleAtFixedRate(task, delay, period * 1000);
    }

    /**
     * Cancels only the task; the shared timer stays usable for the next schedule.
     */
    private void cancelTask() {
        TimerTask task = viewModel.getTask();
        if (task != null) {
            task.cancel();
            viewModel.setTask(null);
        }
    }
}
