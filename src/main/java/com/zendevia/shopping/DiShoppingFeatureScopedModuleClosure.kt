/*
 * Registers the shopping feature's scoped dependencies into a given DiModule. ImageLoader and
 * ShoppingStateManager go through singleProvide, and four view-model entries are stored in the
 * module's factories table. Each factory entry is keyed by its class with an empty qualifier.
 */
package com.zendevia.shopping

import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.internal.bottomsheet.BottomSheetViewModel
import com.zendevia.shopping.internal.productdetails.ProductDetailsViewModel
import com.zendevia.shopping.internal.productoptions.ProductOptionsViewModel
import com.zendevia.shopping.internal.products.ProductsViewModel
import com.zendevia.shopping.internal.shared.ShoppingStateManager

internal object DiShoppingFeatureScopedModuleClosure : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        // Both provider registrations and every factory key use the empty-string qualifier, so a
        // lookup elsewhere must pass "" with the same class to reach these entries.
        module.singleProvide(ImageLoader::class.java, "", DiShoppingFeatureScopedModuleClosure1x1(module))
        module.singleProvide(ShoppingStateManager::class.java, "", DiShoppingFeatureScopedModuleClosure1x2(module))
        module.factories[createKey("", BottomSheetViewModel::class.java)] =
            DiShoppingFeatureScopedModuleInvokeInlinedViewModelDefaultClosure1x1(module)
        module.factories[createKey("", ProductsViewModel::class.java)] =
            DiShoppingFeatureScopedModuleInvokeInlinedViewModelDefaultClosure1x2(module)
        // Unlike the two entries above, the details and options view models use named TypeFactory
        // classes that cache the ViewModelProvider.Factory they build.
        module.factories[createKey("", ProductDetailsViewModel::class.java)] = ProductDetailsViewModelFactory(module)
        module.factories[createKey("", ProductOptionsViewModel::class.java)] = ProductOptionsViewModelFactory(module)
    }
}
