/*
 * Checked exception whose no-argument constructor always supplies the same fixed message.
 */
package com.valvilor.src.services;

public class HttpCodeFailureException extends Exception {
    // constructor
    public HttpCodeFailureException() {
        super("HTTP Failure Code Error");
    }
}// ends HttpCodeFailureException
