/*
 * Turns the channel data source's stream of livestream product lists into lists of common Product
 * models. Each emitted list is converted element by element, keeping its order. toProduct converts
 * a product's images first, then its units. Each unit takes its price currency from its parent
 * product and looks up its image among the parent's images, so units are never converted on their
 * own.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.channelconn.product.LivestreamProduct
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.product.LivestreamProductImage
import com.zendevia.channelconn.product.LivestreamProductUnit
import com.zendevia.channelconn.product.LivestreamUnitOptions
import com.zendevia.common.product.BusinessStore
import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnit
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal class UpdateProductEventsRepositoryImpl(
    livestreamProductDataSource: LivestreamProductDataSource,
) : UpdateProductEventsRepository {

    /**
     * Built once at construction. Each collection re-collects productsFlow and converts every
     * product in each list it emits.
     */
    override val updateProductsEventsFlow: Flow<List<Product>> = livestreamProductDataSource
        .productsFlow
        .mapNotNull {
            it.map(::toProduct)
        }

    /**
     * The product's currency string goes straight to CurrencyCode.valueOf, so it must be a name
     * that function accepts.
     */
    private fun toMoney(amount: Double, productCurrency: String): Money {
        return Money(
            amount = amount,
            currencyCode = CurrencyCode.valueOf(productCurrency)
        )
    }

    /**
     * mainProductImage is the first image in the source order, or null when the product has none.
     */
    private fun toProduct(livestreamProduct: LivestreamProduct): Product {
        val commonProductImages = livestreamProduct.productImages.map(::toProductImage)
        // Units get the whole parent product, because their price currency and image lookup both
        // come from it.
        val productUnits = livestreamProduct.productUnits.map { toProductUnit(it, livestreamProduct) }
        return Product(
            id = livestreamProduct.productExtId,
            internalId = livestreamProduct.id,
            name = livestreamProduct.productName,
            currency = livestreamProduct.productCurrency,
            description = livestreamProduct.productDescription,
            attributeNames = livestreamProduct.productOptions,
            units = productUnits,
            unitsImages = productUnits.map(ProductUnit::image),
            images = commonProductImages,
            mainProductImage = commonProductImages.firstOrNull(),
            hidePrice = livestreamProduct.hidePrice,
            businessStore = BusinessStore(
                id = livestreamProduct.businessStoreId,
                name = livestreamProduct.businessStoreName
            )
        )
    }

    private fun toProductImage(livestreamProductImage: LivestreamProductImage): ProductImage {
        return ProductImage(
            id = livestreamProductImage.id,
            url = livestreamProductImage.imageSrc,
            position = livestreamProductImage.imagePosition
        )
    }

    /**
     * originalPrice is always null here.
     */
    private fun toProductUnit(livestreamProductUnit: LivestreamProductUnit, product: LivestreamProduct): ProductUnit {
        return ProductUnit(
            id = livestreamProductUnit.unitExtId,
            internalId = livestreamProductUnit.id,
            name = livestreamProductUnit.unitName,
            price = toMoney(livestreamProductUnit.unitPrice, product.productCurrency),
            originalPrice = null,
            url = livestreamProductUnit.unitUrl,
            options = livestreamProductUnit.unitOptionsV2.map { it.toProductUnitOptions() },
            image = livestreamProductUnit.imageId?.let {
                product.productImages.firstOrNull { img -> img.imageId == it }?.let(::toProductImage)
            },
        )
    }

    /**
     * Every option gets category OTHER, whatever its name or value.
     */
    private fun LivestreamUnitOptions.toProductUnitOptions(): ProductUnitOption {
        return ProductUnitOption(
            name = name,
            value = value,
            category = ProductUnitOption.CATEGORY.OTHER,
        )
    }
}
