/*
 * Opens MainActivity as the only activity of a fresh task, through the context given at
 * construction, passing the caller's from code as an extra.
 */
package com.solsario.faychat.router;

import android.content.Context;
import android.content.Intent;

import com.chat.base.router.MainRouter;
import com.solsario.faychat.MainActivity;

import org.jetbrains.annotations.NotNull;

public final class AppMainRouter implements MainRouter {
    @NotNull
    private final Context context;

    public AppMainRouter(@NotNull Context context) {
        context.getClass();
        this.context = context;
    }

    @Override
    public void openMainHome(int from) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the existing task before
        // MainActivity starts, so Back does not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
