package com.lanbevo.lanrelor.rubikui.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.lanbevo.lanrelor.rubikui.widget.PolyArea;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads data kept in res/xml files.
 */
public final class XMLParseUtils {

    private static final String TAG = "XMLParseUtils";

    private XMLParseUtils() {
    }

    /**
     * Reads the tap areas of a picture from an xml resource of this form:
     * <pre>
     * &lt;areas&gt;
     *     &lt;area id="1" name="头部" points="120,10 200,10 210,80 110,80"/&gt;
     *     ...
     * &lt;/areas&gt;
     * </pre>
     * Each {@code area} gives a numeric {@code id}, a {@code name} and its corners in
     * {@code points}: "x,y" pairs separated by spaces, in order round the edge, in the
     * picture's coordinate space. Areas are returned in file order, so where two overlap the
     * first one wins a hit test. An area with a bad id or fewer than 3 corners is skipped.
     *
     * @return the areas; empty if the resource cannot be read
     */
    public static ArrayList<PolyArea> parsePolyAreas(Context context, int xmlResId) {
        ArrayList<PolyArea> areas = new ArrayList<PolyArea>();
        // A resource parser must be closed to release it, hence the finally below.
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            // Every tag is visited, so area elements are found at any depth, not only directly
            // under areas.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "area".equals(parser.getName())) {
                    PolyArea area = parseArea(parser.getAttributeValue(null, "id"),
                            parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "points"));
                    if (area != null) {
                        areas.add(area);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the walk; the areas read before it are still returned.
            Log.e(TAG, "cannot read areas from resource " + xmlResId, e);
        } finally {
            parser.close();
        }
        return areas;
    }

    private static PolyArea parseArea(String id, String name, String points) {
        if (id == null || points == null) {
            return null;
        }
        // Trimmed first, so leading spaces give no empty first pair; "10,20 30,40 50,60" splits
        // into three pairs.
        String[] pairs = points.trim().split("\\s+");
        if (pairs.length < 3) {
            return null;
        }
        float[] xs = new float[pairs.length];
        float[] ys = new float[pairs.length];
        try {
            for (int i = 0; i < pairs.length; i++) {
                // A pair without a comma throws below and skips the whole area; values after the
                // second in a pair are ignored.
                String[] xy = pairs[i].split(",");
                xs[i] = Float.parseFloat(xy[0].trim());
                ys[i] = Float.parseFloat(xy[1].trim());
            }
            // A missing name is kept as null.
            return new PolyArea(Long.parseLong(id.trim()), name, xs, ys);
        } catch (RuntimeException e) {
            Log.w(TAG, "skipped area " + id + ": " + e);
            return null;
        }
    }
}
