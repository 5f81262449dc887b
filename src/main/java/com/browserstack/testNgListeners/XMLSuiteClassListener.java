/*
 * Rewrites every TestNG suite before it runs, so that each test is cloned once per configured
 * platform and each clone carries its platform index as the "platform" parameter. Suites are
 * switched to run tests in parallel, with a thread pool sized to the platform count times the
 * configured parallel count. Child suites are processed the same way, recursively.
 */
package com.browserstack.testNgListeners;

import com.browserstack.config.BrowserStackConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.testng.IAlterSuiteListener;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;

public class XMLSuiteClassListener implements IAlterSuiteListener {
    @Override
    public void alter(List<XmlSuite> suites) {
        BrowserStackConfig config = BrowserStackConfig.getInstance();

        int platformSize = config.getPlatforms().size();
        // Without a parallels setting there is one thread per platform; with 3 platforms and 2
        // parallels the pool gets 6 threads.
        Integer count = platformSize;

        if (config.getNumberOfParallels() != null) {
            count = config.getNumberOfParallels() * platformSize;
        }

        final Integer finalCount = count;
        suites.forEach(suite -> configureSuite(suite, finalCount, platformSize, config));

    }

    private static void configureSuite(XmlSuite suite, int threadCount, int platformSize, BrowserStackConfig config) {
        //Every test in xml files should map to a platform configuration
        List<XmlTest> tests = suite.getTests();

        //Cloned tests with platform config -- new list
        List<XmlTest> newTests = new CopyOnWriteArrayList<>();

        int size = tests.size();

        suite.setParallel(XmlSuite.ParallelMode.TESTS);
        suite.setThreadCount(threadCount);

        if (config.getFramework()!=null && config.getFramework().equalsIgnoreCase("cucumber")) {
            // Cucumber data provider rows get each platform's share of the threads: 6 threads over
            // 3 platforms gives 2.
            suite.setDataProviderThreadCount(threadCount / platformSize);
        }

        for (int i = 0; i < size; i++) {
            XmlTest xmlTest = tests.get(i);
            for (int j = 0; j < platformSize; j++) {
                XmlTest newTest = (XmlTest) xmlTest.clone();
                // The index suffix keeps clone names distinct, so "login" becomes "login-0" and
                // "login-1" for two platforms.
                newTest.setName(newTest.getName() + "-" + j);

                /*Parameters of xml file*/
                Map<String, String> parametersMap = newTest.getAllParameters();

                /*Add the platform ID*/
                parametersMap.put("platform", String.valueOf(j));

                newTest.setClasses(tests.get(i).getClasses());
                newTest.setParameters(parametersMap);

                newTests.add(newTest);
            }
        }

        // Children get the same thread count and the same per-platform cloning.
        suite.getChildSuites().forEach(childSuite -> configureSuite(childSuite, threadCount, platformSize, config));

        // The original tests are dropped, so only the per-platform clones run.
        suite.setTests(newTests);
    }

}
