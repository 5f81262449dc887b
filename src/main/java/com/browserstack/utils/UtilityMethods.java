package com.browserstack.utils;

import org.openqa.selenium.remote.RemoteWebDriver;

public class UtilityMethods {

    // Annotates the remote session, in the executor-command form of setSessionName.
    public static void annotateTest(String data, String level, RemoteWebDriver driver) {
        driver.executeScript("browserstack_executor: {\"action\": \"annotate\", " + "\"arguments\": {" + "\"data\": \""
                + data + "\", \"level\": \"" + level + "\"}}");
    }
}
