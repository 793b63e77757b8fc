/*
 * Declares an empty package-private type that Creative holds as an optional reference.
 */
package com.torneren.ads.vast;

class CompanionAds {
}
