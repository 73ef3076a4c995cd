/*
 * Converts between the configured server URL and a numeric index by exact string comparison.
 */
package com.valvilor.src.utils;

public class ServerUtils {

    /**
     * Exact match only: the staging URL gives 0, the test URL gives 2, and any other URL gives 1.
     */
    public static int getCurrentServerIndex() {
        return Constants.getInstance().serverUrl.equals("http://staging.platform.example/v13") ? 0 :
                Constants.getInstance().serverUrl.equals("http://test.platform.example/v13") ? 2 : 1;
    }

    /**
     * Only 0 maps to staging; every other index, including 2, returns the default URL.
     */
    public static String getServerByIndex(int index) {
        return index == 0 ? "http://staging.platform.example/v13" :
                "http://platform.example/v13";
    }
}
