// Stand-in for Honor Push (com.hihonor.mcs:push), a push SDK no registry serves.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage);
}
