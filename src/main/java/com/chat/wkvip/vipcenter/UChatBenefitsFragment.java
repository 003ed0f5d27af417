/*
 * A membership benefits fragment whose isUChatMode() always returns true, read from a final field.
 */
package com.chat.wkvip.vipcenter;

public final class UChatBenefitsFragment extends MembershipBenefitsFragment {
  private final boolean isUChat = true;

  public UChatBenefitsFragment() {
    super();
  }

  @Override
  public boolean isUChatMode() {
    return this.isUChat;
  }
}
