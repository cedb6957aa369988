package com.garlevio.dsapi.v1;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;

/** The error body the server sends with a failed call: a code, readable messages and extra data. */
public class DsApiError {
    public String code;
    public List<String> messages;
    public Data data;

    /** The error's extra data; its text form is its JSON, which screens (the usage-compliance gate) read back. */
    public static class Data extends LinkedHashMap<String, Object> {
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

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
