// Stand-in for xUtils 2's RequestParams: the headers and body parameters (strings and files) of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();
    /** Values are String or File, in the order they were added. */
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();

    public RequestParams() {
    }

    public void addHeader(String name, String value) {
        headers.add(new SimpleImmutableEntry<String, String>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new SimpleImmutableEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new SimpleImmutableEntry<String, Object>(name, file));
    }

    public List<Map.Entry<String, String>> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    public List<Map.Entry<String, Object>> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }
}
