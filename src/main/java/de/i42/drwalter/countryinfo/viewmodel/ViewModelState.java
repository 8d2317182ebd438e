/*
 * Carries the outcome of a load as a flag and a message: false with an empty message on success,
 * true with the exception's localized message on failure.
 */
package de.i42.drwalter.countryinfo.viewmodel;

public class ViewModelState {

    String message;
    boolean hasException;

    public ViewModelState(boolean hasException, String message) {
        this.message = message;
        this.hasException = hasException;
    }

    public boolean hasException() {
        return this.hasException;
    }

    public String getMessage() {
        return this.message;
    }

    public void setHasException(boolean hasException) {
        this.hasException = hasException;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
