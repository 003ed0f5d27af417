package com.chat.base.provider

/**
 * Where modules contribute UI entries (chat "+" panel items, toolbar, popup menus, Me-tab rows…):
 * each provider is registered under its provider interface with a priority, and the screens ask
 * for all providers of an interface, highest priority first (registration order among equals).
 */
object ProviderRegistry {

    private class Entry(val provider: Any, val priority: Int, val order: Long)

    private val entries = LinkedHashMap<Class<*>, MutableList<Entry>>()
    private var nextOrder = 0L

    /** Registers [provider] under [type]; registering the same instance again replaces it. */
    @JvmStatic
    @Synchronized
    fun <T : Any> register(type: Class<T>, provider: T, priority: Int) {
        val list = entries.getOrPut(type) { mutableListOf() }
        list.removeAll { it.provider === provider }
        list.add(Entry(provider, priority, nextOrder++))
    }

    @JvmStatic
    @Synchronized
    fun <T : Any> unregister(type: Class<T>, provider: T) {
        val list = entries[type] ?: return
        list.removeAll { it.provider === provider }
        if (list.isEmpty()) entries.remove(type)
    }

    @JvmStatic
    @Synchronized
    fun <T : Any> getProviders(type: Class<T>): List<T> {
        val list = entries[type] ?: return emptyList()
        return list.sortedWith(compareByDescending<Entry> { it.priority }.thenBy { it.order })
            .map { type.cast(it.provider)!! }
    }
}
