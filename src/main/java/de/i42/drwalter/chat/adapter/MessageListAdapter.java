/*
 * Shows chat messages in a RecyclerView using one of four row layouts, picked by whether a message
 * is outgoing and whether it carries a date header. getItemViewType maps each Message to a
 * view-type code. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts the holder back by that code and calls bind. All holders share getFormattedText, which
 * appends the message time on its own styled line, and the grouped holders also fill a date
 * header. The adapter reads the caller's list by reference, so callers must notify it after clear
 * or addAll for the view to update.
 */
package de.i42.drwalter.chat.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.chat.model.Message;
import de.i42.drwalter.core.view.AppTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and tested in both onCreateViewHolder and
     * onBindViewHolder; the GROUPED codes mark a message whose dateGroup is non-null, so its row
     * also shows a date header.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
    private static final int VIEW_TYPE_MESSAGE_SENT_GROUPED = 3;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED_GROUPED = 4;

    /**
     * Used by the holders to look up the time font size and time colour resources.
     */
    private Context context;
    /**
     * Kept by reference, not copied: clear and addAll mutate the caller's list, and getItemCount
     * and getItemViewType read it live.
     */
    private List<Message> messageList;

    public MessageListAdapter(Context context, List<Message> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    /**
     * Inflates the layout tied to viewType with attachToRoot false, since RecyclerView attaches
     * rows itself; a value other than the four codes reaches the final return.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_sent_message, parent, false);
            return new SentMessageHolder(view);

        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_received_message, parent, false);
            return new ReceivedMessageHolder(view);

        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED_GROUPED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_grouped_received_message, parent, false);
            return new GroupedReceivedMessageHolder(view);

        }  else if (viewType == VIEW_TYPE_MESSAGE_SENT_GROUPED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_grouped_sent_message, parent, false);
            return new GroupedSentMessageHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's view type was computed for this same position by getItemViewType, so each
        // cast below matches the class created in onCreateViewHolder.
        Message message = messageList.get(position);

        if (holder.getItemViewType() == VIEW_TYPE_MESSAGE_SENT) {
            ((SentMessageHolder) holder).bind(message);

        } else if (holder.getItemViewType() == VIEW_TYPE_MESSAGE_RECEIVED) {
            ((ReceivedMessageHolder) holder).bind(message);

        } else if (holder.getItemViewType() == VIEW_TYPE_MESSAGE_SENT_GROUPED) {
            ((GroupedSentMessageHolder) holder).bind(message);

        } else if (holder.getItemViewType() == VIEW_TYPE_MESSAGE_RECEIVED_GROUPED) {
            ((GroupedReceivedMessageHolder) holder).bind(message);

        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Empties the backing list; the adapter does not notify RecyclerView itself, so callers must
     * do so.
     */
    public void clear() {
        messageList.clear();
    }

    /**
     * Appends to the backing list and returns List.addAll's result, true when the list changed; as
     * with clear, callers must notify.
     */
    public boolean addAll(List<Message> messages) {
        return messageList.addAll(messages);
    }

    // Determines the appropriate ViewType according to the sender of the message and whether it starts a date group.
    @Override
    public int getItemViewType(int position) {
        Message message = messageList.get(position);

        // For example, an outgoing message with a null dateGroup yields 1, while an incoming one
        // with a date string yields 4.
        if (message.outgoing) {
            if (message.dateGroup == null) {
                return VIEW_TYPE_MESSAGE_SENT;
            } else {
                return VIEW_TYPE_MESSAGE_SENT_GROUPED;
            }
        } else {
            if (message.dateGroup == null) {
                return VIEW_TYPE_MESSAGE_RECEIVED;
            } else {
                return VIEW_TYPE_MESSAGE_RECEIVED_GROUPED;
            }
        }
    }

    /**
     * Inner rather than static so getFormattedText can reach the adapter's context; each subclass
     * finds the chat_text view through this constructor.
     */
    private abstract class BaseMessageHolder extends RecyclerView.ViewHolder {
        AppTextView messageText;

        BaseMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.chat_text);
        }

        abstract void bind(Message message);

        /**
         * Builds "text\ntime" and styles only the time part with alignment, an absolute pixel size
         * and the time colour. For example, text "Hi" and time "09:05" give "Hi\n09:05" of length
         * 8; timeStart is 3, so every span covers indices 3 to 8, the five time characters.
         */
        protected Spanned getFormattedText(String text, String time, Layout.Alignment alignment) {
            String textWithTimeString = String.format("%s\n%s", text, time);
            int textWithTimeLength = textWithTimeString.length();
            int textLength = text.length();
            // Skipping the newline starts the spans at the time's own paragraph, which
            // AlignmentSpan needs because it aligns whole paragraphs.
            int timeStart = textLength + 1;

            SpannableStringBuilder builder = new SpannableStringBuilder(textWithTimeString);
            builder.setSpan(
                    new AlignmentSpan.Standard(alignment),
                    timeStart,
                    textWithTimeLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.chat_time_font_size);
            builder.setSpan(
                    new AbsoluteSizeSpan(textSize),
                    timeStart,
                    textWithTimeLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            builder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorChatTime)),
                    timeStart,
                    textWithTimeLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            return builder;
        }
    }

    private class SentMessageHolder extends BaseMessageHolder {

        SentMessageHolder(View itemView) {
            super(itemView);
        }

        void bind(Message message) {
            // timestamp is in seconds; multiplying by 1000L gives milliseconds in long arithmetic
            // so large values do not overflow int, and the time is formatted in the device's
            // default time zone.
            String timeString = new SimpleDateFormat("HH:mm").format(new Date(message.timestamp * 1000L));

            messageText.setText(getFormattedText(message.text, timeString, Layout.Alignment.ALIGN_NORMAL));
        }
    }

    private class ReceivedMessageHolder extends BaseMessageHolder {

        ReceivedMessageHolder(View itemView) {
            super(itemView);
        }

        void bind(Message message) {
            String timeString = new SimpleDateFormat("HH:mm").format(new Date(message.timestamp * 1000L));

            // Received messages put the time line at ALIGN_OPPOSITE, while sent ones use
            // ALIGN_NORMAL.
            messageText.setText(getFormattedText(message.text, timeString, Layout.Alignment.ALIGN_OPPOSITE));
        }
    }

    /**
     * Sent row with a date header: the super constructor and super.bind fill the message text
     * before the date view is set.
     */
    private class GroupedSentMessageHolder extends SentMessageHolder {
        AppTextView dateTextView;

        GroupedSentMessageHolder(View itemView) {
            super(itemView);

            dateTextView = itemView.findViewById(R.id.date);
        }

        /**
         * dateGroup is non-null here, because getItemViewType only picks the grouped codes when it
         * is set.
         */
        void bind(Message message) {
            super.bind(message);

            dateTextView.setText(message.dateGroup);
        }
    }

    /**
     * Received counterpart of GroupedSentMessageHolder, reusing the received time alignment and
     * adding the date view.
     */
    private class GroupedReceivedMessageHolder extends ReceivedMessageHolder {
        AppTextView dateTextView;

        GroupedReceivedMessageHolder(View itemView) {
            super(itemView);

            dateTextView = itemView.findViewById(R.id.date);
        }

        void bind(Message message) {
            super.bind(message);

            dateTextView.setText(message.dateGroup);
        }
    }
}
