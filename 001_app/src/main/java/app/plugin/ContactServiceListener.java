/*
 * Declares one callback that takes the count as a String rather than an int.
 */
package app.plugin;

/**
 * The host's contact-service callback: the number of unread contact-service messages.
 */
public interface ContactServiceListener {
    void onContactServiceMessageCount(String number);
}
