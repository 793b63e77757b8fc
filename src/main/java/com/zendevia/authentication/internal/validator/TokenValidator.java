package com.zendevia.authentication.internal.validator;

import com.zendevia.authentication.internal.TokenResult;

/**
 * Validates if given token is valid or not based on certain criterias.
 */
public interface TokenValidator {

    /**
     * Checks if the given token is valid
     *
     * @return true or false based on token validity
     */
    boolean isValid(TokenResult result);

}
