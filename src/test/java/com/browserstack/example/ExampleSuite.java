/*
 * Opens one remote session for the class, with capabilities taken from the configured platforms
 * list at the index given by the platform parameter. It registers the session and a fresh status
 * record under the id of the thread running openSession, then runs one empty test and one failing
 * test and quits the session.
 */
package com.browserstack.example;

import com.browserstack.config.BrowserStackConfig;
import com.browserstack.config.TestNgCurrentRemoteWebdriver;
import com.browserstack.utils.BrowserStackDriverMap;

import java.net.URL;

import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Parameters;
import org.testng.annotations.Test;

// The class of example/testng.xml: a session per platform on the hub of -Dhub.
public class ExampleSuite {

    private RemoteWebDriver driver;

    @BeforeClass
    @Parameters("platform")
    public void openSession(String platform) throws Exception {
        // Platform "1", say, picks the second map from getPlatforms; a non-numeric value throws
        // NumberFormatException, an index past the list throws IndexOutOfBoundsException, and hub
        // must hold a full URL.
        driver = new RemoteWebDriver(new URL(System.getProperty("hub")),
                new DesiredCapabilities(BrowserStackConfig.getInstance().getPlatforms().get(Integer.parseInt(platform))));
        BrowserStackDriverMap.getBrowserStackDriverMap().put((int) Thread.currentThread().getId(), driver);
        BrowserStackDriverMap.getTestNgCurrentRemoteWebdriverHashMap().put((int) Thread.currentThread().getId(), new TestNgCurrentRemoteWebdriver());
    }

    @Test
    public void opensHome() {
    }

    @Test
    public void findsTitle() {
        Assert.fail("title not found");
    }

    @AfterClass
    public void closeSession() {
        driver.quit();
    }
}
