/*
 * Gson target for the config reply, shaped as {"config":{"menu":text}}.
 */
package net.taldano.shenzhencar.model;

public class ConfigResp {
    public Config config;

    public static class Config {
        public String menu;
    }
}
