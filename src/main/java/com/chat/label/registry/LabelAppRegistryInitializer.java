/*
 * Performs the label module's one-time app-level setup. The first register call initializes label
 * capabilities, then registers a LabelMailListProvider with ProviderRegistry, passing 80 as the
 * third argument; later calls return at once.
 */
package com.chat.label.registry;

import android.content.Context;

import com.chat.base.provider.MailListProvider;
import com.chat.base.provider.ProviderRegistry;
import com.chat.label.capability.LabelCapabilityInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * 标签模块应用级注册初始化器。
 * <p>
 * 初始化标签能力，并向 ProviderRegistry 注册标签模块的 MailListProvider。
 */
public final class LabelAppRegistryInitializer {

    public static final LabelAppRegistryInitializer INSTANCE = new LabelAppRegistryInitializer();

    /**
     * Static, so the once-only guard covers the whole process, not just INSTANCE. compareAndSet
     * lets exactly one of several concurrent first callers through.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * 注册标签相关的 app 级 Provider。
     * 幂等——重复调用不会注册重复项。
     */
    public void register(@NotNull Context context) {
        if (!registered.compareAndSet(false, true)) return;

        LabelCapabilityInitializer.register();

        ProviderRegistry.register(MailListProvider.class, new LabelMailListProvider(context), 80);
    }
}
