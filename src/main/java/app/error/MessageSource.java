/*
 * Contract for building full message text from a given base message.
 */
package app.error;

public interface MessageSource
{
    String getMessage(String str);
}
