package androidx.lifecycle

/**
 * The process-wide store behind [sharedViewModel]: a view model kept here lives as long as the
 * app, so every screen that asks for the same class gets the same instance.
 */
object SharedViewModelStoreOwner : ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore = ViewModelStore()
}

/**
 * Lazily gets the [VM] shared by all screens, made with its no-argument constructor on first use.
 */
inline fun <reified VM : ViewModel> sharedViewModel(): Lazy<VM> = SharedViewModelLazy(
    VM::class.java,
    null,
    { SharedViewModelStoreOwner },
    { ViewModelProvider.NewInstanceFactory() },
)
