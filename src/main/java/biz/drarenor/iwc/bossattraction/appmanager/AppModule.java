/*
 * Contract for every AppManager module: accept a host, react to events, report its type.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

public interface AppModule {
    void setManager(ModuleHost manager);
    void onEvent(String eventName);
    ModuleType getType();
}
