package com.zendevia.common.product

import java.io.Serializable

/**
 * Detailed information about the product unit option.
 *
 * @property name of the unit option. e.g, "Size", "Color" etc
 * @property value of the unit option. e.g, "Small", "Red"
 * @property category of the unit option. This category will help to determine the type of unit
 * option. For example, the unit option "Red", which is a color therefore isColor = true.
 */
data class ProductUnitOption(
    val name: String,
    val value: String,
    val category: CATEGORY,
) : Serializable {

    /**
     * Determines the category of the product unit option.
     * This category will help to determine the type of unit option.
     * For example, "Red". This is a color therefore "CATEGORY.COLOR".
     */
    enum class CATEGORY {
        /**
         * Renaming this constant changes COLOR.name and so the key that from() accepts.
         */
        COLOR,
        OTHER;

        companion object {

            /**
             * Converts a given key to a category.
             */
            fun from(key: String?): CATEGORY {
                // The match is exact and case-sensitive against the enum name, so only "COLOR"
                // gives COLOR; null, "color" or any other key falls back to OTHER.
                return if (key == COLOR.name) COLOR else OTHER
            }
        }
    }

    /**
     * Returns true when category = [CATEGORY.COLOR]
     */
    fun isColor(): Boolean = category == CATEGORY.COLOR

    /**
     * Options are serialized inside ProductUnit, so this class must stay Serializable and keep a
     * stable serialVersionUID.
     */
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
