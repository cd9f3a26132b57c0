package com.elvavia.livechat.model;

/**
 * Site id and three strings of a registration or install-code request: the operator name, the
 * e-mail (or password) and the password (or an empty string), in the order the callers pass them.
 */
public final class InstallCodeRequest {

  private int siteId;
  private String clientName;
  private String email;
  private String password;

  public InstallCodeRequest(int siteId, String clientName, String email, String password) {
      this.siteId = siteId;
      this.clientName = clientName;
      this.email = email;
      this.password = password;
  }

  public int getSiteId() {
      return siteId;
  }

  /**
   * Same value as getSiteId; no separate response code is stored.
   */
  public int getResponseCode() {
      return siteId;
  }

  public String getClientName() {
      return clientName;
  }

  /**
   * Same value as getEmail: the second string passed in.
   */
  public String getClientVersion() {
      return email;
  }

  public String getEmail() {
      return email;
  }

  public String getPassword() {
      return password;
  }
}
