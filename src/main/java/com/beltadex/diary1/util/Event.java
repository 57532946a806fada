/*
 * Holds one value and a handled flag that only ever turns true, so any later consumer gets null
 * while peekContent ignores the flag. Synchronization means that of two racing callers, only one
 * gets the value.
 */
package com.beltadex.diary1.util;

/**
 * Wraps a value that is handled once, such as a navigation or a toast: getContentIfNotHandled
 * gives it the first time and null after; peekContent always gives it.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public synchronized T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
