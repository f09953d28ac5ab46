/*
 * Backend that RestfulEngine delegates to: it runs or queues ServiceRequest objects, cancels them
 * by tag and swaps the SSL socket factory.
 */
package biz.drarenor.iwc.restfulengine;

import javax.net.ssl.SSLSocketFactory;

public interface ServiceRunner {
    public void execute(ServiceRequest req, Object tag);

    public void addRequest(ServiceRequest req);

    public void cancel(Object tag);

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory);
}
