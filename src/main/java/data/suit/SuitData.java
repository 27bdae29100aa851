package data.suit;

import java.util.List;

/**
 * A suit of the loaded suit list; offsetY is how far the cut-out photo is moved up under it.
 */
public class SuitData {

    public static List<SuitData> items;

    public float offsetY;
}
