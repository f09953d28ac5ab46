/*
 * Turns the bracketed text in incoming SMS messages into a code for a single registered listener,
 * and keeps the SMS receiver component enabled only while someone is listening. startListening
 * stores the listener and then enables SmsBrodcastReceiver through PackageManager. onSmsReceived
 * extracts the code and passes it to deliverCode. stopListening disables the receiver and then
 * drops the listener. Host events are ignored and no host reference is kept.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.brodcast.SmsBrodcastReceiver;
import biz.drarenor.iwc.core.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsAppManager implements AppModule {

    private SmsListener listener;

    @Override
    public ModuleType getType() {
        return ModuleType.Sms;
    }

    @Override
    public void setManager(ModuleHost appHost) {

    }

    @Override
    public void onEvent(String event) {

    }

    /**
     * The sender address plays no part; only the bracketed text decides whether a code is
     * delivered.
     */
    public void onSmsReceived(String addr, String message){
        String code = extractBracketText(message);
        if(StringUtils.isEmpty(code)){
            return;
        }

        deliverCode(code);
    }

    private String extractBracketText(String message){
        String text = null;
        // The greedy pattern spans from the first '[' to the last ']', so "[12] and [34]" yields
        // "12] and [34"; [\w\W] matches any character, including line breaks, and at least one
        // character is required between the brackets.
        Matcher matcher = Pattern.compile("\\[[\\w\\W]+\\]").matcher(message);
        if(matcher.find()){
            String rawString = matcher.group();
            // Drops the two bracket characters and trims, so "[ 4821 ]" becomes "4821"; text stays
            // null when nothing matches.
            text = rawString.subSequence(1, rawString.length()-1).toString().trim();
        }
        return text;
    }

    private void enableSmsReceiver(){
        //init sms receiver
        PackageManager pm = AppApplication.getAppContext().getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the component's enabled state
        // changes.
        pm.setComponentEnabledSetting(new ComponentName(AppApplication.getAppContext(), SmsBrodcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void disableSmsReceiver(){
        //disable sms receiver
        PackageManager pm = AppApplication.getAppContext().getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(AppApplication.getAppContext(), SmsBrodcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * A message arriving after stopListening finds no listener and is dropped.
     */
    private void deliverCode(String code){
        // The field is read once into a local, so a concurrent stopListening cannot null it
        // between the check and the call.
        SmsListener current = listener;
        if(current != null){
            current.onCodeReceived(code);
        }
    }

    public void startListening(SmsListener listener){
        // Replaces any earlier listener; only the latest one is notified.
        this.listener = listener;
        enableSmsReceiver();
    }

    public void stopListening(){
        disableSmsReceiver();
        listener = null;
    }

    public interface SmsListener {
        void onCodeReceived(String code);
    }
}
