/*
 * The getters hand out the live maps, so callers put and remove entries directly, and
 * ConcurrentHashMap lets parallel threads do so without locking. The same thread id keys both
 * maps, so a driver and its status record pair up through it.
 */
package com.browserstack.utils;

import com.browserstack.config.TestNgCurrentRemoteWebdriver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.openqa.selenium.remote.RemoteWebDriver;

// The sessions by (int) thread id, put there by the user's tests from parallel threads.
public class BrowserStackDriverMap {

    private static final Map<Integer, RemoteWebDriver> browserStackDriverMap = new ConcurrentHashMap<>();

    private static final Map<Integer, TestNgCurrentRemoteWebdriver> testNgCurrentRemoteWebdriverHashMap = new ConcurrentHashMap<>();

    public static Map<Integer, RemoteWebDriver> getBrowserStackDriverMap() {
        return browserStackDriverMap;
    }

    public static Map<Integer, TestNgCurrentRemoteWebdriver> getTestNgCurrentRemoteWebdriverHashMap() {
        return testNgCurrentRemoteWebdriverHashMap;
    }
}
