/*
 * Pins down how ErrorMapper turns a status code or a ServiceException into a RestErrorType.
 * Specific codes have their own type. The other tested codes fall into client, server or unknown
 * by their range. A connection or timeout error named in the exception's message takes precedence
 * over the status it carries.
 */
package biz.drarenor.iwc.core.util;

import static org.junit.Assert.assertEquals;

import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.restfulengine.ServiceException;

import org.junit.Test;

/**
 * How the screens tell failures apart: the status a request ended with, or a connection failure
 * named in the exception's message.
 */
public class ErrorMapperTest {

    @Test
    public void mapsStatusCodes() {
        assertEquals(RestErrorType.TOKEN_FAIL, ErrorMapper.fromStatusCode(401));
        assertEquals(RestErrorType.PERMISSION_DENIED, ErrorMapper.fromStatusCode(403));
        assertEquals(RestErrorType.MISSING_PARAMETER, ErrorMapper.fromStatusCode(419));
        assertEquals(RestErrorType.PARAMETER_EXPIRED, ErrorMapper.fromStatusCode(422));
        assertEquals(RestErrorType.INVITE_FULL, ErrorMapper.fromStatusCode(434));
        // 204 maps to EMPTY rather than to any error class.
        assertEquals(RestErrorType.EMPTY, ErrorMapper.fromStatusCode(204));
        // Unlisted codes fall into their class.
        assertEquals(RestErrorType.CLIENT_ERROR, ErrorMapper.fromStatusCode(404));
        // 499 and 599 are the top codes of their ranges, so these asserts pin the range edges.
        assertEquals(RestErrorType.CLIENT_ERROR, ErrorMapper.fromStatusCode(499));
        assertEquals(RestErrorType.SERVER_ERROR, ErrorMapper.fromStatusCode(500));
        assertEquals(RestErrorType.SERVER_ERROR, ErrorMapper.fromStatusCode(599));
        // 600 lies just past the 5xx range and 302 below the 4xx range, so both end up as
        // UNKNOWN_ERROR.
        assertEquals(RestErrorType.UNKNOWN_ERROR, ErrorMapper.fromStatusCode(600));
        assertEquals(RestErrorType.UNKNOWN_ERROR, ErrorMapper.fromStatusCode(302));
    }

    @Test
    public void aConnectionFailureWinsOverTheStatus() {
        // The message names a Volley TimeoutError, so the result is WEB_IO_ERROR even though the
        // 500 status alone would give SERVER_ERROR.
        assertEquals(RestErrorType.WEB_IO_ERROR, ErrorMapper.fromServiceException(
                new ServiceException("com.android.volley.TimeoutError", 500)));
        // No status is given here; the connection error in the message alone decides.
        assertEquals(RestErrorType.WEB_IO_ERROR, ErrorMapper.fromServiceException(
                new ServiceException("NoConnectionError: java.net.ConnectException")));
        // "ServerError" in the message is not a connection failure, so the 503 status decides.
        assertEquals(RestErrorType.SERVER_ERROR, ErrorMapper.fromServiceException(
                new ServiceException("ServerError: HTTP 503", 503)));
        // A null exception yields UNKNOWN_ERROR instead of throwing.
        assertEquals(RestErrorType.UNKNOWN_ERROR, ErrorMapper.fromServiceException(null));
    }
}
