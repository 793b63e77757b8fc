package parser.html;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

/**
 Parses HTML strings with an empty base URI.
*/
public abstract class HtmlParsing {
    public static Document parse(final String htmlPayload){
        // With an empty base URI, no base is available for resolving relative links.
        return Parser.parse(htmlPayload, "");
    }
}
