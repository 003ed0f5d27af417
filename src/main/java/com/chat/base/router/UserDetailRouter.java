package com.chat.base.router;

import org.jetbrains.annotations.NotNull;

public interface UserDetailRouter {
    /**
     * Opens user details from a UserDetailMenu holding the user and options.
     */
    void openUserDetail(@NotNull UserDetailMenu menu);
}
