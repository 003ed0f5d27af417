// Stand-in for Xiaomi MiPush (com.xiaomi.push:mipush), a push SDK no registry serves.
// A message the push service delivers.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private String alias;
    private String topic;
    private String userAccount;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getAlias() { return alias; }

    public void setAlias(String alias) { this.alias = alias; }

    public String getTopic() { return topic; }

    public void setTopic(String topic) { this.topic = topic; }

    public String getUserAccount() { return userAccount; }

    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
}
