/*
 * Parses story translation settings: an on/off status, source language, destination language
 * codes, text-to-speech support and several UI strings. Language lists are kept as raw JSON arrays
 * and only turned into Java values when destinationList or isTtsLanguageAvailable is called.
 */
package com.ralvotor.whitelabel.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryLanguageTranslator {
    private boolean status;

    public boolean isTtsEnabled() {
        return tts;
    }

    private boolean tts;

    private String mainL;
    private String LangL;
    private String buttonText;
    private String toastMessage;
    private String splitTag;
    private String srcLang;

    private JSONArray ttsLanguages;

    /**
     * A null argument leaves tts false and ttsLanguages unchanged, so isTtsEnabled and
     * isTtsLanguageAvailable then report nothing available.
     */
    public void setTts(JSONObject tts) {
        if(tts!=null){
            this.tts = tts.optInt("s")==1;
            this.ttsLanguages = tts.optJSONArray("l");
        }
    }

    /**
     * Scans the "l" array in order with a case-sensitive equals, so "en" matches only "en", not
     * "EN"; a null list gives false.
     */
    public boolean isTtsLanguageAvailable(String language){
        if(ttsLanguages!=null){
            for (int i=0;i< ttsLanguages.length();i++){
                String strLanguage = ttsLanguages.optString(i);
                if(strLanguage!=null && strLanguage.equals(language)){
                    return true;
                }
            }
        }
        return false;
    }

    private JSONArray destinationList;

    public void setDestinationList(JSONArray destinationList) {
        this.destinationList = destinationList;
    }

    /**
     * Builds a fresh list on each call from the "languages" array, turning each entry into a
     * string; for ["hi","ta"] it returns a two-element list, and a null array gives an empty list.
     */
    public ArrayList destinationList(){
        ArrayList destinationLanguagesList = new ArrayList();
        if(this.destinationList!=null){
            for (int i=0;i<this.destinationList.length();i++){
                String destinationLang = this.destinationList.optString(i);
                if(destinationLang!=null) {
                    destinationLanguagesList.add(destinationLang);
                }
            }
        }
        return destinationLanguagesList;
    }

    /**
     * Key names differ from setter names: "toastL" fills toastMessage and "btnL" fills buttonText.
     * A null object sets status false and leaves every other field null or false.
     */
    public StoryLanguageTranslator(JSONObject jsonObject) {
        if(jsonObject!=null){
            this.setStatus(jsonObject.optInt("status")==1);
            this.setTts(jsonObject.optJSONObject("tts"));
            this.setSrcLang(jsonObject.optString("srcLang"));
            this.setDestinationList(jsonObject.optJSONArray("languages"));
            this.setToast(jsonObject.optString("toastL"));
            this.setSplitTag(jsonObject.optString("splitTag"));
            this.setMainL(jsonObject.optString("mainL"));
            this.setButtonL(jsonObject.optString("btnL"));
            this.setLangL(jsonObject.optString("langL"));
        }else {
            this.setStatus(false);
        }
    }

    public String srcLang() {
        return srcLang;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLangL() {
        return LangL;
    }

    public String getMainL() {
        return mainL;
    }

    public String getSplitTag() {
        return splitTag;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public boolean isStatus() {
        return status;
    }

    public void setButtonL(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setLangL(String langL) {
        LangL = langL;
    }

    public void setMainL(String mainL) {
        this.mainL = mainL;
    }

    public void setSplitTag(String splitTag) {
        this.splitTag = splitTag;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setToast(String string) {
        this.toastMessage = string;
    }
}
