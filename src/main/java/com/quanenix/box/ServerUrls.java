package com.quanenix.box;

/**
 * Server addresses. All are derived from the system property "box.server" (scheme, host and port
 * of the server, without a trailing slash), "http://localhost:8089" when it is not set.
 */
public class ServerUrls {

    private static final String SERVER =
            System.getProperty("box.server", "http://localhost:8089").replaceAll("/+$", "");

    /** Web cabinet; callers append paths that start with "/". */
    public static final String SITE_URL = SERVER;

    /** Push token of the web cabinet user, POST {"token":...}. */
    public static final String DISP_TOKEN_URL = SERVER + "/api/disp/token";

    /** Push token of the app user, POST {"token":...}. */
    public static final String TOKEN_URL = SERVER + "/api/token";

    /** Base URL of the main API; ends with "/". */
    public static String getApiUrl() {
        // The trailing "/" is part of the value; relative paths appended to it must not start with
        // "/".
        return SERVER + "/api/";
    }

    /** Prefix of relative file links; callers append paths that start with "/". */
    public static String getBaseUrl() {
        return SERVER;
    }
}
