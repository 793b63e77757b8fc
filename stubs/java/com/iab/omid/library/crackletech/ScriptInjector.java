// Stand-in for the OMID SDK's relocated copy (com.iab.omid.library.crackletech), which no registry
// serves: only the members the app calls.
package com.iab.omid.library.crackletech;

public final class ScriptInjector {
    private ScriptInjector() {}

    /** Puts the script into the HTML's head (or before the HTML if it has none). */
    public static String injectScriptContentIntoHtml(String script, String html) {
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        int head = html.indexOf("<head>");
        return head >= 0 ? html.substring(0, head + 6) + tag + html.substring(head + 6) : tag + html;
    }
}
