package models;

/** One e-paper issue (volume) of a title, as the e-paper sections list it. */
public class VolumeProduct {

    private final String id;
    private final String volumeId;
    private final String titleId;
    private final String title;
    private final String imageUrl;

    public VolumeProduct(String id, String volumeId, String titleId, String title, String imageUrl) {
        this.id = id;
        this.volumeId = volumeId;
        this.titleId = titleId;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
