/*
 * Builds a multipart/form-data body in memory for Volley. getBody writes one text part per
 * getParams() entry, then one file part per non-null getByteData() entry, then the closing
 * boundary, and getBodyContentType announces the same boundary in the header. Subclasses supply
 * the parts by overriding getParams and getByteData; the base getByteData returns null, so without
 * an override only text parts are sent. The raw NetworkResponse goes to the listener undecoded.
 */
package com.draretro.Network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Volley request that posts getParams() as text parts and getByteData() as file parts in one multipart/form-data body.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Multipart bodies need CRLF between the boundary line, the part headers, the blank line and
     * the content.
     */
    private static final String LINE_END = "\r\n";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Response.Listener<NetworkResponse> listener;
    /**
     * Set once per instance from the time in milliseconds, so the content-type header and every
     * delimiter in the body carry the same value; no part's content may contain this string.
     */
    private final String boundary = "----VolleyMultipart" + System.currentTimeMillis();

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Subclass hook: each map key becomes a form field name and each DataPart its file; null or an
     * empty map adds no file parts.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Volley's form-field hook; a null map yields no text parts at all.
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than skipped, so the server still
                // gets the key.
                String value = entry.getValue() == null ? "" : entry.getValue();
                // For {siteid: "BLR001"} this gives "--boundary", a Content-Disposition line with
                // name="siteid", the text/plain type line, a blank line, then "BLR001" and CRLF.
                String header = "--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                        + "Content-Type: text/plain; charset=UTF-8" + LINE_END
                        + LINE_END;
                // Header and value are encoded together as UTF-8, so a non-ASCII character such as
                // "é" takes two bytes.
                byte[] part = (header + value + LINE_END).getBytes(UTF_8);
                bos.write(part, 0, part.length);
            }
        }

        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                DataPart part = entry.getValue();
                // A null part writes nothing, not even a header, so the server never sees that
                // field name.
                if (part == null) {
                    continue;
                }
                String fileName = part.getFileName() == null ? "" : part.getFileName();
                // Without a type the part is declared as generic binary.
                String type = part.getType() == null ? "application/octet-stream" : part.getType();
                String header = "--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + fileName + "\"" + LINE_END
                        + "Content-Type: " + type + LINE_END
                        + LINE_END;
                byte[] head = header.getBytes(UTF_8);
                bos.write(head, 0, head.length);
                byte[] content = part.getContent();
                // Null content still gets its header and trailing CRLF, so the file arrives empty.
                if (content != null) {
                    bos.write(content, 0, content.length);
                }
                byte[] end = LINE_END.getBytes(UTF_8);
                bos.write(end, 0, end.length);
            }
        }

        // The two dashes after the boundary close the body after the last part.
        byte[] closing = ("--" + boundary + "--" + LINE_END).getBytes(UTF_8);
        bos.write(closing, 0, closing.length);
        return bos.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Returns the response as is, with a cache entry built from its headers, so the listener
        // must decode the body itself.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // With no listener the response is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * One file part: the file name sent to the server, its bytes and its MIME type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String mimeType) {
            this.fileName = fileName;
            // The array is stored by reference, so changing the caller's array before the request
            // runs changes what is sent.
            this.content = content;
            this.type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
