/*
 * Singleton store of image lists keyed by an int type, plus a separate recent total. getImages
 * creates an empty list for a type on first use and returns the live object, so a caller holding
 * it sees later setImages changes. setImages appends for type 1 and replaces the contents for
 * every other type.
 */
package com.umeng.common.util;

import java.util.ArrayList;
import java.util.HashMap;

import rentavo.image.sdk.bean.Image;

/**
 * The app's images in memory, one list per type: 1 recent, 2 hot week, 3 hot month, 4 favorites.
 * Recent grows batch by batch; the other types are replaced by each new list. clear() clears all on exit.
 */
public final class ImageLists {
    private static ImageLists instance;
    private final HashMap<Integer, ArrayList<Image>> lists = new HashMap<Integer, ArrayList<Image>>();
    private long recentTotal;

    public static synchronized ImageLists getInstance() {
        if (instance == null) {
            instance = new ImageLists();
        }
        return instance;
    }

    public final synchronized void setImages(int type, ArrayList<Image> images) {
        ArrayList<Image> list = getImages(type);
        // Example: two setImages(1, ...) calls with 20 images each leave 40 images in type 1,
        // while the same two calls for type 2 leave 20.
        if (type != 1) {
            list.clear();
        }
        if (images != null) {
            list.addAll(images);
        }
    }

    /** The live list of the type, never null. */
    public final synchronized ArrayList<Image> getImages(int type) {
        ArrayList<Image> list = lists.get(type);
        if (list == null) {
            list = new ArrayList<Image>();
            lists.put(type, list);
        }
        return list;
    }

    public final synchronized void setRecentTotal(long total) {
        recentTotal = total;
    }

    public final synchronized long getRecentTotal() {
        return recentTotal;
    }

    /** The recent total for type 1, otherwise the size of the type's list. */
    public final synchronized long getTotal(int type) {
        return type == 1 ? recentTotal : getImages(type).size();
    }

    /**
     * The lists are emptied, not removed, so references callers already hold stay valid but become
     * empty.
     */
    public final synchronized void clear() {
        for (ArrayList<Image> list : lists.values()) {
            list.clear();
        }
        recentTotal = 0;
    }
}
