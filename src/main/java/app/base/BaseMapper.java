package app.base;

import common.ObjectUtils;

/**
 * Abstract base class whose subclasses transform one object into another.
 */
public abstract class BaseMapper {

    /**
     * Provides a string representation of this mapper.
     *
     * @return A string containing the class name and identity hash code.
     */
    @Override
    public String toString() {
        return ObjectUtils.getClassName(this) + "@" + ObjectUtils.getIdentityHash(this);
    }

    /**
     * Transforms the given input object into a new representation.
     *
     * @param input The input object to be transformed.
     * @return The transformed object.
     */
    public abstract Object transform(Object input);

}
