/*
 * Loads a YAML settings file into one lazily created shared instance and exposes typed reads of
 * its top-level keys. Each getter casts the raw map value, so a key of another YAML type fails
 * with ClassCastException and a missing key gives null.
 */
package com.browserstack.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class BrowserStackConfig {

    private static BrowserStackConfig instance;

    private Map<String, Object> settings;

    // Read once, from browserstack.yml or the file named by the system property browserstack.config.
    public static synchronized BrowserStackConfig getInstance() {
        // The method is synchronized, so first calls from parallel threads load the file once; if
        // the file can't be opened, instance stays null and a later call tries again.
        if (instance == null) {
            try (FileInputStream in = new FileInputStream(System.getProperty("browserstack.config", "browserstack.yml"))) {
                instance = new BrowserStackConfig();
                instance.settings = new Yaml().load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public String getFramework() {
        return (String) settings.get("framework");
    }

    // One map of capabilities per platform.
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getPlatforms() {
        return (List<Map<String, Object>>) settings.get("platforms");
    }

    public Integer getNumberOfParallels() {
        return (Integer) settings.get("parallelsPerPlatform");
    }
}
