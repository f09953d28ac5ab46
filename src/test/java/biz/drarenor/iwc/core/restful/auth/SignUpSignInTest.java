/*
 * Runs sign-up, the code check, sign-in, group creation and the group member list against a
 * StubServer started fresh for each test. Each asynchronous request reports into a Heard callback,
 * and the test waits on ServiceSession.await until that callback has ended before reading it. The
 * first test also shows that a password differing only in case is refused with status 424 and
 * leaves no token. The correct password stores a token, and SessionStore then holds the email as
 * the user id.
 */
package biz.drarenor.iwc.core.restful.auth;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import biz.drarenor.iwc.bossattraction.userprofile.data.UserProfileData;
import biz.drarenor.iwc.bossattraction.userprofile.request.UserProfileUpdateRequest;
import biz.drarenor.iwc.core.restful.ServiceSession;
import biz.drarenor.iwc.core.restful.SessionStore;
import biz.drarenor.iwc.core.restful.account.model.RegisterInfo;
import biz.drarenor.iwc.core.restful.account.model.ResetPasswordInfo;
import biz.drarenor.iwc.core.restful.account2.ResetPasswordRequest;
import biz.drarenor.iwc.core.restful.security.group.CreateGroupEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GetGroupInfoEndpoint;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupBasicInfoEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMembers;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUuidEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.UserInfo;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Sign-up, sign-in and group creation against the stand-in server, through the requests the app
 * sends for them: SignUpPresenter's sign-up (account2.ResetPasswordRequest) and code check
 * (UserProfileUpdateRequest), LoginManager's three sign-in steps, GroupRequestHandler's group
 * creation (CreateGroupEndpoint) and member list (GetGroupInfoEndpoint), sent here directly rather
 * than through the presenter, LoginManager and the handler; ServiceSession plays AppApplication's and
 * LoginManager's part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignUpSignInTest {

    private StubServer server;
    /**
     * The session is opened against this test's server, so every sign-in here goes to that server
     * only.
     */
    private ServiceSession session;

    /** Started for each test, after Robolectric has set up its security provider, so the server's TLS uses it too. */
    @Before
    public void startServer() throws Exception {
        // Started with 0, and the session below is pointed at baseUrl() rather than at a fixed
        // address.
        server = StubServer.start(0);
        session = ServiceSession.open(RuntimeEnvironment.getApplication(), server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a request's callback heard. */
    private static class Heard<T> implements ServiceRequest.ServiceCallback<T> {
        /**
         * These fields are volatile so that a write from whichever thread delivers the callback is
         * seen by the test thread waiting in await.
         */
        volatile T data;
        volatile boolean succeeded;
        volatile ServiceException error;

        /**
         * True after either callback. onError leaves succeeded false and data null, so the tests
         * assert that error is null before they read data.
         */
        boolean ended() {
            return succeeded || error != null;
        }

        @Override public void onSuccess(T result) { data = result; succeeded = true; }
        @Override public void onError(ServiceException e) { error = e; }
    }

    @Test
    public void anAccountSignedUpWithTheSentCodeSignsInOnlyWithItsPassword() throws Exception {
        String email = "new.owner@example.com";
        String phone = "0911000001";
        String password = "Secret123";

        // The form as RegisterFragment.buildRegisterRequest fills it, sent as SignUpPresenter.signUp sends it.
        ResetPasswordInfo form = new ResetPasswordInfo();
        form.setPhoneCountry("zh_TW");
        form.setUnitNumber(phone);
        form.setEmail(email);
        form.setCountry("Robolectric");
        // Password fields carry StringUtils.encode output, which CheckersTest shows equals the
        // SHA-256 hex hash, not the typed text.
        form.setPassword(StringUtils.encode(password));
        form.setPasswordConfirmation(StringUtils.encode(password.toLowerCase()));
        Heard<RegisterInfo> signedUp = new Heard<>();
        // Sent without a token, tagged "UserSignUp", since no signed-in session exists yet.
        new ResetPasswordRequest(form, signedUp).executeWithoutToken((Object) "UserSignUp");
        await(signedUp::ended);
        assertNull(signedUp.error);
        assertNotNull(signedUp.data.getTokenShortCode());

        // The code the stand-in texted, as RegisterVerifyFragment.buildVerifyRequest and SignUpPresenter.registerUser send it.
        UserProfileData code = new UserProfileData();
        code.setEmail(email);
        code.setUnitNumber(phone);
        // lastCode reads the code the server issued for this phone number, so the test can verify
        // without receiving any message.
        code.setCode(server.lastCode(phone));
        Heard<String> verified = new Heard<>();
        new UserProfileUpdateRequest(code, verified).executeWithoutToken((Object) "RegisterUser");
        await(verified::ended);
        assertNull(verified.error);

        // "secret123" differs from the registered "Secret123" only in its first letter's case.
        // signIn returns the failure as a ServiceException instead of throwing, and returns null
        // on success.
        ServiceException refused = session.signIn(email, "secret123");
        assertNotNull(refused);
        assertEquals(424, refused.getStatusCode());
        // A refused sign-in stores no token.
        assertNull(session.getToken());

        assertNull(session.signIn(email, password));
        assertFalse(session.getToken().getAccessToken().isEmpty());
        assertEquals(email, SessionStore.getInstance().getUserId());
    }

    @Test
    public void aCreatedGroupListsItsOwnerAsMember() throws Exception {
        // The demo account already exists on the StubServer, so it signs in without a sign-up.
        assertNull(session.signIn("demo@example.com", "demo1234"));

        // As CreateGroupFragment's request reaches GroupRequestHandler.createGroupRequest.
        GroupBasicInfoEntity group = new GroupBasicInfoEntity();
        group.setGroupName("Night Shift");
        group.setIndustryId("I01");
        group.setCurrency("TWD");
        group.setCurrencyName("NT$");
        CreateGroupEndpoint create = new CreateGroupEndpoint(group);
        Heard<GroupUuidEntity> created = new Heard<>();
        create.setCallback(created);
        // The create request is run under its own request tag. The member request below builds its
        // tag from "GetGroupUserListEndpoint" plus the new group's uuid.
        create.execute(create.getRequestTag());
        await(created::ended);
        assertNull(created.error);
        String uuid = created.data.getGroupUuid();

        // As GroupRequestHandler.requestGroupUserList asks for the members.
        Heard<GroupMembers> members = new Heard<>();
        new GetGroupInfoEndpoint(members, uuid).execute("GetGroupUserListEndpoint" + uuid);
        await(members::ended);
        assertNull(members.error);
        // The emails are gathered into a list so that a failing assert prints every member found.
        List<String> emails = new ArrayList<>();
        for (UserInfo user : members.data.getUsers()) {
            emails.add(user.getEmail());
        }
        assertTrue(emails.toString(), emails.contains("demo@example.com"));
    }
}
