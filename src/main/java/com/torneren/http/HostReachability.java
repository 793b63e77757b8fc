/*
 * Checks whether a URL's server answers by sending a GET request and waiting for its status code.
 * An I/O failure of any kind yields false, including an unknown host, a protocol error or a
 * malformed URL. Any connection that was opened is disconnected before returning.
 */
package com.torneren.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

public class HostReachability {

    public static boolean hostIsReached(String urlString) {
        HttpURLConnection urlc = null;
        try {
            URL url = new URL(urlString);
            urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestMethod("GET");
            urlc.connect();
            // Any status code counts as reached, including 404 or 500. Only failing to get a
            // status at all gives false.
            urlc.getResponseCode();
            return true;
        } catch (UnknownHostException e) {
            return false;
        } catch (ProtocolException e) {
            return false;
        } catch (MalformedURLException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }
    }
}
