package jsonmapper;

/**
 * Creates a playlist item mapper wired with its default sub-mappers.
 */
public abstract class PlaylistItemMappers {
    /**
     * Each call builds new sub-mapper instances; mappers made by separate calls share nothing.
     */
    public static PlaylistItemMapper create() {
        return new PlaylistItemMapper(
                new ImaDaiSettingsMapper(),
                new SourceMapper(),
                new CaptionJson(),
                new ExternalMetadataJson(),
                new AdBreakJson()
        );
    }
}
