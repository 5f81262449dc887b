/*
 * Reports each TestNG test's lifecycle to the remote browser session that runs it. The driver and
 * its session-status holder are looked up in shared maps by the current thread's id, so a driver
 * is found only if it was registered under that same id. At test start the thread is renamed to
 * the test name plus its platform index, and the session is named. On success or failure the
 * session is annotated and its status is recorded. Cucumber runs skip every session call.
 */
package com.browserstack.testNgListeners;

import com.browserstack.config.BrowserStackConfig;
import com.browserstack.config.TestNgCurrentRemoteWebdriver;
import com.browserstack.utils.BrowserStackDriverMap;
import com.browserstack.utils.UtilityMethods;

import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.ITestContext;
import org.testng.ITestListener;
import org.testng.ITestResult;

public class TmpSuiteListener implements ITestListener {

    private BrowserStackConfig config = BrowserStackConfig.getInstance();

    @Override
    public void onStart(ITestContext iTestContext) {

        // Gives the thread a name such as "login-0@0": the cloned test name, "@", then the
        // platform index parameter that XMLSuiteClassListener adds.
        Thread.currentThread().setName(iTestContext.getCurrentXmlTest().getName() + "@" + iTestContext.getCurrentXmlTest().getParameter("platform"));

    }

    @Override
    public void onTestStart(ITestResult iTestResult) {

        try {
            // The name is set again here because the test method can run on a different thread
            // from the one that received onStart.
            Thread.currentThread().setName(iTestResult.getTestClass().getXmlTest().getName() + "@"
                    + iTestResult.getTestClass().getXmlTest().getParameter("platform"));

            // Set the session name of the test
            RemoteWebDriver driver = BrowserStackDriverMap.getBrowserStackDriverMap().get((int) Thread.currentThread().getId());
            // With no driver registered for this thread there is no session to name, and cucumber
            // runs are left alone.
            if (driver != null && (config.getFramework()==null || !config.getFramework().equalsIgnoreCase("cucumber"))) {
                // The session name is the fully qualified class name, a dash and the method name,
                // for example com.example.LoginTest-testLogin.
                driver.executeScript("browserstack_executor: {\"action\": \"setSessionName\", " + "\"arguments\": {" + "\"name\": \""
                        + iTestResult.getTestClass().getName() + "-" + iTestResult.getMethod().getMethodName()   // This is the test name
                        + "\"}}");
            }

        } catch (Exception e) {

        }

    }

    @Override
    public void onTestSuccess(ITestResult iTestResult) {

        try {
            RemoteWebDriver driver = BrowserStackDriverMap.getBrowserStackDriverMap().get((int) Thread.currentThread().getId());
            TestNgCurrentRemoteWebdriver webdriver = BrowserStackDriverMap.getTestNgCurrentRemoteWebdriverHashMap().get((int) Thread.currentThread().getId());

            // Set session pass status for test
            if (iTestResult.getStatus()== ITestResult.SUCCESS && driver != null && (config.getFramework()==null || !config.getFramework().equalsIgnoreCase("cucumber"))) {
                UtilityMethods.annotateTest("passed", "info", driver);

                // Only an empty status is filled in, so a "failed" already recorded for this
                // session is not overwritten by a later pass.
                if (webdriver.getSessionStatus() == null) {
                    webdriver.setSessionStatus("passed");
                }
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onTestFailure(ITestResult iTestResult) {

        try {
            RemoteWebDriver driver = BrowserStackDriverMap.getBrowserStackDriverMap().get((int) Thread.currentThread().getId());
            TestNgCurrentRemoteWebdriver webdriver = BrowserStackDriverMap.getTestNgCurrentRemoteWebdriverHashMap().get((int) Thread.currentThread().getId());

            // Set session fail status for test
            if (iTestResult.getStatus() == ITestResult.FAILURE && driver != null && (config.getFramework()==null || !config.getFramework().equalsIgnoreCase("cucumber"))) {
                // String.valueOf turns a null message into "null", and newlines become spaces, so
                // "a\nb" is annotated as "failed - a b".
                String message = String.valueOf(iTestResult.getThrowable().getMessage()).replaceAll("\n", " ");
                String annotate = "failed - " + message;

                // The message is accumulated and the status is forced to failed whatever earlier
                // tests recorded, and only then is the remote session annotated.
                webdriver.addSessionErrorMessage(message);
                webdriver.setSessionStatus("failed");

                UtilityMethods.annotateTest(annotate, "error", driver);
            }

        } catch (Exception e) {

        }
    }
}
