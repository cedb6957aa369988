package com.garlevio.dsapi.v1;

import java.util.List;
import java.util.Map;

/** The error body the server sends with a failed call: a code, readable messages and extra data. */
public class DsApiError {
    public String code;
    public List<String> messages;
    public Map<String, Object> data;

    public DsApiError() {
    }

    public DsApiError(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "DsApiError(code=" + code + ", messages=" + messages + ", data=" + data + ")";
    }
}
