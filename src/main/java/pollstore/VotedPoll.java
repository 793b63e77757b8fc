package pollstore;

/**
 * A poll the user has voted in, as kept by the bookmark store: the poll's id and the chosen
 * option.
 */
public class VotedPoll {

    private final String pollId;
    private final String option;

    public VotedPoll(String pollId, String option) {
        this.pollId = pollId;
        this.option = option;
    }

    public String getPollId() {
        return pollId;
    }

    public String getOption() {
        return option;
    }

    /** The chosen option ids, as saved (comma-separated when several). */
    public String getOptionIds() {
        return option;
    }
}
