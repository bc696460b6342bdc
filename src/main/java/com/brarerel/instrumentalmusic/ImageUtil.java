/*
 * Returns the given image name unchanged, loading nothing.
 */
package com.brarerel.instrumentalmusic;

public class ImageUtil {

    public static String displayImage(String imageName) {

        return imageName;

    }

}
