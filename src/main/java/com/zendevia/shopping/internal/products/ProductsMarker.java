/*
 * Empty interface in the products package; it declares no members.
 */
package com.zendevia.shopping.internal.products;

public interface ProductsMarker {
}
