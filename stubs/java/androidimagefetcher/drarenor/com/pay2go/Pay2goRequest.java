// Stand-in for the Pay2go payment SDK's Pay2goRequest (billing): there is no payment service, so
// start(requestCode) takes no payment and answers the activity, on the main looper, through its
// onActivityResult with RESULT_FAILED (unpaid), unless a test's own call has set another answer
// (setAnswer). The parameters are kept for tests to read back.
package androidimagefetcher.drarenor.com.pay2go;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class Pay2goRequest {
    /**
     * Result code of a completed payment.
     */
    public static final int RESULT_PAID = 100;
    /**
     * Result code of a payment that did not go through.
     */
    public static final int RESULT_FAILED = 101;

    private static int answer = RESULT_FAILED;
    private static Pay2goRequest lastStarted;

    private final Activity activity;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private boolean testMode;
    private int requestCode = -1;

    public Pay2goRequest(Activity activity) {
        this.activity = activity;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Opens the payment; the activity gets the answer under this request code.
     */
    public void start(final int requestCode) {
        this.requestCode = requestCode;
        final int resultCode;
        synchronized (Pay2goRequest.class) {
            resultCode = answer;
            lastStarted = this;
        }
        final Intent data = new Intent().putExtra("MerchantOrderNo", params.get("MerchantOrderNo"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverResult(requestCode, resultCode, data);
            }
        });
    }

    private void deliverResult(int requestCode, int resultCode, Intent data) {
        for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, requestCode, resultCode, data);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Map<String, String> getParams() {
        return new LinkedHashMap<String, String>(params);
    }

    public boolean isTestMode() {
        return testMode;
    }

    /**
     * -1 before start.
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * For tests: the result code that payments answer from now on.
     */
    public static synchronized void setAnswer(int resultCode) {
        answer = resultCode;
    }

    /**
     * The last request started, or null.
     */
    public static synchronized Pay2goRequest getLastStarted() {
        return lastStarted;
    }
}
