/*
 * Assembles a PlayerConfigJson with its full set of mappers: the playlist item mapper is built
 * from five freshly created sub-mappers for DAI settings, sources, captions, external metadata and
 * ad breaks. Every call builds new instances, apart from the advertising mapper, whose creation is
 * left to AdConfigJsonFactory.
 */
package jsonmapper;

import adjson.AdConfigJsonFactory;

public abstract class PlayerConfigJsonFactory {

    public static PlayerConfigJson create() {

        ImaDaiSettingsMapper imaDaiSettingsJson = new ImaDaiSettingsMapper();
        SourceMapper sourceMapper = new SourceMapper();
        CaptionJson captionJs = new CaptionJson();
        ExternalMetadataJson externalMetadata = new ExternalMetadataJson();
        AdBreakJson adBreakJs = new AdBreakJson();

        PlaylistItemMapper playlistSerializer = new PlaylistItemMapper(imaDaiSettingsJson, sourceMapper, captionJs, externalMetadata, adBreakJs);
        RelatedConfigMapper relatedSerializer = new RelatedConfigMapper();
        SharingConfigMapper sharingSerializer = new SharingConfigMapper();
        AdConfigJson advertisingSerializer = AdConfigJsonFactory.create();
        UiConfigMapper uiConfigSerializer = new UiConfigMapper();

        return new PlayerConfigJson(playlistSerializer,
                relatedSerializer,
                sharingSerializer,
                advertisingSerializer,
                uiConfigSerializer);
    }
}
