/*
 * Empty abstract class with no fields or methods, so it cannot be instantiated directly.
 */
package com.ralvotor.whitelabel.entity;

public abstract class MraidHost {
}
