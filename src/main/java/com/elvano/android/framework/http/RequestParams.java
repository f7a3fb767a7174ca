/*
 * Collects one request's headers, query parameters, body parameters and retry URLs, and turns the
 * parameters into form-encoded text for the URL and for the body. HttpUtils reads the headers and
 * retry URLs directly and calls buildUrl and buildBody again on each attempt.
 */
package com.elvano.android.framework.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers, query and body parameters of one request, and the URLs to try when the first one
 * fails.
 */
public class RequestParams {

    /**
     * Order matters: the first retry after a failure goes to the first URL added.
     */
    private final List<String> retryUrls = new ArrayList<String>();
    /**
     * Insertion-ordered, so encoded text follows the order of adds; adding a name again replaces
     * its value but keeps its first position.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> queryParams = new LinkedHashMap<String, String>();
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

    public void addRetryUrl(String url) {
        retryUrls.add(url);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    /**
     * Returns the list itself, so changes made through it change these params.
     */
    public List<String> getRetryUrls() {
        return retryUrls;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The url with the query parameters appended, e.g. "https://h/a?x=1&y=2".
     */
    public String buildUrl(String url) {
        if (queryParams.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + encode(queryParams);
    }

    /**
     * The body parameters form-encoded, or null when there are none.
     */
    public String buildBody() {
        return bodyParams.isEmpty() ? null : encode(bodyParams);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty one, "name=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Form encoding of names and values: the pair "a b" = "c&d" becomes "a+b=c%26d".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return " headers=" + headers + ", query=" + queryParams + ", body=" + bodyParams + ", retryUrls=" + retryUrls;
    }
}
