/*
 * A membership benefits fragment whose isUChatMode() returns false, the value its field starts
 * with.
 */
package com.chat.wkvip.vipcenter;

public final class VipBenefitsFragment extends MembershipBenefitsFragment {
  private boolean isUChat = false;

  public VipBenefitsFragment() {
    super();
  }

  @Override
  public boolean isUChatMode() {
    return this.isUChat;
  }
}
