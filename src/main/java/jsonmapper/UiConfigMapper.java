/*
 * Translates between a JSON object of thirteen boolean has-flags and the a_2 UI configuration.
 * parseConfig reads each flag, defaulting to false, pairs it with a UiElement in a map, and passes
 * only the elements whose flag is true to the builder before building. toJson goes the other way,
 * writing all thirteen keys with put, so every key is present even when its flag is false.
 */
package jsonmapper;

import com.jwplayer.pub.api.configuration.a_2;

import ui.UiElement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UiConfigMapper {

    public a_2 parseConfig(JSONObject controlbarJson) {
        // A missing key or a value that cannot be read as a boolean counts as false, so an empty
        // object enables no element.
        boolean hasOverlay = controlbarJson.optBoolean("hasOverlay", false);
        boolean hasControlbar = controlbarJson.optBoolean("hasControlbar", false);
        boolean hasCenterControls = controlbarJson.optBoolean("hasCenterControls", false);
        boolean hasNextUp = controlbarJson.optBoolean("hasNextUp", false);
        boolean hasError = controlbarJson.optBoolean("hasError", false);
        boolean hasPlaylist = controlbarJson.optBoolean("hasPlaylist", false);
        boolean hasQualitySubMenu = controlbarJson.optBoolean("hasQualitySubMenu", false);
        boolean hasCaptionsSubMenu = controlbarJson.optBoolean("hasCaptionsSubMenu", false);
        boolean hasPlaybackRatesSubMenu = controlbarJson.optBoolean("hasPlaybackRatesSubMenu", false);
        boolean hasAudiotracksSubMenu = controlbarJson.optBoolean("hasAudiotracksSubMenu", false);
        boolean hasMenu = controlbarJson.optBoolean("hasMenu", false);
        boolean hasPlayerControlsContainer = controlbarJson.optBoolean("hasPlayerControlsContainer", false);
        boolean hasCastingMenu = controlbarJson.optBoolean("hasCastingMenu", false);
        // The thirteen UiElement keys are distinct, so each put adds one entry and the map ends
        // with thirteen.
        Map<UiElement, Boolean> uiElementConfig = new HashMap<>();
        uiElementConfig.put(UiElement.PLAYER_CONTROLS_CONTAINER, hasPlayerControlsContainer);
        uiElementConfig.put(UiElement.OVERLAY, hasOverlay);
        uiElementConfig.put(UiElement.CONTROLBAR, hasControlbar);
        uiElementConfig.put(UiElement.CENTER_CONTROLS, hasCenterControls);
        uiElementConfig.put(UiElement.NEXT_UP, hasNextUp);
        uiElementConfig.put(UiElement.ERROR, hasError);
        uiElementConfig.put(UiElement.PLAYLIST, hasPlaylist);
        uiElementConfig.put(UiElement.SETTINGS_QUALITY_SUBMENU, hasQualitySubMenu);
        uiElementConfig.put(UiElement.SETTINGS_CAPTIONS_SUBMENU, hasCaptionsSubMenu);
        uiElementConfig.put(UiElement.SETTINGS_PLAYBACK_SUBMENU, hasPlaybackRatesSubMenu);
        uiElementConfig.put(UiElement.SETTINGS_AUDIOTRACKS_SUBMENU, hasAudiotracksSubMenu);
        uiElementConfig.put(UiElement.SETTINGS_MENU, hasMenu);
        uiElementConfig.put(UiElement.CASTING_MENU, hasCastingMenu);

        a_2.b_2 uiConfigBuilder = new a_2.b_2();
        // HashMap key order is unspecified, so elements reach r in no fixed order; with only
        // hasOverlay and hasMenu true, just OVERLAY and SETTINGS_MENU are passed.
        for (UiElement key : uiElementConfig.keySet()) {
            // Every value came from a primitive boolean, so unboxing here never meets null.
            if (uiElementConfig.get(key)) {
                uiConfigBuilder.r(key);
            }
        }
        return uiConfigBuilder.c();
    }

    /**
     * Each key takes its value from one accessor of inputConfig; a JSONException ends the puts,
     * prints the trace and returns what was written so far.
     */
    public JSONObject toJson(a_2 inputConfig) {
        JSONObject result = new JSONObject();
        try {
            result.put("hasOverlay", inputConfig.s());
            result.put("hasControlbar", inputConfig.o());
            result.put("hasCenterControls", inputConfig.n());
            result.put("hasNextUp", inputConfig.r());
            result.put("hasError", inputConfig.p());
            result.put("hasPlaylist", inputConfig.v());
            result.put("hasQualitySubMenu", inputConfig.w());
            result.put("hasCaptionsSubMenu", inputConfig.l());
            result.put("hasPlaybackRatesSubMenu", inputConfig.t());
            result.put("hasAudiotracksSubMenu", inputConfig.k());
            result.put("hasMenu", inputConfig.q());
            result.put("hasPlayerControlsContainer", inputConfig.u());
            result.put("hasCastingMenu", inputConfig.m());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
