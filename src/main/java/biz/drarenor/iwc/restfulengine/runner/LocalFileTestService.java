/*
 * Serves a LocalTestRequest from disk instead of the network. execute reads the whole file at the
 * request's test path and hands its text to the request through setUrl, the same call the Volley
 * runner uses for a successful response body. Other request types are rejected with a
 * RuntimeException. With no queue or sockets involved, cancel and the SSL setter have nothing to
 * act on.
 */
package biz.drarenor.iwc.restfulengine.runner;

import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import biz.drarenor.iwc.restfulengine.ServiceRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

public class LocalFileTestService implements ServiceRunner {
    /**
     * 新增request到執行佇列
     *
     * @param serviceRequest 服務請求
     */
    @Override
    public void addRequest(ServiceRequest serviceRequest) {
        // Runs synchronously on the caller's thread; the null tag is not used by execute here.
        execute(serviceRequest, null);
    }

    @Override
    public void execute(ServiceRequest serviceRequest, Object tag) {
        if (serviceRequest instanceof LocalTestRequest) {
            LocalTestRequest request = (LocalTestRequest) serviceRequest;

            try {
                String body = readFileContent(request.getTestFilePath());
                serviceRequest.setUrl(body);
            } catch (IOException e) {
                // Any IOException is reported with this same message, including a read failure
                // after the file has opened.
                serviceRequest.onError(new ServiceException("Test file not found"));
            }
        } else {
            throw new RuntimeException("Not Local File Testable Service.(Having to extent WebServiceLocalTestable)");
        }
    }

    private String readFileContent(String filePath) throws IOException {
        StringBuffer sb = new StringBuffer(1000);

        // FileReader decodes the file with the platform default charset.
        BufferedReader reader = new BufferedReader(new FileReader(filePath));

        char[] chars = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(chars)) != -1) {
            String readData = String.valueOf(chars, 0, numRead);
            sb.append(readData);
            chars = new char[1024];
        }

        reader.close();
        return sb.toString();
    }

    @Override
    public void cancel(Object tag) {
        //do nothing
    }

    @Override
    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        //do nothing
    }
}
