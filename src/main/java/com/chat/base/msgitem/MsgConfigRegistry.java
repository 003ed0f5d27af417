/*
 * Maps message types to factories in a static concurrent map, so registering and looking up can
 * happen from any thread.
 */
package com.chat.base.msgitem;

import com.chat.base.model.MsgConfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息配置的注册表：消息类型 → {@link Factory}。
 */
public final class MsgConfigRegistry {

    public interface Factory {
        MsgConfig create();
    }

    private static final ConcurrentHashMap<Integer, Factory> FACTORIES = new ConcurrentHashMap<>();

    private MsgConfigRegistry() {
    }

    /**
     * 注册某个消息类型对应的配置构造器，重复注册会覆盖。
     */
    public static void register(int msgType, Factory factory) {
        // A null factory is ignored instead of stored, since ConcurrentHashMap rejects null
        // values, and any existing registration stays.
        if (factory == null) return;
        FACTORIES.put(msgType, factory);
    }

    /**
     * 取消指定消息类型的注册。
     */
    public static void unregister(int msgType) {
        FACTORIES.remove(msgType);
    }

    /**
     * 返回指定消息类型的配置实例，未注册返回 null。
     */
    public static MsgConfig get(int msgType) {
        Factory factory = FACTORIES.get(msgType);
        // Each call builds a new MsgConfig through the factory; instances are not cached.
        return factory == null ? null : factory.create();
    }
}
