/*
 * Names HTTP status codes as int constants, grouped by class, so response handling can compare a
 * code against a readable name instead of a bare number. The values follow the standard numbering,
 * including the WebDAV additions such as 207, 422 to 424 and 507. There is one extra code outside
 * the standard classes.
 */
package com.fentabex.redo.utils;

public class HTTPStatus {

    /**
     * Informational 1xx codes are interim responses sent before the final status.
     */
    public static final int _100_Continue = 100;
    public static final int _101_Switching_Protocols = 101;
    public static final int _102_Processing = 102;

    // Success 2xx
    public static final int _200_OK = 200;
    public static final int _201_Created = 201;
    public static final int _202_Accepted = 202;
    public static final int _203_Non_Authoritative_Information = 203;
    public static final int _204_No_Content = 204;
    public static final int _205_Reset_Content = 205;
    public static final int _206_Partial_Content = 206;
    /**
     * 207 and the 422 to 424 and 507 codes come from the WebDAV extension to HTTP.
     */
    public static final int _207_Multi_Status = 207;

    // Redirection 3xx
    public static final int _300_Multiple_Choices = 300;
    public static final int _301_Moved_Permanently = 301;
    public static final int _302_Found = 302;
    /**
     * Two names share the value 302, so a check against either one matches the same response.
     */
    public static final int _302_Moved_Temporarily = 302;
    public static final int _303_See_Other = 303;
    public static final int _304_Not_Modified = 304;
    public static final int _305_Use_Proxy = 305;

    // Client Error 4xx
    public static final int _400_Bad_Request = 400;
    public static final int _401_Unauthorized = 401;
    public static final int _402_Payment_Required = 402;
    public static final int _403_Forbidden = 403;
    public static final int _404_Not_Found = 404;
    public static final int _405_Method_Not_Allowed = 405;
    public static final int _406_Not_Acceptable = 406;
    public static final int _407_Proxy_Authentication_Required = 407;
    public static final int _408_Request_Timeout = 408;
    public static final int _409_Conflict = 409;
    public static final int _410_Gone = 410;
    public static final int _411_Length_Required = 411;
    public static final int _412_Precondition_Failed = 412;
    public static final int _413_Request_Entity_Too_Large = 413;
    public static final int _414_Request_URI_Too_Large = 414;
    public static final int _415_Unsupported_Media_Type = 415;
    public static final int _416_Requested_Range_Not_Satisfiable = 416;
    public static final int _417_Expectation_Failed = 417;
    public static final int _422_Unprocessable_Entity = 422;
    public static final int _423_Locked = 423;
    public static final int _424_Failed_Dependency = 424;

    // Server Error 5xx
    public static final int _500_Internal_Server_Error = 500;
    public static final int _501_Not_Implemented = 501;
    public static final int _502_Bad_Gateway = 502;
    public static final int _503_Service_Unavailable = 503;
    public static final int _504_Gateway_Timeout = 504;
    public static final int _505_HTTP_Version_Not_Supported = 505;
    public static final int _507_Insufficient_Storage = 507;

    /**
     * 999 lies outside the 1xx to 5xx classes and is not a standard HTTP status.
     */
    public static final int _999_Unknown = 999;
}
