/*
 * Chooses the server and image base URLs: a nwbd.server system property overrides everything, and
 * otherwise the static env field selects one of three fixed URL pairs. env starts as PRODUCTION
 * and can be reassigned at runtime, which changes the result of later calls.
 */
package com.car.nwbd.okHttpUtils;

public final class Config {
    public static final boolean DOWNLOAD_NEED_LOG = true;
    public static Environment env = Environment.PRODUCTION;

    /**
     * The enum is package-private, so only code in this package can name a value to assign to env.
     */
    enum Environment {
        DEVELOPMENT,
        TEST,
        PRODUCTION
    }

    /**
     * Each image URL is its server URL with /statics appended, and the development and test pairs
     * are identical.
     */
    public static final String DEVELOPMENT_PUBLIC_IMAGE_URL = "http://203.0.113.10/statics";
    public static final String DEVELOPMENT_PUBLIC_SERVER_URL = "http://203.0.113.10";
    public static final String PRODUCTION_PUBLIC_IMAGE_URL = "http://203.0.113.20/statics";
    public static final String PRODUCTION_PUBLIC_SERVER_URL = "http://203.0.113.20";
    public static final String TEST_PUBLIC_IMAGE_URL = "http://203.0.113.10/statics";
    public static final String TEST_PUBLIC_SERVER_URL = "http://203.0.113.10";

    // Java system property nwbd.server (e.g. http://127.0.0.1:8080), when set, is the server root; its /statics the image root.
    public static String getOpenImageApi() {
        if (System.getProperty("nwbd.server") != null) return System.getProperty("nwbd.server") + "/statics";
        if (env == Environment.DEVELOPMENT) {
            return DEVELOPMENT_PUBLIC_IMAGE_URL;
        }
        if (env == Environment.TEST) {
            return TEST_PUBLIC_IMAGE_URL;
        }
        if (env == Environment.PRODUCTION) {
            return PRODUCTION_PUBLIC_IMAGE_URL;
        }
        // Reached only if env has been set to null.
        return "";
    }

    public static String getOpenNewApi() {
        if (System.getProperty("nwbd.server") != null) return System.getProperty("nwbd.server");
        if (env == Environment.DEVELOPMENT) {
            return DEVELOPMENT_PUBLIC_SERVER_URL;
        }
        if (env == Environment.TEST) {
            return TEST_PUBLIC_SERVER_URL;
        }
        if (env == Environment.PRODUCTION) {
            return PRODUCTION_PUBLIC_SERVER_URL;
        }
        return "";
    }
}
