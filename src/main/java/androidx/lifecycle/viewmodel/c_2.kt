package androidx.lifecycle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class c_2 {
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    fun <T : ViewModel> a(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        initializers.add(
            ViewModelInitializer(
                clazz = clazz.java,
                initializer = initializer
            )
        )
    }

    /**
     * toTypedArray copies the list here, so initializers added by later a() calls are not in the
     * returned factory.
     */
    fun b(): ViewModelProvider.Factory = InitializerViewModelFactory(
        *initializers.toTypedArray()
    )
}
