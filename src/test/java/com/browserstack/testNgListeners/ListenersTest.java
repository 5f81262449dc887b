/*
 * Runs the user suite once against three-platforms.yml and then checks what reached each thread's
 * session: the suite layout, the session name, the annotations and the statuses. Each test reads
 * the static maps UserSuite filled during that run, so all of them depend on runSuite having
 * finished first.
 */
package com.browserstack.testNgListeners;

import static com.browserstack.testNgListeners.UserSuite.drivers;
import static com.browserstack.testNgListeners.UserSuite.sessions;
import static com.browserstack.testNgListeners.UserSuite.tests;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;
import org.testng.xml.XmlSuite;

// No framework, 2 parallels on 3 platforms.
public class ListenersTest {

    @BeforeClass
    public void runSuite() {
        UserSuite.run("three-platforms.yml");
    }

    /**
     * Builds the exact text that Mockito compares by equals with the sent script, so spacing and
     * quoting must match character for character.
     */
    private static String script(String action, String arguments) {
        return "browserstack_executor: {\"action\": \"" + action + "\", \"arguments\": {" + arguments + "}}";
    }

    @Test
    public void everyXmlTestRunsOncePerPlatformInParallel() {
        // 9 is three xml tests, Smoke, Nested and NoDriver, times three platforms.
        assertEquals(tests.size(), 9);
        XmlSuite child = tests.get("Nested-2@2").getSuite();
        assertEquals(child.getParallel(), XmlSuite.ParallelMode.TESTS);
        // 6 threads is 2 parallels times 3 platforms.
        assertEquals(child.getThreadCount(), 6);
        // Without a framework, the rows data provider is not marked parallel.
        assertFalse(UserSuite.parallelRows.get("Smoke-0"));
    }

    @Test
    public void namesThreadAndSession() {
        assertEquals(tests.get("Nested-1@1").getName(), "Nested-1");
        verify(drivers.get("Smoke-1")).executeScript(script("setSessionName", "\"name\": \"com.browserstack.testNgListeners.UserSuite-passes\""));
    }

    @Test
    public void marksPassedThenFailedWithTheMessage() {
        // Passed is sent twice: once for passes and once for row, which runs after the failures
        // because of alwaysRun.
        verify(drivers.get("Smoke-0"), times(2)).executeScript(script("annotate", "\"data\": \"passed\", \"level\": \"info\""));
        // The newline in the exception message arrives as a space, and a missing message arrives
        // as the text null.
        verify(drivers.get("Smoke-0")).executeScript(script("annotate", "\"data\": \"failed - no title on page\", \"level\": \"error\""));
        verify(drivers.get("Smoke-0")).executeScript(script("annotate", "\"data\": \"failed - null\", \"level\": \"error\""));
        verify(sessions.get("Smoke-0")).setSessionStatus("passed");
        verify(sessions.get("Smoke-0")).addSessionErrorMessage("no title on page");
        // Failed overwrote passed, and the passing test after it kept failed.
        assertEquals(sessions.get("Smoke-0").getSessionStatus(), "failed");
    }

    @Test
    public void aThreadWithoutDriverGetsNothing() {
        // With no driver registered for its thread, this session record never gets a status.
        assertNull(sessions.get("NoDriver-0").getSessionStatus());
    }
}
