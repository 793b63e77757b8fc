package stubs.server;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The one setting that points the code's base URLs at this machine: every http(s) request of the
 * JVM for a host under ".example" (the app's, the SDKs' and the ad servers' hosts) goes to the
 * stub server as BASE/HOST/PATH?QUERY; other URLs keep the JDK's own handlers.
 */
final class Reroute extends URLStreamHandler {
    /** System property: the base URL of the stub server that answers now (one per test sandbox). */
    static final String ACTIVE_BASE = "stubs.server.activeBase";

    private final URLStreamHandler jdk;
    private final URLStreamHandler http;
    private final String base;

    private Reroute(URLStreamHandler jdk, URLStreamHandler http, String base) {
        this.jdk = jdk;
        this.http = http;
        this.base = base;
    }

    static void install(String base) {
        URLStreamHandler http = jdkHandler("http");
        URLStreamHandler https = jdkHandler("https");
        URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Reroute(http, http, base)
                : "https".equals(protocol) ? new Reroute(https, http, base) : null);
    }

    private static URLStreamHandler jdkHandler(String protocol) {
        try {
            return (URLStreamHandler) Class.forName("sun.net.www.protocol." + protocol + ".Handler")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("needs --add-exports java.base/sun.net.www.protocol." + protocol + "=ALL-UNNAMED", e);
        }
    }

    private URL target(URL u) throws IOException {
        String file = "/" + u.getHost() + (u.getPath().isEmpty() ? "/" : u.getPath())
                + (u.getQuery() == null ? "" : "?" + u.getQuery());
        return new URL(null, System.getProperty(ACTIVE_BASE, base) + file, http);
    }

    private boolean rerouted(URL u) {
        return u.getHost() != null && u.getHost().endsWith(".example");
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return rerouted(u) ? target(u).openConnection() : new URL(null, u.toString(), jdk).openConnection();
    }

    @Override
    protected URLConnection openConnection(URL u, Proxy p) throws IOException {
        return rerouted(u) ? target(u).openConnection(p) : new URL(null, u.toString(), jdk).openConnection(p);
    }
}
