/*
 * Supplies credentials through the AppCredentialProvider interface. The client id and secret are
 * fetched from DigiClientJni on every call and are not cached, while signKey returns a fixed
 * string constant.
 */
package biz.drarenor.iwc.bossattraction.network;

import biz.drarenor.iwc.bossattraction.jni.DigiClientJni;
import biz.drarenor.iwc.core.config.AppCredentialProvider;

/**
 * Class for obtaining credentials.
 */
public class DigiClientConfig implements AppCredentialProvider {
  @Override
  public String clientId() {
    return DigiClientJni.getPrdClientId();
  }

  @Override
  public String clientSecret() {
    return DigiClientJni.getPrdClientSecret();
  }

  @Override
  public String signKey() {
    return "https://service.example";
  }
}
