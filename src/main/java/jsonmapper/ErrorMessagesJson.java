/*
 * Builds a JSON object of localized error messages for the device's default language, read from
 * string resources through the context held by a ContextHolder. For an English default locale the
 * result looks like {"en": {"errors": {"badConnection": "...", ...}}}, with one entry for each of
 * the six ErrorType names listed below.
 */
package jsonmapper;

import android.content.Context;

import core.ContextHolder;
import errors.ErrorType;
import res.ErrorStrings;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessagesJson {

    private final String tag = ErrorMessagesJson.class.getSimpleName();

    /**
     * Returns null for an empty resource string; JSONObject.put with a null value removes the key,
     * so blank messages are left out of the errors object.
     */
    private static String getStringOrNull(Context context, int id) {
        String message = context.getString(id);
        return (message.isEmpty() ? null : message);
    }

    public JSONObject toJson(ContextHolder object) {

        try {
            Context context = object.contextReference.get();
            // When the holder's reference no longer yields a context, an empty object is returned
            // instead of failing.
            if (context == null) return new JSONObject();

            JSONObject jsonObject = new JSONObject();
            String defaultLanguageKey = Locale.getDefault().getLanguage();

            JSONObject language = new JSONObject();
            JSONObject errors = new JSONObject();

            errors.put(ErrorType.badConnection.name(), getStringOrNull(context, ErrorStrings.badConnection));
            errors.put(ErrorType.cantLoadPlayer.name(), getStringOrNull(context, ErrorStrings.cantLoadPlayer));
            errors.put(ErrorType.cantPlayVideo.name(), getStringOrNull(context, ErrorStrings.cantPlayVideo));
            errors.put(ErrorType.liveStreamDown.name(), getStringOrNull(context, ErrorStrings.liveStreamDown));
            errors.put(ErrorType.protectedContent.name(), getStringOrNull(context, ErrorStrings.protectedContent));
            errors.put(ErrorType.technicalError.name(), getStringOrNull(context, ErrorStrings.technicalError));

            language.put("errors", errors);
            jsonObject.put(defaultLanguageKey, language);

            return jsonObject;
        } catch (JSONException jsonException) {
            jsonException.getMessage();
        }

        return new JSONObject();
    }
}
