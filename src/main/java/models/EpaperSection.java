package models;

import java.util.ArrayList;

/** One e-paper shelf section: its volumes and its sub-sections (each again a section). */
public class EpaperSection {

    private final ArrayList<VolumeProduct> volumes = new ArrayList<>();
    private final ArrayList<EpaperSection> subSections = new ArrayList<>();

    public ArrayList<VolumeProduct> getVolumes() {
        return volumes;
    }

    public ArrayList<EpaperSection> getSubSections() {
        return subSections;
    }
}
