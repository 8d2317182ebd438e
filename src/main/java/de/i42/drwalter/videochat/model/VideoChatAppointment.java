package de.i42.drwalter.videochat.model;

import java.util.Date;

/**
 * English: Meeting appointment state as reported by the video chat appointment server:<br><br>
 * 0: no state<br>
 * 1: reserved<br>
 * 2: scheduled appointment<br>
 * 16: Meeting is done<br>
 * 32: canceled<br><br>
 *
 * German: Terminstatus nach Abfrage beim Telemedizin-Terminvergabe-Server:<br><br>
 * 0: kein Status<br>
 * 1: reserviert<br>
 * 2: vereinbart<br>
 * 16: Termin ist vorbei<br>
 * 32: abgeblasen<br><br>
 *
 */
public class VideoChatAppointment {

    /**
     * Timestamp is in seconds; e.g. "1500000000" becomes 1500000000000 ms. A null or non-numeric
     * value gives a null date.
     */
    public VideoChatAppointment(int state, String timestamp) {
        this.state = state;

        try {
            long date = Long.valueOf(timestamp).longValue();
            this.date = new Date(date * 1000);
        } catch (NumberFormatException e) {
            this.date = null;
        }
    }

    public enum State {

        NOT_A_STATE(0),
        PENDING(1),
        CONFIRMED(2),
        MEETING_DONE(16),
        CANCELED(32);

        private final int value;
        private State(int value) {
            this.value = value;
        }

        public int get() {
            return value;
        }
    }

    int state = 0;
    Date date = null;

    String urlString;
    String returnUrlString;
    String socketServerUrl;
    String cbd;
    String cbt;
    String question;

    /**
     * True for any state the server reported; false for 0 and for a response without one (-1).
     */
    public boolean hasState() {
        return state > State.NOT_A_STATE.get();
    }

    public boolean isPending() {
        return state == State.PENDING.get();
    }

    public boolean isConfirmed() {
        return state == State.CONFIRMED.get();
    }

    public boolean isDone() {
        return state == State.MEETING_DONE.get();
    }

    public boolean isCanceled() {
        return state == State.CANCELED.get();
    }
}
