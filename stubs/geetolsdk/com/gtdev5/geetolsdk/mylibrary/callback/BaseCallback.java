// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): the callback of its HTTP calls.
package com.gtdev5.geetolsdk.mylibrary.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Subclass it anonymously with the answer's type as T: HttpUtils reads T from the generic
 * superclass and parses the JSON answer into it. Every method is called on the main thread.
 */
public abstract class BaseCallback<T> {
    public abstract void onRequestBefore();

    /** The request could not be made (no server, no connection). */
    public abstract void onFailure(Request request, Exception e);

    public abstract void onSuccess(Response response, T t);

    /** The server answered with an HTTP error or a body that does not parse. */
    public abstract void onError(Response response, int errorCode, Exception e);
}
