/*
 * Marks every TestNG data provider parallel when the configured framework is cucumber, ignoring
 * case; otherwise annotations stay as declared.
 */
package com.browserstack.testNgListeners;

import com.browserstack.config.BrowserStackConfig;

import java.lang.reflect.Method;

import org.testng.annotations.IDataProviderAnnotation;
import org.testng.internal.annotations.IAnnotationTransformer;

public class DataProviderParallelTransformer implements IAnnotationTransformer {

    @Override
    public void transform(IDataProviderAnnotation annotation, Method method) {
        BrowserStackConfig config = BrowserStackConfig.getInstance();
        // Checking for null first lets an unset framework fall through without calling a method on
        // null.
        if (config.getFramework()!=null && config.getFramework().equalsIgnoreCase("cucumber")) {
            annotation.setParallel(true);
        }
    }
}
