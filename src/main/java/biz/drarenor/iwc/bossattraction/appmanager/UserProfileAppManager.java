/*
 * Keeps the signed-in user's account info, settings profile, search history and group list in step
 * between the service, the SQL-backed "user_profile" store and in-memory fields. Account info and
 * the profile are stored as Gson JSON under fixed keys: loads read that JSON back, and remote
 * fetches and updates write it before calling back. Profile syncing merges the server copy and the
 * local copy field by field, using per-field update timestamps that are matched to UserSettings
 * fields through their SerializedName values. The merged profile is pushed back when the local
 * side was newer. Group lists arrive as results on the shared event holder, are cached in
 * ProfileGroupListCache, and drive the current-group selection, whose id is persisted. LOGOUT
 * drops the static account info and the current group, and NETWORK_CONNECT triggers a profile
 * refresh for a logged-in user.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.DefaultData;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.SetupRunner;
import biz.drarenor.iwc.bossattraction.appmanager.event.GroupListEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.cache.group.ProfileGroupListCache;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.userprofile.key.UserProfileKeyGetRequest;
import biz.drarenor.iwc.bossattraction.userprofile.key.UserProfileKeyRequest;
import biz.drarenor.iwc.core.restful.account4.ChangeUserNotificationSettingRequest;
import biz.drarenor.iwc.core.restful.account4.GetUserNotificationSettingRequest;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.account3.ProfileBody;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupListEntity;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提供更新 UserProfile 的關鍵功能
 * */
public class UserProfileAppManager implements AppModule, BackgroundEventListener<ValueHolder> {

    private static final String USER_PROFILE_CACHE_KEY = "USER_PROFILE_CACHE_KEY";
    private static final String USER_INFO_PREFERENCE_KEY = "USER_INFO_PREFERENCE_KEY";
    private static final String USER_INFO_VERSION_KEY = "USER_INFO_VERSION_KEY";
    private static final String SEARCH_RECORD_PREFERENCE_KEY = "SEARCH_RECORD_PREFERENCE_KEY";
    private static final String CURRENT_GROUP_ID_KEY = "CURRENT_GROUP_ID_KEY";
    /**
     * Static, so every instance shares it. It is set by loadUserInfo, fetchUserInfo and
     * updateUserInfo, and cleared on LOGOUT and on a failed fetch. createDefaultProfile reads it
     * to pick default favourite companies.
     */
    private static AccountInfo userInfo;
    private Gson gson;
    private ModuleHost appHost;
    private Context context;
    private ProfileGroupListCache groupCache;
    /**
     * Null means the group is chosen again on the next getCurrentGroup call; removeGroup and
     * LOGOUT rely on this.
     */
    private GroupEntity currentGroup;

    public UserProfileAppManager(Context context) {
        this.gson = new Gson();
        this.context = context;
    }

    @Override
    public void setManager(ModuleHost appHost) {
        this.appHost = appHost;
    }

    @Override
    @SuppressWarnings("all")
    public void onEvent(String eventName) {
        switch (eventName) {
            case "NETWORK_CONNECT":
                // Only a logged-in user gets a refresh, because a refresh can push a profile to
                // the service.
                if(!AppManager.getLoginModule().isLoggedIn()){
                    return;
                }
                refreshUserProfile();
                break;
            case "LOGOUT":
                // Only memory is reset here. The stored JSON lives in the SQL user profile store,
                // which SharedPreferenceAppManager clears on the same LOGOUT event.
                userInfo = null;
                currentGroup = null;
                break;
            default:
                break;
        }
    }

    @Override
    public ModuleType getType() {
        return ModuleType.UserProfile;
    }

    /**
     * normalizeProfile fills null lists in the caller's object in place before it is written, so
     * later loads can iterate them. synchronized together with loadUserProfile, so a load that
     * writes back cannot interleave with another write.
     */
    public synchronized void cacheUserProfile(UserSettings profile) {
        UserSettings nonNullableProfile = normalizeProfile(profile);
        String data = gson.toJson(nonNullableProfile, UserSettings.class);
        AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs().edit().putString(USER_PROFILE_CACHE_KEY, data).commit();
    }

    public synchronized UserSettings loadUserProfile() throws RequestServiceFirstException {

        String profileJson = AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs().getString(USER_PROFILE_CACHE_KEY, "");
        // An empty entry means nothing is cached. When online, the caller must fetch first and
        // gets RequestServiceFirstException. When offline, a bare UserSettings is returned, and it
        // is not cached.
        if (profileJson.equals("")) {
            if(NetworkManager.connected) {
                throw new RequestServiceFirstException("Pls call UserProfileAppManager.requestUserProfile() first!");
            }else {
                return new UserSettings();
            }
        }
        UserSettings result = gson.fromJson(String.valueOf(profileJson), UserSettings.class);
        // When runSteps reports a change, the changed profile is written back at once, so the
        // stored JSON matches what is returned.
        if(SetupRunner.runSteps(result)){
            //some steps really has done something
            cacheUserProfile(result);
        }
        return result;
    }


    /**
     * Unlike loadUserProfile, this throws even when offline. Each call parses the JSON again and
     * replaces the static userInfo.
     */
    public AccountInfo loadUserInfo() throws RequestServiceFirstException {
        String userJson = AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs().getString(USER_INFO_PREFERENCE_KEY, "");
        if (userJson.equals("")) {
            throw new RequestServiceFirstException("Pls call UserProfileAppManager.requestUserInfo() first!");
        }

        userInfo = gson.fromJson(userJson, AccountInfo.class);
        return userInfo;
    }

    /**
     * Falls back to "" when no account info is stored, so callers never see the exception.
     */
    public String getUserInfoId(){
        String id;
        try {
            id = loadUserInfo().getAccount();
        } catch (RequestServiceFirstException e) {
            id = "";
        }
        return id;
    }


    public void requestUserInfo(){
        // Both callbacks are empty, but fetchUserInfo still stores the result on success and
        // clears userInfo on failure.
        fetchUserInfo(new RestCallback() {
            @Override
            public void onResponse(AccountInfo info) {

            }

            @Override
            public void onServiceError(ServiceException e) {

            }
        });
    }


    public void fetchUserInfo(final RestCallback callback) {

        new GetUserNotificationSettingRequest(new ServiceRequest.ServiceCallback<AccountInfo>(){

            @Override
            public void onSuccess(AccountInfo info) {
                userInfo = info;
                // The photo timestamp is set to now before the JSON is stored, so the stored copy
                // carries it too. The stored version is then set to the app's
                // R.string.userInfo_version, which is the value isUserInfoVersionOutdated compares
                // against.
                userInfo.setPhotoTimeStamp(new Date().getTime());
                AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs()
                        .edit().putString(USER_INFO_PREFERENCE_KEY,
                        gson.toJson(userInfo, AccountInfo.class)).commit();
                saveUserInfoVersion(context.getString(R.string.userInfo_version));
                callback.onResponse(info);
            }

            @Override
            public void onError(ServiceException e) {
                // Only the in-memory copy is dropped; the stored JSON is kept, so loadUserInfo
                // still returns the last good copy.
                userInfo = null;
                callback.onServiceError(e);
                e.printStackTrace();
            }
        }).execute("UserInfo");
    }

    public void updateUserInfo(final ProfileBody pofile, final RestCallback callback) {
        // Stores the result the same way fetchUserInfo does, but leaves the version key alone.
        // USER_INFO_UPDATE_EVENT goes to the other modules before the caller's callback runs. On
        // error, userInfo keeps its previous value.
        new ChangeUserNotificationSettingRequest(pofile, new ServiceRequest.ServiceCallback<AccountInfo>(){

            @Override
            public void onSuccess(AccountInfo info) {
                userInfo = info;
                userInfo.setPhotoTimeStamp(new Date().getTime());
                AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs()
                        .edit().putString(USER_INFO_PREFERENCE_KEY,
                        gson.toJson(userInfo, AccountInfo.class)).commit();

                appHost.broadcastEvent(ModuleType.UserProfile, "USER_INFO_UPDATE_EVENT");
                callback.onResponse(info);
            }

            @Override
            public void onError(ServiceException e) {
                callback.onServiceError(e);
                e.printStackTrace();
            }
        }).execute("SetUserInfo");
    }


    public void resetToDefaultProfile(){
        saveDefaultProfile(createDefaultProfile());
    }

    public UserSettings createDefaultProfile(){
        UserSettings defaultProfile = new UserSettings();

        defaultProfile.setExchangeRates(DefaultData.getCurrencies(context));
        defaultProfile.setMaterials(DefaultData.getMaterials(context));
        defaultProfile.setIndicators(DefaultData.getDefaultIds());
        defaultProfile.setVersion(7);
        defaultProfile.setNewsCategories(DefaultData.getDefaultCompanyList());
        defaultProfile.setFinanceOverviewSubjects(DefaultData.getDefaultIndexItems());
        defaultProfile.setOperatingPerformanceSubjects(DefaultData.getDefaultReportItems());
        defaultProfile.setCompareCompanySubjects(DefaultData.getDefaultSummaryItems());
        defaultProfile.setShowGuideMap(DefaultData.getDefaultGuideFlags());
        defaultProfile.setCustomSnapshotList(DefaultData.getDefaultModules());

        // Favourite companies depend on the account's tax status, so without loaded account info
        // the list stays null. cacheUserProfile later turns it into an empty list.
        if (userInfo != null) {
            defaultProfile.setFavoriteCompanies(DefaultData.getDefaultCompanies(AppApplication.getAppContext(), userInfo.getTaxStatus()));
        }

        return defaultProfile;
    }


    private void saveDefaultProfile(UserSettings defaultProfile) {
        // The local cache is written before the request, so the defaults stay in place even if
        // sending fails. The request callbacks ignore the outcome; only exceptions thrown by
        // execute itself are reported to Flurry.
        cacheUserProfile(defaultProfile);
        final UserProfileKeyRequest saveRequest = new UserProfileKeyRequest(new ServiceRequest.ServiceCallback<Void>() {
            @Override
            public void onSuccess(Void data) {

            }

            @Override
            public void onError(ServiceException e) {

            }});
        saveRequest.setBody2(gson.toJson(defaultProfile));
        try {
            saveRequest.execute("saveDefaultProfile");
        } catch (Exception e) {
            FlurryAgent.onError(e.getClass().getSimpleName(), e.getMessage(), e);
            e.printStackTrace();
        }
    }


    public void saveProfile(UserSettings defaultProfile) {
        // Both callbacks are empty, so the outcome of the upload is ignored.
        saveProfileWithCallback(defaultProfile, new OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {

            }});
    }

    public void saveProfileWithCallback(UserSettings defaultProfile, final OperationCallback callback) {
        // Sends the whole profile as JSON. Unlike saveDefaultProfile, it does not touch the local
        // cache and does not catch exceptions from execute.
        final UserProfileKeyRequest saveRequest = new UserProfileKeyRequest(new ServiceRequest.ServiceCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ServiceException e) {
                callback.onError(e);
            }});
        saveRequest.setBody2(gson.toJson(defaultProfile, UserSettings.class));
        saveRequest.execute("saveUserProfileToService");
    }

    public boolean containsGroup(NewsEntry newsEntry) {

        try {
            // Searches the view-later list, matching with NewsEntry.equals; if no profile can be
            // loaded, the answer is false.
            UserSettings settings = loadUserProfile();
            List<NewsEntry> favList = settings.getViewLaters();
            for (NewsEntry entry : favList) {
                if (entry.equals(newsEntry)) {
                    return true;
                }
            }
            return false;

        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean containsGroupId(String groupId) {
        try {
            UserSettings settings = loadUserProfile();
            List<NewsEntry> favList = settings.getViewLaters();
            for (NewsEntry entry : favList) {
                // Matches on id alone, so any entry with that id counts as present.
                if (entry.getId().equals(groupId)) {
                    return true;
                }
            }
            return false;

        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return false;
        }
    }

    private UserSettings normalizeProfile(UserSettings s) {
        UserSettings result = s;
        // A null profile becomes a fresh UserSettings whose lists are not filled; a non-null
        // profile is filled in place.
        if (result == null) {
            result = new UserSettings();
        }else{
            if (result.getViewLaters() == null) {
                result.setViewLaters(new ArrayList());
            }
            if (result.getFavoriteCompanies() == null) {
                result.setFavoriteCompanies(new ArrayList());
            }
            if (result.getExchangeRates() == null) {
                result.setExchangeRates(new ArrayList());
            }
            if (result.getMaterials() == null) {
                result.setMaterials(new ArrayList());
            }
            if (result.getIndicators() == null) {
                result.setIndicators(new ArrayList());
            }
        }
        return result;
    }

    public void saveUserInfoVersion(String version) {
        AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs().edit().
                putString(USER_INFO_VERSION_KEY, version).commit();
    }

    public boolean isUserInfoVersionOutdated() {
        String preVersion = AppManager.getSharedPreferenceModule().
                getSqlUserProfilePrefs().getString(USER_INFO_VERSION_KEY, "");
        // True when no version has been saved yet, or when the saved one differs from the app's
        // current R.string.userInfo_version string.
        return !preVersion.equals(context.getString(R.string.userInfo_version)) ;
    }

    private ProfileGroupListCache getGroupCache(){
        // Created on first use and kept for the life of this module.
        if(groupCache == null){
            groupCache = new ProfileGroupListCache();
        }
        return groupCache;
    }

    public boolean hasCachedGroups(){
        return getGroupCache().isDone();
    }

    public void refreshGroups(boolean post){
        // Both refreshGroups and reloadGroups fetch from the network. post=true asks for the
        // result to be published even when the list has not changed.
        requestGroupList(true, post);
    }

    public void reloadGroups(){
        requestGroupList(true, false);
    }

    /**
     * Asks for a network fetch over the shared holder. The post flag travels as the request data
     * and comes back as the result tag.
     */
    private void requestGroupList(boolean fromNet, final boolean post){
        if(fromNet){
            HolderRegistry.getSharedHolder().post(new FlaggedResult(RequestType.RequestGroupList, true) {
                @Override
                public Object getData() {
                    // Autoboxed to Boolean; handleGroupListResult reads it back only when the tag
                    // is a Boolean.
                    return post;
                }
            });
        }else{
            List<GroupEntity> groups = getGroups();
            publishGroups(groups, false);
        }
    }


    private void publishGroups(List<GroupEntity> groupEntities, boolean post){
        // The flag passed here comes from applyGroupListResult's save argument, or is false, never
        // the caller's post request.
        GroupListEvent evt = new GroupListEvent(groupEntities, post);
        HolderRegistry.getSharedHolder().post(evt);
    }

    private void saveGroups(List<GroupEntity> groupList){
        if(groupList == null){
            groupList = new ArrayList<>();
        }
        // A null list is stored as an empty one.
        getGroupCache().storeProfileGroups(groupList);
    }

    public List<GroupEntity> getGroups(){
        List<GroupEntity> groupList = getGroupCache().loadProfileGroups();
        // Never returns null, so callers can iterate the result directly.
        return (groupList == null) ? new ArrayList<GroupEntity>() : groupList;
    }

    public boolean hasGroupNamed(String name){
        for(GroupEntity g : getGroups()){
            // Compares the name against each group's creator value.
            if(g.getCreateUser().equals(name)){
                return true;
            }
        }
        return false;
    }


    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventReceived(ValueHolder valueHolder) {
        // Runs on an EventBus background thread, so the group cache and currentGroup are written
        // off the main thread. Only holders with the group-list result value are handled, and they
        // are cast to Resource.
        if(valueHolder.getValue() == RequestType.RequestGroupListResult){
            final Resource<GroupListEntity> resource = (Resource) valueHolder;
            handleGroupListResult(resource);
        }
    }

    private void handleGroupListResult(final Resource<GroupListEntity> resource) {
        // A missing or non-Boolean tag means the result is not force-published.
        boolean post = (resource.getTag() != null && resource.getTag() instanceof Boolean) ? (Boolean) resource.getTag() : false;
        switch (resource.getState()) {

            // Successful and empty results are both saved and published with the save flag set.
            case HasData:
            case Empty:
                applyGroupListResult(resource.getData(), post, true);
                break;

            case Error:
                // An error that still carries data is applied like a success but published with
                // save false. An error without data leaves the cache alone and, only when
                // publishing was requested, republishes the cached list.
                if(resource.getData() != null){
                    applyGroupListResult(resource.getData(), post, false);
                }else if(post){
                    publishGroups(getGroups(), false);
                }
                break;

            //other states are ignored
            default:
                break;
        }
    }

    /**
     * Errors still overwrite the cache with whatever data came back. The save flag
     * only changes what is published.
     */
    private void applyGroupListResult(GroupListEntity result, boolean post, boolean save){
        // A null result stores an empty list, which clears the cached groups.
        List<GroupEntity> groups = new ArrayList<>();
        if(result != null){
            groups.addAll(result.getActiveGroups());
        }

        // The old list is read before saving so that the check below can tell whether anything
        // changed. For example, old [A, B] and new [A, B] with post false publishes nothing, while
        // new [B, A] or post true publishes.
        List<GroupEntity> orgGroups = getGroups();
        saveGroups(groups);
        // Selects again from the new list using the current id; when that group is gone, the first
        // new group is chosen.
        selectCurrentGroup(getCurrentGroupId(), groups);
        if(post || !orgGroups.equals(groups)){
            publishGroups(groups, save);
        }
    }

    public boolean hasGroup(String unitNumber){
        try {
            // Looks up the unit number among the profile's favourite companies; if no profile can
            // be loaded, the answer is false.
            return loadUserProfile().containsFavoriteCompany(unitNumber);
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean hasGroupOf(FavoriteCompany company){
        return hasGroup(company.getUnitNumber());
    }

    public void refreshUserProfile(){
        // onStart is reached only when the server profile could not be parsed. The local profile,
        // or defaults when none is cached, is then uploaded in its place.
        fetchUserProfile(new ResultCallback() {
            @Override
            public void onStart() {
                UserSettings userProfile = null;
                try {
                    userProfile = loadUserProfile();
                } catch (RequestServiceFirstException e) {
                    userProfile = createDefaultProfile();
                    e.printStackTrace();
                }
                saveProfile(userProfile);
            }

            @Override
            public void onResult(boolean saved, UserSettings userProfile) {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void fetchUserProfile(final ResultCallback callback) {
        requestUserProfile(new ResultCallback() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onResult(boolean noCache, UserSettings requested){
                // noCache is true when the service had no profile (code 204) and defaults were
                // built instead.
                boolean needsUpdate = false;
                UserSettings cached = null;
                try {
                    cached = loadUserProfile();
                    // Local fields with later timestamps replace the server's values. For example,
                    // a local field stamped 2000 against a server stamp of 1000 copies the local
                    // value and stamp into requested. If nothing is cached, the server copy is
                    // taken as it is.
                    needsUpdate = mergeProfileFields(requested, cached);
                } catch (RequestServiceFirstException e) {
                    e.printStackTrace();
                }

                // The merged result always replaces the local cache, even when nothing is
                // uploaded.
                cacheUserProfile(requested);

                if(noCache || needsUpdate){
                    // Uploads when the service had nothing or when local fields won the merge, so
                    // the server catches up.
                    saveProfile(requested);
                }

                callback.onResult(noCache, requested);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    private void requestUserProfile(final ResultCallback callback){
        final UserProfileKeyGetRequest request = new UserProfileKeyGetRequest(new UserProfileKeyGetRequest.UserProfileCallback() {
            @Override
            public void onSuccess(UserSettings profile) {
                // The result of runSteps is ignored here; any changes reach the cache through
                // cacheUserProfile in fetchUserProfile, the only caller.
                SetupRunner.runSteps(profile);
                callback.onResult(false, profile);
            }

            @Override
            public void onParseFailed() {
                callback.onStart();
            }

            @Override
            public void onError(ServiceException e) {
                // 204: no profile stored on the service yet
                if(e.getCode() == 204){
                    // Defaults are passed on with noCache true, so fetchUserProfile both caches
                    // and uploads them.
                    UserSettings defaultProfile = createDefaultProfile();
                    callback.onResult(true, defaultProfile);
                }else{
                    callback.onError(e);
                }
            }

        });
        request.execute("GetUserProfile");
    }

    public synchronized void updateProfileField(ContentType contentType, UserSettings newProfile){
        List<ContentType> contentTypes = new ArrayList<>();
        contentTypes.add(contentType);
        updateProfileFields(contentTypes,  newProfile);
    }

    public synchronized void updateProfileFields(List<ContentType> contentTypes, UserSettings newProfile){
        UserSettings profile;
        try {
            // Falls back to defaults when nothing is cached, so the update still has a base
            // profile.
            profile = loadUserProfile();
        }catch (RequestServiceFirstException e){
            profile = createDefaultProfile();
        }

        for(ContentType contentType : contentTypes){
            copyProfileField(contentType, profile, newProfile);
            // Stamping each copied field with the current time makes it win the timestamp merge
            // against the server copy during the refresh that follows.
            profile.setUpdateTimestamp(contentType, System.currentTimeMillis());
        }
        cacheUserProfile(profile);

        refreshUserProfile();
    }

    private void copyProfileField(ContentType contentType, UserSettings to, UserSettings from){
        try {
            Field field = findAnnotatedField(UserSettings.class, contentType.getPath());
            field.setAccessible(true);
            // Copies the reference held by the field, so after this both profiles share the same
            // list or object.
            Object value = field.get(from);
            field.set(to, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // copies every field that is newer in oldProfile into newProfile
    private boolean mergeProfileFields(UserSettings newProfile, UserSettings oldProfile){
        boolean needsUpdate = false;
        ContentType[] contentTypes = ContentType.values();
        for(ContentType type : contentTypes){
            Field field = findAnnotatedField(UserSettings.class, type.getPath());
            long newTime = newProfile.getUpdateTimestamp(type);
            long oldTime = oldProfile.getUpdateTimestamp(type);

            field.setAccessible(true);
            try {
                // The comparison is strict, so on equal timestamps the server value stays.
                if(oldTime > newTime){
                    Object value = field.get(oldProfile);
                    field.set(newProfile, value);
                    newProfile.setUpdateTimestamp(type, oldTime);
                    needsUpdate = true;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return needsUpdate;
    }

    /**
     * Matches the SerializedName value ignoring case, so a path of "materials" finds a field
     * annotated "Materials". Only fields declared on the class itself are searched, not inherited
     * ones, and null is returned when nothing matches.
     */
    private Field findAnnotatedField(Class cls, String annotationValue){
        Field[] fields = cls.getDeclaredFields();
        for(Field f : fields){
            if(f.getAnnotation(SerializedName.class) == null){
                continue;
            }

            if(f.getAnnotation(SerializedName.class).value().equalsIgnoreCase(annotationValue)){
                return f;
            }
        }
        return null;
    }

    private void saveCurrentGroupId(String groupId){
        AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs().edit()
                .putString(CURRENT_GROUP_ID_KEY, groupId).commit();
    }

    private String loadCurrentGroupId(){
        return AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs()
                .getString(CURRENT_GROUP_ID_KEY, "");
    }

    private void selectCurrentGroup(String groupId, List<GroupEntity> groups){
        // An empty list leaves the current group untouched.
        if(groups.isEmpty()){
            return;
        }

        GroupEntity selected = null;
        for(GroupEntity g : groups){
            if(g.getGroupUuid().equals(groupId)){
                selected = g;
                break;
            }
        }
        // With no uuid match, the first group is chosen: for example, id "g9" against [g1, g2]
        // selects g1. The saved id is not changed to the fallback.
        if(selected == null){
            currentGroup = groups.get(0);
        }else{
            currentGroup = selected;
        }
    }

    public void setCurrentGroup(String groupId){
        // The id is saved even when it is not in the cached list; selection then falls back to the
        // first group while the saved id stays.
        saveCurrentGroupId(groupId);
        selectCurrentGroup(groupId, getGroups());
    }

    public GroupEntity getCurrentGroup(){
        if(currentGroup != null){
            return currentGroup;
        }
        List<GroupEntity> groups = getGroups();
        // With no cached groups, a new placeholder is built on every call and never stored, so
        // currentGroup stays null.
        if(groups.isEmpty()){
            return createEmptyGroup();
        }
        String groupId = loadCurrentGroupId();
        // With no saved id, the first group is chosen and its id is saved, so later calls and
        // restarts pick the same group.
        if(StringUtils.isEmpty(groupId)){
            currentGroup = groups.get(0);
            saveCurrentGroupId(currentGroup.getGroupUuid());
        }else{
            selectCurrentGroup(groupId, groups);
        }

        return currentGroup;
    }

    private GroupEntity createEmptyGroup(){
        GroupEntity empty = new GroupEntity();
        try {
            // Currency comes from the stored account info when there is any, otherwise from the
            // ViewUtils defaults.
            empty.setCurrencyName(UserProfileAppManager.this.loadUserInfo().getCurrencyName());
            empty.setCurrency(ViewUtils.resolveCurrency(UserProfileAppManager.this.loadUserInfo().getCurrency()));
        } catch (RequestServiceFirstException e) {
            empty.setCurrency(ViewUtils.getDefaultCurrency());
            empty.setCurrencyName(ViewUtils.getDefaultCurrencyName());
        }
        return empty;
    }

    public String getCurrentGroupId(){
        if(getCurrentGroup() == null){
            return loadCurrentGroupId();
        }
        return getCurrentGroup().getGroupUuid();
    }

    public void addSearchRecord(FavoriteCompany newComp){
        // Keeps a most-recent-first list of at most 10 entries and drops any older entry with the
        // same unit number. For example, adding C to [A, B, C] gives [C, A, B].
        List<FavoriteCompany> records = getSearchRecords();
        List<FavoriteCompany> newRecords = new ArrayList<>();
        newRecords.add(newComp);
        for(FavoriteCompany comp : records){
            if(comp.getUnitNumber().equals(newComp.getUnitNumber())){
                continue;
            }
            if(newRecords.size() < 10){
                newRecords.add(comp);
            }
        }
        saveSearchRecords(newRecords);
    }

    public void saveSearchRecords(List<FavoriteCompany> records){
        AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs()
                .edit().putString(SEARCH_RECORD_PREFERENCE_KEY, gson.toJson(records)).commit();
    }

    public List<FavoriteCompany> getSearchRecords(){
        List<FavoriteCompany> result;

        String recordsJson = AppManager.getSharedPreferenceModule()
                .getSqlUserProfilePrefs().getString(SEARCH_RECORD_PREFERENCE_KEY, "");
        // A missing or unparsable entry yields an empty list instead of an exception.
        if(StringUtils.isEmpty(recordsJson)){
            result = new ArrayList<>();
        }else{
            try {
                result = gson.fromJson(recordsJson,
                        new TypeToken<ArrayList<FavoriteCompany>>() { }.getType());
            }catch (JsonSyntaxException e){
                result = new ArrayList<>();
            }
        }
        return result;
    }

    public GroupEntity getFirstActiveGroup(){
        // Falls back to the current group, which may be the placeholder, when all cached groups
        // are expired or none are cached.
        for(GroupEntity g : getGroups()){
            if(!g.isExpired()){
                return g;
            }
        }
        return getCurrentGroup();
    }

    public boolean isGroupIdPresent(String groupId){
        if(StringUtils.isEmpty(groupId)){
            return false;
        }
        for(GroupEntity g : getGroups()){
            // Ignores case here, unlike the exact matches in removeGroup and selectCurrentGroup.
            if(g.getGroupUuid().equalsIgnoreCase(groupId)){
                return true;
            }
        }
        return false;
    }

    public void removeGroup(String groupId){
        List<GroupEntity> groups = getGroups();
        int index = -1;
        // Only the first group with the id is removed; an unknown id changes nothing.
        for(int i = 0 ; i < groups.size() ; i++){
            GroupEntity g = groups.get(i);
            if(g.getGroupUuid().equals(groupId)){
                index = i;
                break;
            }
        }
        if(index >= 0){
            groups.remove(index);
            // the current group may be the removed one, so it is selected again on next access
            currentGroup = null;
            saveGroups(groups);
        }
    }
}
