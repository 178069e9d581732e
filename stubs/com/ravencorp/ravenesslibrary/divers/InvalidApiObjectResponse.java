/*
 * Stand-in for the app library's invalid-response error (the library is not served): an API
 * answer that could not be read as the expected object.
 */
package com.ravencorp.ravenesslibrary.divers;

import unnamed.FatalApiException;

public class InvalidApiObjectResponse extends FatalApiException {
    public InvalidApiObjectResponse(String message) {
        super(message);
    }
}
