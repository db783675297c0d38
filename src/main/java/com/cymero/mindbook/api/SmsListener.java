/*
 * Callback interface that hands received message text to its implementer.
 */
package com.cymero.mindbook.api;

public interface SmsListener {
    public void messageReceived(String messageText);
}
