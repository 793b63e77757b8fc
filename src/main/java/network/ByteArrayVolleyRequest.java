package network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * A Volley request that delivers the raw response body, e.g. a font file.
 */
public class ByteArrayVolleyRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private final Map<String, String> params;

    public ByteArrayVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
                                  Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
