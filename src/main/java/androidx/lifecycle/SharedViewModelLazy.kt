package androidx.lifecycle

/**
 * Lazily gets the [viewModelClass] view model from the store of the owner [ownerProducer] gives,
 * made by the factory [factoryProducer] gives and kept under [key] when one is given. The first
 * read creates or fetches it; later reads return the same instance.
 */
class SharedViewModelLazy<VM : ViewModel>(
    private val viewModelClass: Class<VM>,
    private val key: String?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val factoryProducer: () -> ViewModelProvider.Factory,
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(ownerProducer().viewModelStore, factoryProducer()).let { provider ->
            if (key != null) provider[key, viewModelClass] else provider[viewModelClass]
        }.also { cached = it }

    override fun isInitialized(): Boolean = cached != null
}
