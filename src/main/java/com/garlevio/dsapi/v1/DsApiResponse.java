package com.garlevio.dsapi.v1;

/**
 * The outcome of one API call: the parsed result on success, else the server's error and/or the
 * exception that stopped the call. status is the HTTP status, 0 when no answer came.
 */
public class DsApiResponse<T> {
    public T result;
    public DsApiError error;
    public Throwable exception;
    public int status;
    /** False once a caller marks the call failed whatever the server said. */
    public boolean success = true;

    public DsApiResponse() {
    }

    public DsApiResponse(T result) {
        this.result = result;
    }

    public DsApiResponse(DsApiError error, Throwable exception) {
        this.error = error;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "DsApiResponse(status=" + status + ", result=" + result + ", error=" + error + ", exception=" + exception + ")";
    }
}
