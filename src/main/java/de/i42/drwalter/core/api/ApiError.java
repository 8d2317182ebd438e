/*
 * Exception for an error reported by the server, carrying its message and an optional numeric code
 * that stays null when the no-argument constructor is used.
 */
package de.i42.drwalter.core.api;

public class ApiError extends Exception {
    private Integer code = null;

    public ApiError() {

    }

    public Integer getCode() {
        return code;
    }

    public ApiError(String message, Integer code) {
        super(message);
        this.code = code;
    }
}
