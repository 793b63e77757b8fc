/*
 * Builds a message string for MessageSource callers: the given message comes first, then an
 * "Exception Context:" section when the contexts list holds entries. With an empty list, the
 * result is just the message, or an empty string for a null message.
 */
package app.error;

import com.airbnb.epoxy.m_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContextualMessage implements MessageSource, Serializable {
    private static final long serialVersionUID = 20110706;
    private final List contexts;

    public ContextualMessage() {
        this.contexts = new ArrayList<>();
    }

    @Override
    public String getMessage(String message) {
        // 256 is only the starting capacity; longer text still grows the builder.
        StringBuilder sb = new StringBuilder(256);
        if (message != null) {
            sb.append(message);
        }
        if (this.contexts.size() > 0) {
            // The newline is added only when a message was written, so a null or empty message
            // puts the header first.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append("Exception Context:\n");
            Iterator it = this.contexts.iterator();
            if (it.hasNext()) {
                m_2.a(it.next());
                sb.append("\t[").append(0 + 1).append(':');
                // Any context entry ends formatting with a NullPointerException
                throw null;
            }
            sb.append("---------------------------------");
        }
        return sb.toString();
    }
}
