/*
 * Returns a new PictureInPictureParams.Builder on each call, with no parameters preset on it.
 */
package com.zendevia.player.common.pip;

import android.app.PictureInPictureParams;

public abstract class PipParamsFactory {

    public static PictureInPictureParams.Builder createParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
