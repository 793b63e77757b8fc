/*
 * Represents one poll parsed from JSON: its schedule, question, display settings and a list of
 * OptionsModel entries, and it can be passed between components as a Parcelable. The JSON
 * constructor reads each field with optString or optInt, then builds one OptionsModel per element
 * of the options array. Writing and reading the Parcel follow one fixed field order, ending with
 * the option list, which is restored through OptionsModel.CREATOR. compareTo orders polls by
 * position, highest first.
 */
package com.ralvotor.whitelabel.polls;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollModel implements Parcelable, Comparable<PollModel> {


    private String id;
    private String startDate;
    private String endDate;
    private String question;
    private String questionImage;
    private String multipleChoiceAllowed;
    private String numberOfChoices;
    private String resultType;
    private String voteButtonLabel;
    private String status;
    /**
     * Comes from poll_position. optInt yields 0 when the key is missing or not numeric, and
     * compareTo sorts on this value.
     */
    private int position;
    /**
     * A raw list holding OptionsModel objects. It is created empty here, before any constructor
     * body runs, so both the JSON constructor and the Parcel constructor fill a list that already
     * exists.
     */
    public ArrayList options=new ArrayList();


    public PollModel(JSONObject poll){

        if (poll!=null){
            try {
                setId(poll.optString("id"));
                setStartDate(poll.optString("sdt"));
                setEndDate(poll.optString("edt"));
                setQuestion(poll.optString("ques"));
                setQuestionImage(poll.optString("ques_img"));
                setMultipleChoiceAllowed(poll.optString("mc_alwd"));
                setNumberOfChoices(poll.optString("no_of_choices"));
                setResultType(poll.optString("res_type"));
                setVoteButtonLabel(poll.optString("vb_lbl"));
                setStatus(poll.optString("poll_status"));
                setPosition(poll.optInt("poll_position"));

                // optJSONArray returns null when options is absent or is not an array; in that
                // case the list stays empty.
                JSONArray optionsArray=poll.optJSONArray("options");
                if (optionsArray!=null && optionsArray.length()>0){
                    for (int i=0 ;i<optionsArray.length();i++){
                        // optJSONObject(i) gives null for an element that is not an object.
                        // OptionsModel then keeps all its fields null, but the entry is still
                        // added, so the list size matches the array length.
                        options.add(new OptionsModel(optionsArray.optJSONObject(i)));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setVoteButtonLabel(String voteButtonLabel) {
        this.voteButtonLabel = voteButtonLabel;
    }

    @Override
    public int compareTo(PollModel pollModel) {
        // Subtracting this position from the other one sorts in descending order. With positions 1
        // and 3, comparing the first to the second gives 3 - 1 = 2, so the poll at position 3
        // comes first.
        return pollModel.position-this.position;
    }

    /** The poll's question, as the poll screen titles it. */
    public String getTitle() {
        return question;
    }

    /** When results show: "always", "after_voting" or "after_poll_expiry" (the res_type field). */
    public String getResultMode() {
        return resultType;
    }

    /** The poll's end, in epoch seconds (the edt field). */
    public String getExpiryDate() {
        return endDate;
    }

    /** The poll's end, in epoch seconds, as the poll list filters by it. */
    public String getExpiryTime() {
        // Returns the same endDate field as getExpiryDate and getEndDate.
        return endDate;
    }

    /**
     * Only delegates to setId, so both setters write the same field.
     */
    public void setPollId(String pollId) {
        setId(pollId);
    }

    /** The vote button's label (the vb_lbl field). */
    public String getSubmitText() {
        return voteButtonLabel;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMultipleChoiceAllowed() {
        return multipleChoiceAllowed;
    }

    public String getNumberOfChoices() {
        return numberOfChoices;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public String getQuestion() {
        return question;
    }

    public String getResultType() {
        return resultType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getVoteButtonLabel() {
        return voteButtonLabel;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMultipleChoiceAllowed(String multipleChoiceAllowed) {
        this.multipleChoiceAllowed = multipleChoiceAllowed;
    }

    public void setNumberOfChoices(String numberOfChoices) {
        this.numberOfChoices = numberOfChoices;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.question);
        dest.writeString(this.questionImage);
        dest.writeString(this.multipleChoiceAllowed);
        dest.writeString(this.numberOfChoices);
        dest.writeString(this.resultType);
        dest.writeString(this.voteButtonLabel);
        dest.writeString(this.status);
        dest.writeInt(this.position);
        // The option list goes last, after the int position. The Parcel constructor reads the same
        // sequence, and any change of order on one side corrupts every field read after it.
        dest.writeTypedList(this.options);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    protected PollModel(Parcel in) {
        this.id = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.question = in.readString();
        this.questionImage = in.readString();
        this.multipleChoiceAllowed = in.readString();
        this.numberOfChoices = in.readString();
        this.resultType = in.readString();
        this.voteButtonLabel = in.readString();
        this.status = in.readString();
        this.position = in.readInt();
        // readTypedList makes the already-created options list match the written entries, building
        // each entry with OptionsModel.CREATOR.
        in.readTypedList(this.options, OptionsModel.CREATOR);
    }

    public static final Creator<PollModel> CREATOR = new Creator<PollModel>() {
        @Override
        public PollModel createFromParcel(Parcel source) {
            return new PollModel(source);
        }

        @Override
        public PollModel[] newArray(int size) {
            return new PollModel[size];
        }
    };
}
