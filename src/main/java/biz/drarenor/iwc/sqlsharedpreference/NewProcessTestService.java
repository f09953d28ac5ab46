package biz.drarenor.iwc.sqlsharedpreference;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

/**
 * This service is only for testing purpose.
 */
public class NewProcessTestService extends Service{

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * This method will read the test type and table name from the intent extras,
     * perform the correspondent test and store/retrieve desired key and value.
     * @param intent
     * @param flags
     * @param startId
     * @return the result of the super implementation
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing TEST_TYPE_INTENT_KEY extra yields -1, which matches neither branch, so nothing
        // is read or written.
        int testType = intent.getIntExtra("TEST_TYPE_INTENT_KEY", -1);
        String tableName = intent.getStringExtra("TABLE_NAME_INTENT_KEY");
        PreferenceStore sharedPreference = PreferenceFactory.open(tableName, this);
        String key = intent.getStringExtra("TEST_KEY_INTENT_KEY");
        String value = intent.getStringExtra("TEST_VALUE_INTENT_KEY");

        if(testType == 0){
            Log.d("digiwinandroid", "Key: "+key + " value: "+value);
            sharedPreference.edit().putString(key, value).commit();
            Log.d("digiwinandroid", "Commit finished");
        }else if(testType == 1){
            // Each pass reads the current value then writes value+i, e.g. "a0" through "a199", so
            // another process can watch the writes interleave with its own.
            for (int i = 0; i < 200; ++i) {
                Log.d("digiwinandroid", "process 2: " + sharedPreference.getString(key, ""));
                sharedPreference.edit().putString(key, value+i).commit();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
