package app.dom;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;

import org.jsoup.internal.StringUtil;

/**
 * A list of DOM elements, providing utility methods for bulk operations
 * across all contained elements.
 */
public class ElementList extends ArrayList {

    /**
     * Creates a new empty element list.
     */
    public ElementList() {
    }

    /**
     * Creates a new empty element list with the specified initial capacity.
     *
     * @param capacity
     *            the initial capacity
     */
    public ElementList(int capacity) {
        super(capacity);
    }

    /**
     * Creates a new element list containing the elements in the specified
     * collection.
     *
     * @param elements
     *            the elements to add
     */
    public ElementList(List elements) {
        super(elements);
    }

    /**
     * Creates a hard copy (clone) of the contained elements.
     *
     * @return a list containing cloned copies of the underlying elements.
     */
    @Override
    public ElementList clone() {
        ElementList clone = new ElementList(size());
        for (Object e : this) {
            clone.add(((Element) e).clone());
        }
        return clone;
    }

    /**
     * Concatenates the HTML of all contained elements, one per line.
     *
     * @return concatenated HTML content.
     */
    public String html() {
        StringBuilder sb = StringUtil.borrowBuilder();
        for (Object e : this) {
            if (sb.length() != 0) {
                sb.append("\n");
            }
            sb.append(((Element) e).outerHtml());
        }
        return StringUtil.releaseBuilder(sb);
    }

    @Override
    public String toString() {
        return html();
    }
}
