/*
 * Serializable value object holding a category's numeric id and name, filled by
 * ClipCategoryLoader.parseCategories; the fixed serialVersionUID keeps serialized forms compatible
 * while the fields stay unchanged.
 */
package app.clips;

import java.io.Serializable;

public class ClipCategory implements Serializable {
    private int categoryId;
    private String categoryName;
    private static final long serialVersionUID = 1L;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
