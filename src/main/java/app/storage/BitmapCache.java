/*
 * Keeps bitmaps in memory by string id and tracks their total byte size, dropping the least
 * recently accessed entries once that total passes a limit. put adjusts the running size and then
 * calls evictEldest. evictEldest walks the access-ordered map from its oldest entry. get counts as
 * an access, so reading an entry protects it from the next eviction.
 */
package app.storage;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {
    private Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));// Last argument true for LRU ordering
    private long currentSize = 0;
    private long maxSize = 1000000; // 1Mb cache initial

    public BitmapCache(){
        // The limit becomes a quarter of the heap the runtime may use, so a 256 MB maximum heap
        // gives 64 MB, replacing the field's initial value.
        setMaxSize(Runtime.getRuntime().maxMemory()/4);
    }

    private void evictEldest() {
        if (currentSize > maxSize) {
            // Because the map is access-ordered, iteration starts at the least recently used
            // entry, and removal stops as soon as the total fits.
            Iterator entries = cache.entrySet().iterator();
            while (entries.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) entries.next();
                currentSize -= sizeOf(entry.getValue());
                entries.remove();
                if (currentSize <= maxSize) {
                    break;
                }
            }
        }
    }

    public void clear() {
        try {
            cache.clear();
            currentSize = 0;
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public Bitmap get(String id) {
        try{
            if (!cache.containsKey(id))
                return null;
            return (Bitmap) cache.get(id);

        }  catch (NullPointerException e){
            e.printStackTrace();

        }
        return null;

    }

    long sizeOf(Bitmap bitmap) {
        if (null == bitmap) return 0;
        // The size is the row stride times the height, so 400 bytes per row over 300 rows counts
        // as 120000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }



    public void put(String id, Bitmap bitmap) {
        try{
            // The old bitmap's size is subtracted before the replacement's is added, so re-putting
            // an id does not count it twice.
            if (cache.containsKey(id))
                currentSize -= sizeOf((Bitmap) cache.get(id));
            cache.put(id, bitmap);
            currentSize += sizeOf(bitmap);
            evictEldest();
        } catch(Throwable th){
            th.printStackTrace();
        }

    }

    public void setMaxSize(long size) {
        maxSize = size;
    }


}
