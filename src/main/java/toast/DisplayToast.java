package toast;

/** Toast helper; the story screen only holds a reference to it. */
public class DisplayToast {
}
