/*
 * Holds an image view's width, height and id as an immutable value. Equality, hash code and text
 * form all use exactly those three fields, so two instances with the same numbers are
 * interchangeable as map or set keys.
 */
package com.zendevia.imageloader.internal;

/**
 * Width, height and id of an image view.
 */
public final class ImageViewMetaData {
    public final int width;
    public final int height;
    public final int id;

    public ImageViewMetaData(int width, int height, int id) {
        this.width = width;
        this.height = height;
        this.id = id;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageViewMetaData)) {
            return false;
        }
        ImageViewMetaData other = (ImageViewMetaData) o;
        if (width != other.width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        return id == other.id;
    }

    @Override
    public final int hashCode() {
        // Computes (width * 31 + height) * 31 + id, wrapping silently on int overflow; for
        // example, width 2, height 3 and id 4 give 62, then 65 * 31 = 2015, then 2019.
        int result = width * 31;
        result = (height + result) * 31;
        return id + result;
    }

    @Override
    public final String toString() {
        return "ImageViewMetaData(width=" + width + ", height=" + height + ", id=" + id + ")";
    }
}
