/*
 * Empty abstract class with no fields or methods and no direct instances.
 */
package com.ralvotor.whitelabel.entity;

public abstract class EntityBase {
}
