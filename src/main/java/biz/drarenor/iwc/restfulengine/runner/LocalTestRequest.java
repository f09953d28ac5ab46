/*
 * Abstract request whose getTestFilePath names the file that LocalFileTestService reads as its
 * response.
 */
package biz.drarenor.iwc.restfulengine.runner;

import biz.drarenor.iwc.restfulengine.ServiceRequest;

/**
 * Local端測試Request
 *
 */
public abstract class LocalTestRequest implements ServiceRequest {
    private String testFilePath;

    public String getTestFilePath() {
        return testFilePath;
    }
}
