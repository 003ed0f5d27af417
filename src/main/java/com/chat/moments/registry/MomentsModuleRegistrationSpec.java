package com.chat.moments.registry;

import android.content.Intent;
import android.view.LayoutInflater;

import com.chat.base.provider.ProviderRegistry;
import com.chat.base.provider.UserDetailViewProvider;
import com.chat.base.registration.ModuleRegistrationContext;
import com.chat.base.registration.ModuleRegistrationSpec;
import com.chat.base.registration.RegistrationHandle;
import com.chat.moments.activities.MomentSettingActivity;
import com.chat.moments.activities.MomentsActivity;
import com.chat.moments.databinding.MomentInUserDetailLayoutBinding;
import com.chat.moments.task.MomentsCommandTaskManager;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Moments: turns the "momentMsg" IM commands into stored moment notices for the whole process,
 * and gives the user detail screen its moments row (that user's feed) and moment settings row.
 */
public final class MomentsModuleRegistrationSpec extends ModuleRegistrationSpec {
    @NotNull
    public static final MomentsModuleRegistrationSpec INSTANCE = new MomentsModuleRegistrationSpec();

    public MomentsModuleRegistrationSpec() {
        super("wkmoments");
    }

    /**
     * The command collector runs for the life of the process; repeated calls start nothing new.
     */
    @Override
    @NotNull
    public RegistrationHandle app(@NotNull ModuleRegistrationContext context) {
        MomentsCommandTaskManager.start(context.getApplication());
        ProviderRegistry.register(UserDetailViewProvider.class, menu -> {
            MomentInUserDetailLayoutBinding binding = MomentInUserDetailLayoutBinding.inflate(
                    LayoutInflater.from(menu.activity), menu.parentView, false);
            binding.momentImgLayout.setOnClickListener(v -> menu.activity.startActivity(
                    new Intent(menu.activity, MomentsActivity.class).putExtra("uid", menu.uid)));
            binding.momentSettingLayout.setOnClickListener(v -> menu.activity.startActivity(
                    new Intent(menu.activity, MomentSettingActivity.class).putExtra("uid", menu.uid)));
            return Collections.singletonList(binding.getRoot());
        }, 0);
        return RegistrationHandle.EMPTY;
    }
}
