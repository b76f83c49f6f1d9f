/*
 * Builds every server address from one base URL, taken from the server.url system property or else
 * localhost:8080. Each page URL is that base plus a fixed path, so the base needs its trailing
 * slash. The property must be set before this class first loads, because the fields are fixed
 * then.
 */
package net.taldano.shenzhencar;

public class AppConfig {
    public static final String BASE_URL = System.getProperty("server.url", "http://localhost:8080/");
    public static final String HELP_PAGE_URL_1 = BASE_URL + "help1";
    public static final String HELP_PAGE_URL_2 = BASE_URL + "help2";
    public static final String HELP_PAGE_URL_3 = BASE_URL + "help3";
    public static final String HELP_PAGE_URL_4 = BASE_URL + "help4";
    public static final String PRIVACY_PAGE_URL = BASE_URL + "privacy";
    public static final String PROTOCOL_PAGE_URL = BASE_URL + "protocol";
    public static final String FEEDBACK_PAGE_URL = BASE_URL + "feedback";
    public static final String SHARE_URL = BASE_URL + "share";
    public static final String ICP_CODE = "粤ICP备00000000号";
}
