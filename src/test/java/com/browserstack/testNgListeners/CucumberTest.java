/*
 * Runs the shared user suite once against cucumber.yml, then checks the TestNG layout and session
 * traffic of the Smoke test on platform 1.
 */
package com.browserstack.testNgListeners;

import static com.browserstack.testNgListeners.UserSuite.tests;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

// Framework "CuCumber", no parallels, on 2 platforms.
public class CucumberTest {

    @BeforeClass
    public void runSuite() {
        UserSuite.run("cucumber.yml");
    }

    @Test
    public void dataProvidersRunInParallelOnOneThreadPerPlatform() {
        assertTrue(UserSuite.parallelRows.get("Smoke-1"));
        // The suite allows one data-provider thread and two threads overall, one per platform.
        assertEquals(tests.get("Smoke-1@1").getSuite().getDataProviderThreadCount(), 1);
        assertEquals(tests.get("Smoke-1@1").getSuite().getThreadCount(), 2);
    }

    @Test
    public void nothingIsSentToTheSession() {
        // Neither the mock driver nor the spied status record for Smoke-1 may receive any call.
        verifyNoInteractions(UserSuite.drivers.get("Smoke-1"), UserSuite.sessions.get("Smoke-1"));
    }
}
