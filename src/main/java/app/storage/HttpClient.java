package app.storage;

/** A plain GET of a URL on the calling thread; null when it fails. */
public abstract class HttpClient {

    public static String get(String url) {
        return HttpFetcher.get(url);
    }
}
