package com.syvazo.dinsaferpush.network;

/**
 * Alias URLs of the push service. Each ends with "/" because the app id is appended to it.
 * Test mode uses the test service url, api mode the api service url; both take the same paths.
 */
class SyvazoUrl {
    private static final String SET_ALIAS_PATH = "/push/setalias/";
    private static final String UNSET_ALIAS_PATH = "/push/unsetalias/";

    private static String testServiceUrl = "";
    private static String apiServiceUrl = "";

    private SyvazoUrl() {
    }

    static void setTestServiceUrl(String url) {
        testServiceUrl = trimSlash(url);
    }

    static void setApiServiceUrl(String url) {
        apiServiceUrl = trimSlash(url);
    }

    static String getSetAliasUrl() {
        return testServiceUrl + SET_ALIAS_PATH;
    }

    static String getApiSetAliasUrl() {
        return apiServiceUrl + SET_ALIAS_PATH;
    }

    static String getUnsetAliasUrl() {
        return testServiceUrl + UNSET_ALIAS_PATH;
    }

    static String getApiUnsetAliasUrl() {
        return apiServiceUrl + UNSET_ALIAS_PATH;
    }

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
