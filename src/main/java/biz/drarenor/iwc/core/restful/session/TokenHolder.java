/*
 * Stores an AccessToken2 and a refresh token, with a getter and setter for each.
 */
package biz.drarenor.iwc.core.restful.session;

import biz.drarenor.iwc.core.restful.AccessToken2;

public interface TokenHolder  {
    public void setToken(AccessToken2 newToken);
    public String getRefreshToken();
    public void setRefreshToken(String refToken);
    public AccessToken2 getToken();
}
