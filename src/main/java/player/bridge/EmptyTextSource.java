package player.bridge;

/** A text source whose text and title are empty. */
public final class EmptyTextSource implements TextSource {

    @Override
    public String getText() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }
}
