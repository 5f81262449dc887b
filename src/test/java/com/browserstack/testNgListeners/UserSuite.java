/*
 * Acts as the user's test class inside a nested TestNG run. register puts a mock driver and a
 * spied status record into the shared maps for the current thread, then passes, fails,
 * failsWithoutMessage and row run in dependency order, giving a pass, two failures and a pass. The
 * static maps outlive the nested run, so CucumberTest and ListenersTest inspect them afterwards,
 * and a later run overwrites entries that have the same name.
 */
package com.browserstack.testNgListeners;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.browserstack.config.TestNgCurrentRemoteWebdriver;
import com.browserstack.utils.BrowserStackDriverMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.ITestContext;
import org.testng.Reporter;
import org.testng.TestNG;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;
import org.testng.xml.XmlTest;

// A user's tests, run from listeners.xml: xml tests kept by thread name, sessions by test name.
public class UserSuite {

    static final Map<String, XmlTest> tests = new ConcurrentHashMap<>();
    static final Map<String, RemoteWebDriver> drivers = new ConcurrentHashMap<>();
    static final Map<String, TestNgCurrentRemoteWebdriver> sessions = new ConcurrentHashMap<>();
    static final Map<String, Boolean> parallelRows = new ConcurrentHashMap<>();

    static void run(String settings) {
        // BrowserStackConfig.getInstance reads this property when it first loads its settings.
        System.setProperty("browserstack.config", "src/test/resources/" + settings);
        // False turns off TestNG's default listeners for the nested run.
        TestNG testng = new TestNG(false);
        testng.setTestSuites(List.of("src/test/resources/listeners.xml"));
        testng.run();
    }

    @BeforeClass
    public void register(ITestContext context) {
        String name = context.getName();
        int thread = (int) Thread.currentThread().getId();
        // Nested drivers throw on every call, so any script sent to them fails; the other mocks
        // just record their calls for verify.
        drivers.put(name, name.startsWith("Nested") ? mock(RemoteWebDriver.class, i -> { throw new Exception(); }) : mock(RemoteWebDriver.class));
        Thread.currentThread().setName(name); // a stale name
        sessions.put(name, spy(new TestNgCurrentRemoteWebdriver()));
        // A NoDriver thread loses any driver left under its id by an earlier class but still gets
        // a status record.
        if (name.startsWith("NoDriver")) {
            BrowserStackDriverMap.getBrowserStackDriverMap().remove(thread);
        } else {
            BrowserStackDriverMap.getBrowserStackDriverMap().put(thread, drivers.get(name));
        }
        BrowserStackDriverMap.getTestNgCurrentRemoteWebdriverHashMap().put(thread, sessions.get(name));
    }

    @Test
    public void passes(ITestContext context) {
        // Keyed by the thread name at test time, which ListenersTest reads back as Nested-1@1, for
        // example.
        tests.put(Thread.currentThread().getName(), context.getCurrentXmlTest());
    }

    @Test(dependsOnMethods = "passes")
    public void fails() {
        // ListenersTest expects this message in the annotation with its newline turned into a
        // space.
        throw new IllegalStateException("no title\non page");
    }

    /**
     * alwaysRun lets this test run even though fails, the test it depends on, failed.
     */
    @Test(dependsOnMethods = "fails", alwaysRun = true)
    public void failsWithoutMessage() {
        throw new IllegalStateException();
    }

    @DataProvider
    public Object[][] rows() {
        return new Object[][] {{1}};
    }

    // Passes after the failures.
    @Test(dataProvider = "rows", dependsOnMethods = "failsWithoutMessage", alwaysRun = true)
    public void row(int i, ITestContext context) {
        // Records, per xml test name, whether the data provider of the running method is marked
        // parallel.
        parallelRows.put(context.getName(), Reporter.getCurrentTestResult().getMethod().getDataProviderMethod().isParallel());
    }
}
