/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

public  class OtherCatSectionConfig {
}
