/*
 * Static facade holding three ServiceRunner instances: a main runner of the configured type, used
 * by execute and cancel; a Volley runner, used by executeVolley; and a JavaSync runner, used by
 * addRequest. init must run before any other call, because every runner starts as null. Each init
 * rebuilds all three runners and drops the previous ones.
 */
package biz.drarenor.iwc.restfulengine;

import android.content.Context;

import biz.drarenor.iwc.restfulengine.runner.JavaSyncServiceRunner;
import biz.drarenor.iwc.restfulengine.runner.LocalFileTestService;
import biz.drarenor.iwc.restfulengine.runner.VolleyRequestHandler;

import javax.net.ssl.SSLSocketFactory;

public class RestfulEngine {

    public enum RunnerType {
        Volley,
        JavaSync,
        LocalFile,
    }

    private static SSLSocketFactory sslSocketFactory;
    private static ServiceRunner runner, volleyRunner, syncRunner;
    /**
     * Defaults to Volley, but init always overwrites it before any runner is built.
     */
    private static RunnerType runnerType = RunnerType.Volley;
    private static Context appContext;


    public static void init(Context context, RunnerType runnerType, SSLSocketFactory sslSocketFactory) {
        init(context,runnerType,sslSocketFactory,true);
    }

    public static void init(Context context, RunnerType runnerType, SSLSocketFactory sslSocketFactory,boolean isVerifyHostname) {
        RestfulEngine.runnerType = runnerType;
        initRunners(context, sslSocketFactory,isVerifyHostname);
    }

    public static  void initRunners(Context context, SSLSocketFactory sslSocketFactory,boolean isVerifyHostname) {
        // appContext and sslSocketFactory must be set before createRunner, which reads both along
        // with runnerType.
        RestfulEngine.appContext = context;
        RestfulEngine.sslSocketFactory = sslSocketFactory;
        createRunner();
        syncRunner = new JavaSyncServiceRunner(RestfulEngine.sslSocketFactory);
        // The extra Volley runner gets no SSLSocketFactory, unlike the main runner when its type
        // is Volley.
        volleyRunner = new VolleyRequestHandler(RestfulEngine.appContext, null);
    }

    private static void createRunner() {
        switch (runnerType) {
            case JavaSync:
                runner = new JavaSyncServiceRunner(sslSocketFactory);
                break;

            case Volley:
                runner = new VolleyRequestHandler(appContext, sslSocketFactory);
                break;
            case LocalFile:
                runner = new LocalFileTestService();
                break;

            default:
                throw new IllegalStateException("Known Service Runner Type");

        }
    }

    public static void execute(ServiceRequest request, Object tag) {
        runner.execute(request, tag);
    }

    public static void cancel(Object tag) {
        runner.cancel(tag);
    }

    public static void executeVolley(ServiceRequest request, Object tag) {
        volleyRunner.execute(request, tag);
    }

    /**
     * Queues the request on the JavaSync runner, whatever the main runner type, and returns that
     * runner to the caller.
     */
    public static ServiceRunner addRequest(ServiceRequest request)
    {
        syncRunner.addRequest(request);
        return syncRunner;
    }

    /**
     * Updates the stored factory, the JavaSync runner and the main runner; the extra Volley runner
     * is left as built.
     */
    public static void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        RestfulEngine.sslSocketFactory = sslSocketFactory;
        syncRunner.setSslSocketFactory(RestfulEngine.sslSocketFactory);
        runner.setSslSocketFactory(RestfulEngine.sslSocketFactory);
    }
}
